// Part of a small working replacement of the app's backend (which can't be had): the HTTP server.
// It speaks HttpTask's protocol: POST, the body is hex(Base64(json)) and so is the answer; the
// picture upload (blog/picUploadNew, multipart) is answered in plain JSON. Uploaded pictures are
// served under /img/. In-memory only; start() is used by the tests, main() by the README.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class PetServer {
	private static final String API = "/pet/v1/";
	private static final String IMG = "/img/";
	private static final Map<String, Handler> routes = new HashMap<String, Handler>();
	private static HttpServer server;

	private PetServer() {
	}

	/** 启动一次（port 为 0 时用空闲端口），返回接口地址 http://127.0.0.1:PORT/pet/v1/ */
	public static synchronized String start(int port) {
		if (server == null) {
			try {
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			UserApi.register();
			PetApi.register();
			BlogApi.register();
			TopicApi.register();
			ShopApi.register();
			OrderApi.register();
			WalletApi.register();
			server.createContext("/", new HttpHandler() {
				@Override
				public void handle(HttpExchange ex) throws IOException {
					serve(ex);
				}
			});
			server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "pet-server");
					t.setDaemon(true);
					return t;
				}
			}));
			server.start();
		}
		return "http://127.0.0.1:" + port() + API;
	}

	public static int port() {
		return server.getAddress().getPort();
	}

	public static synchronized void route(String path, Handler h) {
		routes.put(path, h);
	}

	/** 上传图片的地址（pet.img.server 为 http://127.0.0.1:PORT/img/） */
	public static String imgUrl(String name) {
		return "http://127.0.0.1:" + port() + IMG + name;
	}

	public static void main(String[] args) {
		String url = start(args.length > 0 ? Integer.parseInt(args[0]) : 8900);
		System.out.println("pet.server=" + url);
		System.out.println("pet.img.server=http://127.0.0.1:" + port() + IMG);
		// HttpServer 的分发线程不是守护线程，进程一直运行
	}

	private static void serve(HttpExchange ex) throws IOException {
		try {
			String uri = ex.getRequestURI().getPath();
			byte[] body = readAll(ex.getRequestBody());
			if (uri.startsWith(IMG)) {
				byte[] img;
				synchronized (Store.class) {
					String name = uri.substring(IMG.length());
					img = Store.images.get(name);
					if (img == null) {
						// 列表里的缩略图是 "名字_400.扩展名"：给原图
						img = Store.images.get(name.replaceFirst("_400(\\.\\w+)$", "$1"));
					}
				}
				send(ex, img == null ? 404 : 200, "image/jpeg", img == null ? new byte[0] : img);
				return;
			}
			Handler h = uri.startsWith(API) ? routes.get(uri.substring(API.length())) : null;
			if (h == null) {
				System.out.println("[pet-server] 没有这个接口: " + uri);
				send(ex, 404, "text/plain", new byte[0]);
				return;
			}
			String path = uri.substring(API.length());
			// 图片上传是 multipart，原样交给处理者，应答也不编码
			boolean plain = path.equals("blog/picUploadNew");
			Object out;
			synchronized (Store.class) {
				try {
					out = h.handle(new Call(ex, path, body, plain ? new JSONObject() : decode(body)));
				} catch (Replies.NotLoggedIn e) {
					out = Replies.flag("08-08", e.getMessage());
				} catch (Exception e) {
					e.printStackTrace();
					out = Replies.fail(String.valueOf(e.getMessage()));
				}
			}
			JSONObject json = out == null ? Replies.ok()
					: out instanceof JSONObject ? (JSONObject) out : (JSONObject) JSON.toJSON(out);
			if (!json.containsKey("flag")) {
				json.put("flag", "00-00");
			}
			byte[] text = JSON.toJSONString(json, SerializerFeature.DisableCircularReferenceDetect)
					.getBytes(StandardCharsets.UTF_8);
			send(ex, 200, "text/plain; charset=UTF-8",
					plain ? text : hex(Base64.getEncoder().encode(text)).getBytes(StandardCharsets.US_ASCII));
		} finally {
			ex.close();
		}
	}

	/** 请求体：hex(Base64(json))；也收下直接的 JSON；空为 {} */
	private static JSONObject decode(byte[] body) {
		String s = new String(body, StandardCharsets.UTF_8).trim();
		if (s.length() == 0) {
			return new JSONObject();
		}
		if (!s.startsWith("{")) {
			byte[] b64 = new byte[s.length() / 2];
			for (int i = 0; i < b64.length; i++) {
				b64[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
			}
			s = new String(Base64.getMimeDecoder().decode(b64), StandardCharsets.UTF_8);
		}
		JSONObject o = JSON.parseObject(s);
		return o == null ? new JSONObject() : o;
	}

	private static String hex(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		OutputStream os = ex.getResponseBody();
		os.write(data);
		os.close();
	}
}
