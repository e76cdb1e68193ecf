/*
 * Builds and caches one DeviceInfo per process from the stored utdid and the phone's IMEI and
 * IMSI, stamped with the current time and an Adler-32 checksum of those fields. getInstance is the
 * entry point. A null build result is not cached, so the next call tries again.
 */
package com.ta.utdid2.device;

import android.content.Context;

import com.ta.utdid2.android.utils.PhoneInfoUtils;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.zip.Adler32;

public class DeviceInfoProvider {
	private static DeviceInfo instance = null;
	
	static String key = "d6fc3a4a06adbde89223bvefedc24fecde188aaa9161";
	
	static final Object lock = new Object();

	private static DeviceInfo buildDeviceInfo(Context context) {
		if (context == null) {
			return null;
		}

		DeviceInfo deviceInfo = new DeviceInfo();
		
		// Reading the store and filling the fields run under the shared lock. Nothing is returned
		// when the stored utdid is empty.
		synchronized (lock) {
			String utdid = UtdidStore.get(context).getValue();
			if (!StringUtils.isEmpty(utdid)) { // 不为空
				if (utdid.endsWith("\n")) {
					utdid = utdid.substring(0, utdid.length() - 1);
				}
				long timestamp = System.currentTimeMillis();
				String imei = PhoneInfoUtils.getImei(context);
				String imsi = PhoneInfoUtils.getImsi(context);

				// The IMEI doubles as the device ID.
				deviceInfo.setDeviceId(imei);
				deviceInfo.setImei(imei);
				deviceInfo.setTimestamp(timestamp);
				deviceInfo.setImsi(imsi);
				deviceInfo.setUtdid(utdid);
				deviceInfo.setChecksum(computeChecksum(deviceInfo));
				return deviceInfo;
			}
		}
	
		return null;
	}

	public synchronized static DeviceInfo getInstance(final Context context) {
		if (instance != null) {
			return instance;
		}

		if (context != null) {
			instance = buildDeviceInfo(context);
		}
		
		return instance;
	}
	static long computeChecksum(DeviceInfo deviceInfo) {
		if (deviceInfo != null) {
			// Fields are joined with no separator, in the order utdid, device ID, timestamp, IMSI,
			// IMEI. For example, "u", "d", 5, "s", "d" give "ud5sd", whose bytes go into Adler32.
			String checksumString = String.format("%s%s%s%s%s",
					deviceInfo.getUtdid(), deviceInfo.getDeviceId(),
					deviceInfo.getTimestamp(), deviceInfo.getImsi(),
					deviceInfo.getImei());

			if (StringUtils.isEmpty(checksumString)) {
				return 0L;
			} else {
				Adler32 adlerValue = new Adler32();
				adlerValue.reset();
				adlerValue.update(checksumString.getBytes());
				return adlerValue.getValue();
			}
		}
		return 0L;
	}
}
