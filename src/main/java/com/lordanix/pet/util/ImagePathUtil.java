/*
 * Turns an image Uri from the gallery or document picker into a filesystem path, choosing the
 * route by authority and scheme. Document Uris from the external storage, downloads and media
 * providers are each mapped either to a path or to a content Uri that getDataColumn queries for
 * its DATA column. Plain content and file Uris are handled directly. Any case not recognised, or a
 * failed query, gives null.
 */
package com.lordanix.pet.util;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 把相册返回的 Uri（KitKat 起可能是文档 Uri）换成图片文件的路径
 */
public class ImagePathUtil {

	/**
	 * 支持外部存储文档、下载文档、媒体文档、content:// 和 file:// 的 Uri；取不到路径时返回 null
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
		// isDocumentUri exists only from KitKat, so the SDK check must come first in the
		// condition.
		if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
			String docId = DocumentsContract.getDocumentId(uri);
			if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				// "primary:DCIM/a.jpg"
				String[] split = docId.split(":");
				// Only the primary volume is mapped: "primary:DCIM/a.jpg" becomes <external
				// storage>/DCIM/a.jpg, while other volumes reach the final return null.
				if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
			} else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
				try {
					Uri contentUri = ContentUris.withAppendedId(
							Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
					return getDataColumn(context, contentUri, null, null);
				} catch (NumberFormatException e) {
					return null;
				}
			} else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
				// "image:123"
				String[] split = docId.split(":");
				Uri contentUri = null;
				// The prefix before ':' picks the MediaStore table and the part after it is the
				// row id, so "image:123" queries images with _id=123.
				if ("image".equals(split[0])) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(split[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(split[0])) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				// An unknown prefix or an id without ':' gives null rather than an unfiltered
				// query.
				if (contentUri == null || split.length < 2) {
					return null;
				}
				return getDataColumn(context, contentUri, "_id=?", new String[] { split[1] });
			}
		} else if ("content".equalsIgnoreCase(uri.getScheme())) {
			// A non-document content Uri is queried as it is.
			return getDataColumn(context, uri, null, null);
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		String column = MediaStore.Images.Media.DATA;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { column }, selection, selectionArgs, null);
			// Only the first row is read; an empty cursor gives null, and a missing column throws
			// and is caught below.
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(column));
			}
		} catch (Exception e) {
			LogUtil.e("ImagePathUtil", "getDataColumn", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
