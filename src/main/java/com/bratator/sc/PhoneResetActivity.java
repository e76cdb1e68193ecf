/*
 * Rebinds the account to a new phone number in two steps. sendCode checks the number and posts
 * client_getPhoneYzm.htm with PhoneVerifyCallback. resetPhone also checks a six-digit code and
 * posts client_phoneReset.htm with PhoneBindCallback. Both reject the current number, disable
 * their button first and re-enable it when a local check fails. startCountdown shows count on the
 * send button and posts ResendCountdown on handler one second later, and onDestroy removes that
 * runnable.
 */
package com.bratator.sc;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.AlertViewHelper;
import com.bratator.sc.util.HttpUtils;
import com.bratator.sc.util.SystemBarTintManager;
import com.bratator.sc.util.UserInfoUtil;
import com.bratator.sc.view.LoadingDialog;
import com.bratator.sc.vo.UserInfo2;

import java.util.Map;

/**
 * @Description 重新设置绑定手机
 */
public class PhoneResetActivity extends Activity implements View.OnClickListener {

    private EditText phoneInput, codeInput;
    Button sendCodeButton;
    private Button resetButton;

    AlertView alertView, resultAlert;
    /**
     * Shared with ResendCountdown through this activity. It starts at 60, so the first label reads
     * "60秒".
     */
    int count = 60;// 倒计时秒数
    /**
     * Created with the field initializers, so it posts to the thread that builds the activity.
     */
    Handler handler = new Handler();
    Runnable runnable = new ResendCountdown(this);
    /**
     * Loaded in initView; sendCode and resetPhone dereference it without a null check.
     */
    UserInfo2 userInfo;

    private void bindListeners() {
        sendCodeButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
    }

    private void sendCode(View sendCodeButton, Context context) {
        // Disabled before validation so that repeated taps cannot send several code requests.
        sendCodeButton.setEnabled(false);
        String phone = phoneInput.getText().toString();
        if (!UserInfoUtil.isValidPhone(phone)) {
            sendCodeButton.setEnabled(true);
            AlertViewHelper.show(alertView, "请输入正确的手机号");
        } else if (phone.equals(userInfo.getPhone())) {
            sendCodeButton.setEnabled(true);
            AlertViewHelper.show(alertView, "新的手机号和旧的手机号一致");
        } else {
            // The login params come from the stored userInfo, with the new number added as
            // "newphone".
            Map<String, String> params = UserInfoUtil.toLoginParams(userInfo);
            params.put("newphone", phone);
            LoadingDialog.show(context, "提交中...", false);
            // The callback receives the button, so re-enabling it after the reply is left to the
            // callback.
            HttpUtils.post(context,"client_getPhoneYzm.htm", params, new PhoneVerifyCallback(
                    this, context, sendCodeButton));
        }
    }

    private void resetPhone(View resetButton, Context context) {
        resetButton.setEnabled(false);
        String phone = phoneInput.getText().toString();
        String code = codeInput.getText().toString();

        // Checked in order: phone format, then same-as-current, then code. Only the first failing
        // check's message is shown.
        if (!UserInfoUtil.isValidPhone(phone)) {
            resetButton.setEnabled(true);
            AlertViewHelper.show(alertView, "请输入正确的手机号");
        } else if (phone.equals(userInfo.getPhone())) {
            resetButton.setEnabled(true);
            AlertViewHelper.show(alertView, "新的手机号和旧的手机号一致");
        } else if (!UserInfoUtil.isSixDigitCode(code)) {
            resetButton.setEnabled(true);
            AlertViewHelper.show(alertView, "请输入6位数字的验证码");
        } else {
            Map<String, String> params = UserInfoUtil.toLoginParams(userInfo);
            params.put("newphone", phone);
            params.put("yzm", code);
            LoadingDialog.show(context, "提交中...", false);
            HttpUtils.post(context,"client_phoneReset.htm", params, new PhoneBindCallback(this,
                    context, phone, resetButton));
        }
    }

    private void initView() {
        userInfo = UserInfoUtil.getCurrentUser(this);
        alertView = AlertViewHelper.notice(this, "");
        phoneInput = (EditText) findViewById(R.id.reset_phone);
        codeInput = (EditText) findViewById(R.id.reset_yzm);
        phoneInput = (EditText) findViewById(R.id.reset_phone);
        // Shows the typed number as plain text, with no masking.
        phoneInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        sendCodeButton = (Button) findViewById(R.id.btn_yzmreset);
        resetButton = (Button) findViewById(R.id.reset_btn);
    }

    /*
     * 开始重新请求验证码的倒数定时器
     */
    public void startCountdown() {
        // The button stays disabled during the countdown; with count at 60 it reads "60秒".
        sendCodeButton.setEnabled(false);
        sendCodeButton.setText(new StringBuilder(String.valueOf(count)).append("秒").toString());
        // The first tick runs after 1000 ms.
        handler.postDelayed(runnable, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarTintManager.initTtileBar(this);
        setContentView(R.layout.phone_reset);
        ((TextView) findViewById(R.id.top_title)).setText("重新绑定手机");
        findViewById(R.id.top_back_img).setOnClickListener(this);
        initView();
        bindListeners();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yzmreset:
                sendCode(sendCodeButton, this);
                break;
            case R.id.reset_btn:
                resetPhone(resetButton, this);
                break;
            case R.id.top_back_img:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown tick so that it does not run after the activity is
        // destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * 按返回键时关闭加载框
     *
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event closes the loading dialog; normal back handling still follows
        // through super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            LoadingDialog.dismissInstance();
        }
        return super.onKeyDown(keyCode, event);
    }
}
