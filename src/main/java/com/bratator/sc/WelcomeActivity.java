/*
 * First screen, with a guide banner and login and register entries. Three guide images rotate in
 * the banner; it starts turning every 5000 ms in onResume and stops in onPause. Login opens
 * LoginActivity and closes this screen. Register opens RegActivity for a result, and an OK result
 * with data forwards the returned phone and pwd to LoginActivity.
 */
package com.bratator.sc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bigkoo.convenientbanner.ConvenientBanner;

import java.util.ArrayList;

public class WelcomeActivity extends Activity implements View.OnClickListener {

    /**
     * Raw list of drawable resource ids, added in page order.
     */
    private ArrayList guideImages = new ArrayList();

    private ConvenientBanner banner;

    private void initView() {
        banner = (ConvenientBanner) findViewById(R.id.convenientBanner_guide);
        guideImages.add(R.drawable.guide_0);
        guideImages.add(R.drawable.guide_1);
        guideImages.add(R.drawable.guide_2);
        // setPages returns the banner, so the indicator dots, normal then pressed, are set in the
        // same chain.
        banner.setPages(
                new WelcomeBannerCreator(this),
                guideImages)
                .setPageIndicator(
                        new int[] { R.drawable.ad_dot_normal,
                                R.drawable.ad_dot_press });
        findViewById(R.id.welcome_login).setOnClickListener(this);
        findViewById(R.id.welcome_reg).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 结果吗判断
        if (Activity.RESULT_OK == resultCode && null != data) {
            // 接收传值
            Intent intent = new Intent();
            intent.putExtra("phone", data.getStringExtra("phone"));
            intent.putExtra("pwd", data.getStringExtra("pwd"));
            intent.setClass(WelcomeActivity.this, LoginActivity.class);
            startActivity(intent);
            WelcomeActivity.this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
        case R.id.welcome_login:
            intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivityForResult(intent, 0);
            WelcomeActivity.this.finish();
            break;
        case R.id.welcome_reg:
            intent = new Intent();
            intent.setClass(this, RegActivity.class);
            // Register does not finish this screen, so the result with request code 0 can come
            // back here.
            this.startActivityForResult(intent, 0);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 停止翻页
        banner.stopTurning();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 开始自动翻页
        banner.startTurning(5000L);
    }
}
