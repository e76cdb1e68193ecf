/*
 * Screen for editing one text field of the user's profile, either the signature or the nickname.
 * The title extra chooses the field and sets up the edit box. The save button posts the trimmed
 * text to client_modifyMyInfo.htm with the login params, and TextSaveCallback handles the reply. A
 * nickname is checked with UserInfoUtil.isValidName before posting; an unknown field or empty text
 * just closes the screen.
 */
package com.bratator.sc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.AlertViewHelper;
import com.bratator.sc.util.HttpUtils;
import com.bratator.sc.util.SystemBarTintManager;
import com.bratator.sc.util.UserInfoUtil;
import com.bratator.sc.view.LoadingDialog;

import java.util.Map;

public class TextSaveActivity extends Activity implements View.OnClickListener {

    private TextView titleView;

    private EditText contentEditText;

    /**
     * Stays empty until applyIntent recognises the title. It names the request parameter,
     * signature or name, and an empty value makes save simply finish.
     */
    String editType = "";

    private AlertView alertView;

    private TextView rightButton;

    /**
     * The mode is chosen by a substring of the title. For example, a title containing the
     * signature wording gives a five-line box with a hint. A title matching neither mode leaves
     * editType empty and the box unchanged.
     */
    private void applyIntent(Intent i) {
        if (i != null) {
            String title = i.getStringExtra("title");
            String text = i.getStringExtra("text");
            if (title != null && title.contains("个性签名")) {
                editType = "signature";
                contentEditText.setMaxEms(100);
                contentEditText.setLines(5);
                contentEditText.setHint("说点什么介绍自己，让Ta更了解你");
            } else if (title != null && title.contains("昵称")) {
                editType = "name";
                contentEditText.setMaxEms(16);
                contentEditText.setGravity(Gravity.CENTER_VERTICAL);
                contentEditText.setLines(1);
            }
            // The title is shown as given, even when it matched no mode.
            titleView.setText(title);
            // Incoming text that is empty or only whitespace is ignored, so the box starts empty.
            if (text != null && !text.trim().equals(""))
                contentEditText.setText(text);
        }
    }

    private void bindListeners() {
        findViewById(R.id.top_back_img).setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * submit disables the button before validating, so repeated taps cannot start a second
     * request. The invalid-name exit enables it again; after posting, the button is passed to
     * TextSaveCallback.
     */
    private void submit(final View view, final Context context) {
        final String content = contentEditText.getText().toString().trim();
        if (!editType.equals("") && !content.equals("")) {
            view.setEnabled(false);
            if (editType.equals("name")) {
                if (!UserInfoUtil.isValidName(content)) {
                    AlertViewHelper.show(
                            alertView,
                            "昵称只能用汉字或英文字母，汉字不能超过8个或英文字母不能超过16个");
                    view.setEnabled(true);
                    return;
                }
            }
            // params carries the login fields plus one key named after editType; for example, name
            // maps to the trimmed nickname.
            Map<String, String> params = UserInfoUtil.getLoginParams(context);
            params.put(editType, content);
            LoadingDialog.show(context, "提交中...", false);
            HttpUtils.post(
                    context,
                    "client_modifyMyInfo.htm",
                    params,
                    new TextSaveCallback(this, context, content, view));
        } else {
            // Nothing is saved when no mode was recognised or the text is blank, so the screen
            // just closes.
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press closes any loading dialog so it does not outlive the screen; the
        // event still goes on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            LoadingDialog.dismissInstance();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        // One notice view is created up front and reused for validation messages.
        alertView = AlertViewHelper.notice(this, "");
        titleView = (TextView) findViewById(R.id.top_title);
        contentEditText = (EditText) findViewById(R.id.text_set);
        rightButton = (TextView) findViewById(R.id.text_right);
        rightButton.setText("保存");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.top_back_img:
            finish();
            break;
        case R.id.text_right:
            // rightButton is passed as the view so submit can disable and re-enable the save
            // button itself.
            submit(rightButton, this);
            break;
        default:
            break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarTintManager.initTtileBar(this);
        setContentView(R.layout.text_set);
        initView();
        // applyIntent runs after initView because it writes into the views found there.
        bindListeners();
        applyIntent(getIntent());
    }

}
