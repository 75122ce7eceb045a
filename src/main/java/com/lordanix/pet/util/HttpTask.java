/*
 * Sends one POST request per execution off the UI thread and reports the reply to an
 * HttpTaskListener, tagged with the task id. params[0] is the URL and the optional params[1] is
 * the request body. The PUBLISH_PIC URL instead uploads the file at the constructor's image path
 * through UploadUtil. For any other URL the task adds login, device and session headers, may
 * encode the body and decode the reply, and turns the reply into a JSON object string. It returns
 * null on any failure, which onPostExecute reports as onException.
 */
package com.lordanix.pet.util;

import android.content.Context;
import android.os.AsyncTask;

import com.lordanix.pet.PetApplication;
import com.lordanix.pet.model.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpTask extends AsyncTask<String, Void, String> {

    private static final String LOG_TAG = "HttpTask";

    /**
     * Used only to read the session id from preferences.
     */
    private Context context;

    // Listener notified with the result of this task
    private HttpTaskListener listener;

    /**
     * Caller-chosen id passed back in every callback, so one listener can tell several tasks
     * apart.
     */
    private int id;
    
    /**
     * Set only by the four-argument constructor and read only by the upload branch; it stays null
     * with the three-argument constructor.
     */
    private String path;

    public HttpTask(Context context, int taskId, HttpTaskListener listener) {
        this.context = context;
        this.id = taskId;
        this.listener = listener;
    }
    
    public HttpTask(Context context, int taskId, HttpTaskListener listener, String imgPath) {
        this.context = context;
        this.id = taskId;
        this.listener = listener;
        this.path = imgPath;
    }

    @Override
    protected final String doInBackground(String... params) {
        // With no URL the task returns null, which onPostExecute reports as onException.
        if (params.length == 0) {
            return null;
        }
        // 30000 ms applies both to connecting and to waiting on the socket. The socket value is
        // set again on the request's own parameters below.
        int TIMEOUT = 30000;
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT);

        HttpClient client;
        HttpPost request;

        client = new DefaultHttpClient(httpParams);

        String postData = null;
        String urlStr = params[0];
        String result = null;
        String verify = null;
        String sid = null;

        // An exact string match, so the upload branch runs only when the caller passes
        // Constants.PUBLISH_PIC itself. Its result skips the headers, decoding and JSON wrapping
        // below.
        if(urlStr.equals(Constants.PUBLISH_PIC)){
        	//上传
        	UploadUtil uploadUtil = UploadUtil.getInstance();
        	result = uploadUtil.uploadFile(path, "img", Constants.PUBLISH_PIC,null);
        }else{
        	 verify = Util.getVerifyString();
             // The session id comes from the PREFERENCES_NAME store, with an empty string given as
             // the default.
             sid = PreferenceUtil.getValue(context,Constants.PREFERENCES_NAME, Fields.SID, "");
             if (params.length > 1 ) {
                 postData = params[1];
                 if (postData != null && !"".equals(postData)) {
                     // 有校验串或SID时，请求体先Base64再转十六进制
                     if (verify != null || sid != null) {
                         // Only a non-empty body is encoded, but the reply decoding below checks
                         // only verify and sid. So a request without a body still gets a decoded
                         // reply.
                         postData = Hex.encodeHexString(Base64.encode(postData.getBytes()));
                     }
                 }
             } else {
                 // Without a body only the URL is logged, and the request goes out with no entity.
                 LogUtil.d(LOG_TAG, urlStr);
             }
             request = new HttpPost(urlStr);

            try {
                if (postData != null) {
                    StringEntity postEntity = new StringEntity(postData, "UTF-8");
                    request.setEntity(postEntity);
                }

                if (verify != null) {
                    request.setHeader("KW", verify);
                }
                if (sid != null) {
                    request.setHeader("SID", sid);
                }
                // The token and uid headers are sent only while PetApplication.isLogon is set, and
                // only when the user has a token or a non-zero id.
                if (Util.getUser().getToken() != null && PetApplication.isLogon) {
                    request.setHeader("token", Util.getUser().getToken());
                }
                if (Util.getUser().getUserId() != 0 && PetApplication.isLogon) {
                    request.setHeader("uid", String.valueOf(Util.getUser().getUserId()));
                }
                // Client identity headers sent on every non-upload request. IMEI, IMSI and channel
                // come from static UserInfo fields.
                request.setHeader("clientName", "ANDROID");
                String version = Util.getVersionName();
                request.setHeader("version", version);
                request.setHeader("imei", UserInfo.IMEI);
                request.setHeader("imsi", UserInfo.IMSI);
                request.setHeader("channel", UserInfo.CHANNEL);
                
                request.getParams().setParameter("http.socket.timeout", TIMEOUT);
                HttpResponse response = client.execute(request);
                LogUtil.v(LOG_TAG, "response code:" + response.getStatusLine().getStatusCode());

                // Any status other than 200 is a failure: the error body is read to the end and
                // discarded, then null is returned, and the finally block still shuts the client
                // down.
                if (response.getStatusLine().getStatusCode() != 200) {
                    LogUtil.v(LOG_TAG, "response code:" + response.getStatusLine().getStatusCode());
                    InputStream error = response.getEntity().getContent();
                    ByteArrayOutputStream errorContent = new ByteArrayOutputStream();
                    byte[] errorBytes = new byte[1024];
                    int numErrorRead;
                    while (true) {
                        numErrorRead = error.read(errorBytes);
                        if (numErrorRead == -1) {
                            break;
                        }
                        errorContent.write(errorBytes, 0, numErrorRead);
                    }
                    error.close();
                    return null;
                }

                InputStream content = response.getEntity().getContent();

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] bytes = new byte[1024];
                int numRead;
                while (true) {
                    numRead = content.read(bytes);
                    if (numRead == -1) {
                        break;
                    }
                    baos.write(bytes, 0, numRead);
                }
                content.close();

                // Decoding reverses the request encoding: the hex text is turned back into bytes,
                // Base64-decoded and read as a String in the platform charset.
                if (verify == null&& sid == null) {
                    result = baos.toString();
                } else {
                    result = new String(Base64.decode(Hex.decodeHex(baos.toString().toCharArray())));
                }
                // An empty reply becomes an empty JSON object, so listeners never get a
                // zero-length string.
                if (result.length() == 0) {
                    result = "{}";
                }
                // 非JSON对象的结果包装到DATA字段中
                if (!result.startsWith("{")) {
                    // Replies that do not start with a brace are wrapped: [1,2] becomes
                    // {"DATA":[1,2]}, and a reply with leading whitespace is wrapped too.
                    result = "{\"DATA\":" + result + "}";
                }

            } catch (Exception e) {
                // Any exception, including timeouts and decoding errors, turns the result into
                // null.
                LogUtil.w(LOG_TAG, "HttpTask exception:" + urlStr, e);
                LogUtil.w(LOG_TAG, "exception:" + e);
                result = null;
            } finally {
                // Runs after both success and failure of the POST, releasing this task's own
                // client.
                client.getConnectionManager().shutdown();
            }
        }

        return result;
    }

    @Override
    protected final void onPostExecute(String result) {
        // A cancelled task calls neither callback.
        if (!isCancelled()) {
            if (result == null) {
                listener.onException(id);
            } else {
                listener.onSuccess(id, result);
            }
            // The listener is cleared after its single callback, so a finished task no longer
            // holds a reference to it.
            listener = null;
        }
    }

}
