/*
 * Handles the reply to a follow or unfollow request from the detail screen. The button text at
 * request time is kept as originalText. On a checked success the button flips to the opposite
 * label and colour; on failure the original text is put back. finnaly enables the button again.
 */
package com.bratator.sc;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.bratator.sc.util.HttpUtils;
import com.bratator.sc.vo.HttpCallback;

import io.rong.app.ui.widget.WinToast;

import org.json.JSONObject;

class FollowCallback extends HttpCallback {
    FollowCallback(StuShowDetailActivity activity, Context context,
            String text, TextView btn) {
        this.activity = activity;
        this.context = context;
        originalText = text;
        this.button = btn;
    }

    final StuShowDetailActivity activity;

    private final TextView button;

    private final Context context;

    private final String originalText;

    @Override
    public void failure(int statusCode, String message) {
        button.setText(originalText);
        WinToast.toast(context, message);
    }

    @Override
    public void finnaly() {
        button.setEnabled(true);
    }

    @Override
    public void success(JSONObject json) {
        if (HttpUtils.checkJson(context, null, json)) {
            // The starting label decides the direction. A button that read follow becomes unfollow
            // with the hint colour, and the reverse gets the red background. Any other label
            // leaves the button as it is.
            if (originalText.equalsIgnoreCase("关注")) {
                button.setText("取消关注");
                button.setBackgroundResource(R.color.text_hint);
                WinToast.toast(context, "已经关注成功");
            } else if (originalText.equalsIgnoreCase("取消关注")) {
                button.setText("关注");
                button.setBackgroundResource(R.color.red_follow_bg);
                WinToast.toast(context, "已经取消关注");
            }
        } else {
            // When the check fails, the server's msg is shown only if it is non-empty, and the
            // button gets its original text back.
            String msg = json.optString("msg", "");
            if (!TextUtils.isEmpty(msg))
                WinToast.toast(context, msg);
            button.setText(originalText);
        }
    }
}
