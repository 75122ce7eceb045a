// Part of a small working replacement of the app's backend (which can't be had): one endpoint's work.
package server;

/** 处理一个请求路径，返回应答（JSONObject 或 fastjson 能序列化的对象） */
public interface Handler {
	Object handle(Call call) throws Exception;
}
