// Small working replacement for the afinal library's net.tsz.afinal.http.AjaxCallBack (not served
// by any registry): the callbacks FinalHttp.download calls, all on the main thread.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	/** Progress: count is the whole length (-1 if the server does not say), current the bytes so far. */
	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	/** errorNo is the HTTP status, or 0 when the request did not get one. */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
