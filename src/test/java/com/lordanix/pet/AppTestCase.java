package com.lordanix.pet;

import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;

import server.PetServer;

/**
 * Base of the app's tests: starts the backend replacement once (in the test's sandbox, on a free
 * port of 127.0.0.1) and points the app at it before util.Constants is first read.
 */
public abstract class AppTestCase {

	static {
		String url = PetServer.start(0);
		System.setProperty("pet.server", url);
		System.setProperty("pet.img.server", "http://127.0.0.1:" + PetServer.port() + "/img/");
	}

	/** Runs the main looper until the condition holds (HttpTask answers arrive on it), at most 10 s. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
			ShadowLooper.shadowMainLooper().idle();
		}
	}
}
