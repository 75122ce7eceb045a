// Part of a small working replacement of the app's backend (which can't be had): the seed data files.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** 类路径上 /server/<file> 的种子数据（分类、品种、话题等），只读一次 */
public final class Seed {
	private static final Map<String, JSONObject> files = new HashMap<String, JSONObject>();

	private Seed() {
	}

	static synchronized JSONObject get(String file) {
		JSONObject o = files.get(file);
		if (o == null) {
			InputStream in = Seed.class.getResourceAsStream("/server/" + file);
			if (in == null) {
				throw new IllegalStateException("seed file not on the class path: /server/" + file);
			}
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				in.close();
				o = JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
			files.put(file, o);
		}
		return o;
	}
}
