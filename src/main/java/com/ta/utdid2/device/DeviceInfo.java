/*
 * Holds one snapshot of device identifiers, a timestamp and a checksum. The setters are
 * package-private, so only code in this package, such as DeviceInfoProvider, fills it in.
 */
package com.ta.utdid2.device;

/**
 * String fields start empty and numbers start at zero, so a fresh instance returns empty strings
 * rather than null.
 */
public class DeviceInfo {

	/**
	 * 设备IMEI号
	 */
	private String imei = "";

	/**
	 * 设备IMSI号
	 */
	private String imsi = "";

	/**
	 * 设备ID
	 */
	private String deviceId = "";

	/**
	 * utdid
	 */
	private String utdid = "";
	
	/**
	 * 时间戳
	 */
	private long timestamp = 0;

	/**
	 * 校验码
	 */
	private long checksum = 0;

	void setImei(String imei) {
		this.imei = imei;
	}

	void setImsi(String imsi) {
		this.imsi = imsi;
	}

	void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	void setUtdid(String utdid) {
		this.utdid = utdid;
	}

	public String getDeviceId() {
		return deviceId;
	}

	void setChecksum(long checksum) {
		this.checksum = checksum;
	}

	long getTimestamp() {
		return timestamp;
	}

	public String getImei() {
		return imei;
	}

	public String getImsi() {
		return imsi;
	}

	public String getUtdid() {
		return utdid;
	}

	void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
