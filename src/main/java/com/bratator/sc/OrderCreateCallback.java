/*
 * Handles the reply to creating an order. A checked success opens PayDemoActivity with the amount
 * and the order id from the reply. A failure shows the message through toastWithCat. finnaly
 * closes the loading dialog and enables the submit button again.
 */
package com.bratator.sc;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bratator.sc.pay.PayDemoActivity;
import com.bratator.sc.util.HttpUtils;
import com.bratator.sc.view.LoadingDialog;
import com.bratator.sc.vo.HttpCallback;

import io.rong.app.ui.widget.WinToast;

import org.json.JSONObject;

class OrderCreateCallback extends HttpCallback {
    OrderCreateCallback(OrderCreateActivity activity, Context context,
            String money, View button) {
        this.activity = activity;
        this.context = context;
        this.money = money;
        this.button = button;
    }

    final OrderCreateActivity activity;

    private final View button;

    private final Context context;

    private final String money;

    @Override
    public void failure(int statusCode, String message) {
        WinToast.toastWithCat(context, message, false);
    }

    @Override
    public void finnaly() {
        LoadingDialog.dismissInstance();
        button.setEnabled(true);
    }

    @Override
    public void success(JSONObject json) {
        if (HttpUtils.checkJson(context, null, json)) {
            // A missing orderid is passed on as an empty string, not null.
            String orderid = json.optString("orderid", "");
            Intent intent = new Intent();
            intent.setClass(context, PayDemoActivity.class);
            intent.putExtra("money", money);
            intent.putExtra("orderid", orderid);
            // The order screen is finished before the payment screen is started with request code
            // 1.
            activity.finish();
            activity.startActivityForResult(intent, 1);
        }
    }
}
