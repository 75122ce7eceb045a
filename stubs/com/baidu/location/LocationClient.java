// Plain stand-in for the Baidu location SDK's com.baidu.location.LocationClient (a device
// location service is not rebuilt). After start() or requestLocation() on a started client it
// delivers one BDLocation, on the main thread, to the registered listeners. The place comes from
// system properties (defaults: 苏州市, region 320500):
//   pet.location.latitude   31.299         pet.location.longitude  120.585
//   pet.location.province   江苏省          pet.location.city       苏州市
//   pet.location.street     人民路          pet.location.address    江苏省苏州市姑苏区人民路
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;
	private boolean pending;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			pending = false;
			if (!started) {
				return;
			}
			BDLocation location = read();
			// A listener may stop the client or unregister itself while it is called.
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	/** The options do not change what the stand-in reports. */
	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
		schedule();
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	/** Asks a started client for a location; a request already waiting is not doubled. */
	public void requestLocation() {
		if (started) {
			schedule();
		}
	}

	private void schedule() {
		if (!pending) {
			pending = true;
			mainHandler.post(deliver);
		}
	}

	private static BDLocation read() {
		return new BDLocation(
				Double.parseDouble(System.getProperty("pet.location.latitude", "31.299")),
				Double.parseDouble(System.getProperty("pet.location.longitude", "120.585")),
				System.getProperty("pet.location.province", "江苏省"),
				System.getProperty("pet.location.city", "苏州市"),
				System.getProperty("pet.location.street", "人民路"),
				System.getProperty("pet.location.address", "江苏省苏州市姑苏区人民路"));
	}
}
