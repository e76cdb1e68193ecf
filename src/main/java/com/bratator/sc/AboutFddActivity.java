/*
 * Shows the app's label and installed version on an about screen, with a back arrow that closes
 * it.
 */
package com.bratator.sc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.bratator.sc.util.SystemBarTintManager;
import com.bratator.sc.util.UserInfoUtil;

/**
 * 关于我们：应用名称和版本号
 */
public class AboutFddActivity extends Activity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SystemBarTintManager.initTtileBar(this);

		setContentView(R.layout.about);
		initView();
		findViewById(R.id.top_back_img).setOnClickListener(this);
	}

	private void initView() {
		TextView nameText = (TextView) findViewById(R.id.about_app_name);
		// The label is loaded from the application info through the package manager, so it follows
		// whatever label the installed package declares.
		nameText.setText(getApplicationInfo().loadLabel(getPackageManager()));
		// The version is the installed package's versionName.
		TextView versionText = (TextView) findViewById(R.id.about_version);
		versionText.setText("版本 " + UserInfoUtil.getVersion(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_img:
			// The back arrow is the only registered click; any other view id falls through to
			// default and does nothing.
			finish();
			break;

		default:
			break;
		}
	}

}
