/*
 * Copies the City.db asset into the app's databases folder and runs two lookups through
 * CityDbAdapter. One finds a city by name with its region, area and parent codes. The other
 * resolves a district code up to its city and province.
 */
package com.lordanix.pet.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lordanix.pet.model.CityModel;
import com.lordanix.pet.model.OutputAddressListVo;

import com.lordanix.pet.AppTestCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Look-ups on the shipped City.db, copied the way SplashActivity copies it. */
@RunWith(RobolectricTestRunner.class)
public class CityDbAdapterTest extends AppTestCase {

	private CityDbAdapter open() {
		Application app = RuntimeEnvironment.getApplication();
		// The copy must succeed before open, since CityDbAdapter reads the database from that
		// folder; each test copies again, so neither depends on the other.
		assertTrue(FileCache.newInstance(app).copyAssetsToDatabases("db/City.db",
				"data/data/" + app.getPackageName() + "/databases/", "City.db"));
		return new CityDbAdapter(app).open();
	}

	@Test
	public void suzhouIsFoundWithItsCodes() {
		CityModel suzhou = open().getParentRegionCode("苏州");
		assertEquals("320500", suzhou.getRegionCode());
		assertEquals("0512", suzhou.getAreaCode());
		assertEquals("320000", suzhou.getParentRegionCode());
	}

	@Test
	public void aDistrictWalksUpToItsCityAndProvince() {
		OutputAddressListVo address = open().getOutputAddressListVo("320508");
		assertEquals("姑苏区", address.getCountryName());
		assertEquals("苏州", address.getCityName());
		assertEquals("320500", address.getCityId());
		assertEquals("江苏省", address.getProvinceName());
	}
}
