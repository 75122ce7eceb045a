/*
 * Sends one local file, plus optional text fields, as a multipart/form-data POST over
 * HttpURLConnection and returns the response body as a UTF-8 string. The body is written by hand:
 * each text field becomes its own part, then the file part with a guessed content type streams the
 * file in 4 KB chunks, then the closing boundary follows. Token and user id headers are added when
 * PetApplication.isLogon is set. A missing file, any exception or a non-200 status gives null, and
 * once opened the connection is disconnected in finally.
 */
package com.lordanix.pet.util;

import com.lordanix.pet.PetApplication;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.UUID;

/**
 * 以 multipart/form-data 方式上传一个文件，返回服务器的应答内容。
 */
public class UploadUtil {

	private static final String LOG_TAG = "UploadUtil";
	/**
	 * Used for both the connect and the read timeout, in milliseconds.
	 */
	private static final int TIME_OUT = 30000;
	private static final String LINE_END = "\r\n";
	private static final String PREFIX = "--";

	/**
	 * Created lazily in the synchronized getInstance; uploads keep no state in the instance, so
	 * one shared object serves every call.
	 */
	private static UploadUtil instance;

	private UploadUtil() {
	}

	public static synchronized UploadUtil getInstance() {
		if (instance == null) {
			instance = new UploadUtil();
		}
		return instance;
	}

	/**
	 * 上传文件
	 * 
	 * @param filePath 本地文件路径
	 * @param fileKey 文件的表单字段名，如 "img"
	 * @param requestURL 上传地址
	 * @param param 其他表单字段，可为null
	 * @return 应答内容，失败时为null
	 */
	public String uploadFile(String filePath, String fileKey, String requestURL, Map<String, String> param) {
		if (filePath == null) {
			return null;
		}
		File file = new File(filePath);
		if (!file.exists()) {
			LogUtil.e(LOG_TAG, "file not found: " + filePath);
			return null;
		}
		// A random UUID as boundary makes a clash with bytes inside the file unlikely.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = null;
		try {
			URL url = new URL(requestURL);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			// 与HttpTask一致，登录后带上用户标识
			if (PetApplication.isLogon) {
				// Util.getUser never returns null, so only the token and id values are checked; a
				// user id of 0 counts as unset.
				if (Util.getUser().getToken() != null) {
					conn.setRequestProperty("token", Util.getUser().getToken());
				}
				if (Util.getUser().getUserId() != 0) {
					conn.setRequestProperty("uid", String.valueOf(Util.getUser().getUserId()));
				}
			}

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			if (param != null) {
				for (Map.Entry<String, String> entry : param.entrySet()) {
					StringBuilder sb = new StringBuilder();
					// Each field part is "--boundary", a Content-Disposition line, an empty line
					// and the value, each line ending in CRLF.
					sb.append(PREFIX).append(boundary).append(LINE_END);
					sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"")
							.append(LINE_END);
					sb.append(LINE_END);
					sb.append(entry.getValue()).append(LINE_END);
					dos.write(sb.toString().getBytes("UTF-8"));
				}
			}

			String contentType = URLConnection.guessContentTypeFromName(file.getName());
			// A name with no recognised extension is sent as application/octet-stream.
			if (contentType == null) {
				contentType = "application/octet-stream";
			}
			StringBuilder sb = new StringBuilder();
			sb.append(PREFIX).append(boundary).append(LINE_END);
			sb.append("Content-Disposition: form-data; name=\"").append(fileKey).append("\"; filename=\"")
					.append(file.getName()).append("\"").append(LINE_END);
			sb.append("Content-Type: ").append(contentType).append(LINE_END);
			sb.append(LINE_END);
			dos.write(sb.toString().getBytes("UTF-8"));

			InputStream is = new FileInputStream(file);
			byte[] bytes = new byte[4096];
			int len;
			try {
				while ((len = is.read(bytes)) != -1) {
					dos.write(bytes, 0, len);
				}
			} finally {
				is.close();
			}
			// The CRLF ends the file data; "--boundary--" then closes the multipart body.
			dos.write(LINE_END.getBytes("UTF-8"));
			dos.write((PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8"));
			dos.flush();
			// Closing the output stream ends the request body before getResponseCode waits for the
			// reply.
			dos.close();

			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				LogUtil.e(LOG_TAG, "response code:" + code);
				return null;
			}
			InputStream input = conn.getInputStream();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Reuses the upload buffer and len to read the reply.
			while ((len = input.read(bytes)) != -1) {
				baos.write(bytes, 0, len);
			}
			input.close();
			return new String(baos.toByteArray(), "UTF-8");
		} catch (Exception e) {
			LogUtil.e(LOG_TAG, "uploadFile " + requestURL, e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
