// Plain stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption (a device
// location service is not rebuilt): takes the options the app sets; the stand-in LocationClient
// reports the same place whatever they are.
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy, Battery_Saving
	}

	public void setLocationMode(LocationMode locationMode) {
	}

	public void setAddrType(String addrType) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}

	public void setOpenGps(boolean openGps) {
	}
}
