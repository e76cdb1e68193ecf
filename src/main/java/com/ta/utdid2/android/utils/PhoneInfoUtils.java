package com.ta.utdid2.android.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The IMEI and IMSI from the telephony service; "" when there is none or the app may not read
 * them.
 */
public class PhoneInfoUtils {

	public static String getImei(Context context) {
		String imei = null;
		// Without permission to read the phone state this throws, and the catch below turns that
		// into "".
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// There is no telephony manager when the service is absent. The result is then "".
			if (tm != null) {
				imei = tm.getDeviceId();
			}
		} catch (Exception e) {
			// 无权限读取
		}
		// Callers always get a string, never null.
		return imei == null ? "" : imei;
	}

	public static String getImsi(Context context) {
		String imsi = null;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				imsi = tm.getSubscriberId();
			}
		} catch (Exception e) {
			// 无权限读取
		}
		return imsi == null ? "" : imsi;
	}
}
