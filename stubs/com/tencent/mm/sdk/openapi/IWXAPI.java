/* Stand-in for the WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi), which no registry serves:
 * the app only registers its app id. */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);
}
