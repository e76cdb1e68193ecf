/* Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi), which no registry
 * serves: a plain in-process IWXAPI that keeps the registered app id and contacts nothing
 * outside. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	/**
	 * The context is ignored here, while the SDK's factory uses it to reach WeChat.
	 */
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new LocalApi(appId);
	}

	private static class LocalApi implements IWXAPI {
		private String appId;

		LocalApi(String appId) {
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return true;
		}
	}
}
