/*
 * Startup screen. On create, it copies the bundled city database and the JSON asset files into app
 * storage when the app version changes, and writes a share image into internal storage once. After
 * 500 ms it opens MainActivity and finishes itself.
 */
package com.lordanix.pet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lordanix.pet.util.Constants;
import com.lordanix.pet.util.DBAdapter;
import com.lordanix.pet.util.FileCache;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.PreferenceUtil;
import com.lordanix.pet.util.Util;

import java.io.File;
import java.io.FileOutputStream;

public class SplashActivity extends BaseActivity {
	private final static String FILE_NAME = "/share_icon.jpg";

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.activity_splash);

		setUpCitiesDb();
		initImagePath();

		// Finishing after the launch keeps the splash screen out of the back stack.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// 跳转到主界面
					Intent intent_nextScreen = new Intent(SplashActivity.this, MainActivity.class);
					SplashActivity.this.startActivity(intent_nextScreen);

					SplashActivity.this.finish();
				}
			}
		};
		// The database and image setup above runs first on the main thread, so the visible wait is
		// that work plus 500 ms.
		handler.sendEmptyMessageDelayed(1, 500);
	}

	private void initImagePath() {
		try {
			// The path is kept both in a static field and in preferences under "shareImage".
			Util.SHARE_IMAGE = getFilesDir().getPath() + FILE_NAME;
			SharedPreferences setting = getSharedPreferences(Constants.PREFERENCES_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = setting.edit();
			editor.putString("shareImage", Util.SHARE_IMAGE);
			editor.commit();
			
			File file = new File(Util.SHARE_IMAGE);
			// The image is encoded only when the file does not exist yet, at JPEG quality 100.
			if(!file.exists()){
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.share_app_icon);
				FileOutputStream fos = new FileOutputStream(file);
				try {
					pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
				} finally {
					fos.close();
				}
			}
			
		} catch (Exception e) {
			LogUtil.e("SplashActivity", "initImagePath", e);
		}
	}

	/**
	 * The "copydb" preference holds the version code of the last successful copy. With the same
	 * version, the database is copied only if the file is missing. With a new version, the cached
	 * city preferences are cleared, the database is replaced, and the JSON and loading assets are
	 * copied again. The version is saved only when a copy succeeds, so a failed copy leads to
	 * another attempt on the next launch.
	 */
	private void setUpCitiesDb() {
		boolean result = false;

		String path = "data/data/" + getApplicationInfo().packageName + "/databases/";
		FileCache fileCache = FileCache.newInstance(this);
		String fileName = "City.db";
		DBAdapter dbAdapter = new DBAdapter(this);

		String curVersion = String.valueOf(Util.getVersionCode());

		String lastVersion = getSharedPreferences(Constants.PREFERENCES_NAME, Context.MODE_PRIVATE).getString("copydb", "");

		if (lastVersion.equals(curVersion)) {
			File file = new File(path, fileName);
			if (!file.exists()) {
				result = fileCache.copyAssetsToDatabases("db/City.db", path, fileName);
			}
		} else {
			SharedPreferences.Editor edit = getSharedPreferences(Constants.PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
			edit.remove("city");
			edit.remove("areacode");
			edit.remove("cityuptime");
			edit.commit();

			File file = new File(path, fileName);
			if (file.exists()) {
				file.delete();
			}
			result = fileCache.copyAssetsToDatabases("db/City.db", path, fileName);
			copyFromAssetsToData();
			Util.copyLoadingFromAssets(this);
		}

		if (result) {
			PreferenceUtil.saveValue(this, Constants.PREFERENCES_NAME, "copydb", String.valueOf(Util.getVersionCode()));
		}
	}

	/**
	 * Copies each file under assets/json into the files directory. The catch is outside the loop,
	 * so one failure stops the remaining files.
	 */
	private void copyFromAssetsToData() {
		FileCache fileCache = FileCache.newInstance(this);
		String path = getFilesDir().getPath();

		try {
			String[] fileNames = getAssets().list("json");
			for (int i = 0; i < fileNames.length; i++) {
				String fileName = fileNames[i];
				String assetsSrc = "json/" + fileName;
				fileCache.copyAssetsToFile(assetsSrc, path, fileName);
			}
		} catch (Exception e) {
			LogUtil.e("SplashActivity", "copyFromAssetsToData", e);
		}
	}
}
