// Plain stand-in for the Baidu location SDK's com.baidu.location.BDLocation (a device location
// service is not rebuilt): the place LocationClient reports, with the getters the app reads.
package com.baidu.location;

public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final String province;
	private final String city;
	private final String street;
	private final String addrStr;

	BDLocation(double latitude, double longitude, String province, String city, String street, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.province = province;
		this.city = city;
		this.street = street;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** e.g. 江苏省 */
	public String getProvince() {
		return province;
	}

	/** With its suffix, e.g. 苏州市. */
	public String getCity() {
		return city;
	}

	public String getStreet() {
		return street;
	}

	/** The whole address. */
	public String getAddrStr() {
		return addrStr;
	}
}
