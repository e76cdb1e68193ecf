/*
 * Process-wide setup run when the application starts. It creates the image loader, lifecycle
 * component manager and WeChat API object, keeps them in static fields, and exposes them through
 * static getters. RongIM is initialised only when the current process is the main package process
 * or io.rong.push. Event setup, context setup, the crash handler and the message template are
 * added only in the main process.
 */
package com.bratator.sc;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.bratator.sc.util.ImageLoaderHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import in.srain.cube.app.lifecycle.LifeCycleComponentManager;
import io.rong.app.RongCloudContext;
import io.rong.app.RongCloudEvent;
import io.rong.app.message.provider.ContactNotificationMessageProvider;
import io.rong.imkit.RongIM;
import io.rong.imlib.ipc.RongExceptionHandler;

/**
 * @ClassName: FengdadascApplication
 */
public class FengdadascApplication extends Application {
	private static ImageLoader imageLoader;
	private static LifeCycleComponentManager componentManager;
	private static IWXAPI wxApi = null;

	public static LifeCycleComponentManager getComponentManager() {
		return componentManager;
	}

	public static ImageLoader getImageLoader() {
		return imageLoader;
	}

	public static IWXAPI getWxApi() {
		return wxApi;
	}

	/**
	 * Compares this process's pid with each running app process. If none matches it returns null,
	 * and then both process-name checks in onCreate are false.
	 */
	public static String getCurProcessName(Context context) {

		int pid = android.os.Process.myPid();

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
				.getRunningAppProcesses()) {

			if (appProcess.pid == pid) {

				return appProcess.processName;
			}
		}
		return null;

	}

	@Override
	public void onCreate() {
		super.onCreate();
		imageLoader = ImageLoaderHolder.initImageLoader(this);
		componentManager = new LifeCycleComponentManager();
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");

		/**
		 * IMKit SDK调用第一步 初始化
		 */
		/** 注意：io.rong.push 为融云push进程名称，不可修改。 */
		if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext())) ||
				"io.rong.push".equals(getCurProcessName(getApplicationContext()))) {

			RongIM.init(this);

			if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))) {
				
				//消息接收,好友请求的请求
				RongCloudEvent.init(this);
				
				RongCloudContext.init(this);
				
				
				/** 融联相关异常捕获 */
				Thread.setDefaultUncaughtExceptionHandler(new RongExceptionHandler(
						this));
				
				/** 自定义联系人展示的消息类型 */
				try {
					// A failure to register the contact message provider is printed and startup
					// goes on.
					RongIM.registerMessageTemplate(new ContactNotificationMessageProvider());
								
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	
	}
}
