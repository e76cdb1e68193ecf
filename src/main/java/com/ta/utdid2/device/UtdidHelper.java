/*
 * Returns the cached utdid, or a fixed all-'f' placeholder when no DeviceInfo can be built or its
 * utdid is empty.
 */
package com.ta.utdid2.device;

import android.content.Context;

import com.ta.utdid2.android.utils.StringUtils;

public class UtdidHelper {

	/**
	 * 获取utdid
	 */
	public static String getUtdid(Context context) {
		String utdid = null;
		DeviceInfo deviceInfo = DeviceInfoProvider.getInstance(context);
		if (deviceInfo != null) {
			if (!StringUtils.isEmpty(deviceInfo.getUtdid())) { // 不为空
				utdid = deviceInfo.getUtdid();
			} else {
				utdid = "ffffffffffffffffffffffff";
			}
		} else {
			utdid = "ffffffffffffffffffffffff";
		}
		return utdid;
	}
	
}
