// Plain stand-in for the Baidu location SDK's com.baidu.location.BDLocationListener (a device
// location service is not rebuilt).
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
