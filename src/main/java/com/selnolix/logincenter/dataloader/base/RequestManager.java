/*
 * Runs one HTTP request per call and passes its outcome to every Observer registered on EventBus
 * under the request's business ID. sendRequest first calls onPreExecute on those observers, then
 * hands a Worker to AsyncExecutor. The worker's doInBackground performs the call through the
 * NetConnection, and its onPostExecute turns the NetResult into a status and payload for each
 * observer's response, followed by each observer's onPostExecute. Every pass over the observer set
 * holds that set's monitor.
 */
package com.selnolix.logincenter.dataloader.base;

import android.content.Context;
import android.os.Process;

import com.google.gson.Gson;
import com.selnolix.logincenter.dataloader.data.Msg;
import com.selnolix.logincenter.dataloader.net.NetConnection;
import com.selnolix.logincenter.dataloader.net.NetResult;
import com.selnolix.logincenter.dataloader.net.OkHttpUtil;
import com.selnolix.logincenter.dataloader.utils.AsyncExecutor;
import com.selnolix.logincenter.dataloader.utils.LogUtil;

import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.Set;

public class RequestManager {
    private Context mContext;
    private Gson mGson;
    /**
     * Either injected or an OkHttpUtil by default; its isSuccess decides which branch
     * onPostExecute takes.
     */
    private NetConnection mNetConnection;

    public final static String METHOD_GET = "GET";
    public final static String METHOD_POST = "POST";
    public static final String METHOD_PUT = "PUT";
    public static final String METHOD_DELETE = "DELETE";


    public RequestManager(Context context, NetConnection netConnection) {
        // Only the application context is kept, so an Activity passed in is not held by this
        // object.
        mContext = context.getApplicationContext();
        mGson = new Gson();
        mNetConnection = netConnection;
    }

    public RequestManager(Context context) {
        mContext = context.getApplicationContext();
        mGson = new Gson();
        // The OkHttpUtil receives the context as passed, not the application context stored above.
        mNetConnection = new OkHttpUtil(context);
    }

    public void sendRequest(final int businessID, final String url, final String method, final Map params, final Map header) {

        LogUtil.vChen("", "businessID=" + businessID);

        // With no observers registered for this ID, the request is never sent.
        if (EventBus.getInstance().get(businessID) == null) {
            return;
        }
        // Locking the set makes this iteration wait for, and exclude, other code that synchronizes
        // on the same set.
        synchronized (EventBus.getInstance().get(businessID)) {
            for (Observer o : EventBus.getInstance().get(businessID)) {
                o.onPreExecute(businessID);
            }
        }


        AsyncExecutor.getInstance().execute(new AsyncExecutor.Worker<NetResult>() {
            @Override
            public NetResult doInBackground() {
                try {
                    // Runs on the executor's worker thread, lowered to background priority.
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    // Matching ignores case, and anything not GET, DELETE or PUT, including an
                    // unknown verb, falls through to POST. GET and DELETE ignore params, while PUT
                    // and POST send them as a Gson JSON body; for example, a map {a=1} becomes
                    // {"a":1}. A null header map selects the overload without headers.
                    if (method.equalsIgnoreCase(METHOD_GET)) {
                        if (header != null) {
                            return mNetConnection.get(url, header);
                        } else {
                            return mNetConnection.get(url);
                        }
                    } else if (method.equalsIgnoreCase(METHOD_DELETE)) {
                        if (header != null) {
                            return mNetConnection.delete(url, header);
                        } else {
                            return mNetConnection.delete(url);
                        }
                    } else if (method.equalsIgnoreCase(METHOD_PUT)) {
                        if (header != null) {
                            return mNetConnection.put(url, mGson.toJson(params), header);
                        } else {
                            return mNetConnection.put(url, mGson.toJson(params));
                        }
                    } else {
                        if (header != null) {
                            return mNetConnection.post(url, mGson.toJson(params), header);
                        } else {
                            return mNetConnection.post(url, mGson.toJson(params));
                        }


                    }
                } catch (SocketTimeoutException e) {
                    // A timeout becomes a result with business code -1003 instead of null.
                    // onPostExecute then passes it through isSuccess like any other result.
                    NetResult netResult = new NetResult();
                    netResult.setBusinessCode(-1003);
                    netResult.setResponse("socket timeout");
                    return netResult;
                }
                catch (Exception e) {
                    // Any other failure, including a null method string making equalsIgnoreCase
                    // throw, ends in a null return, which onPostExecute reports as code -1000.
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onPostExecute(NetResult result) {
                // The set is looked up again, so the observers registered at completion time are
                // the ones notified.
                Set<Observer> observers = EventBus.getInstance().get(businessID);

                synchronized (observers) {
                    if (result != null) {
                        String data = result.getResponse();
                        // Success gives status 0 with the raw response body. Failure gives status
                        // -1 with Msg JSON carrying the business code and response text.
                        if (mNetConnection.isSuccess(result)) {
                            for (Observer o : observers) {
                                o.response(businessID, 0, data);
                            }
                        } else {
                            Msg msg = new Msg();
                            msg.setCode(result.getBusinessCode());
                            msg.setMessage(result.getResponse());
                            for (Observer o : observers) {
                                o.response(businessID, -1, mGson.toJson(msg));
                            }
                        }
                    } else {
                        Msg msg = new Msg();
                        msg.setCode(-1000);
                        msg.setMessage("连接异常，无法发送请求");
                        for (Observer o : observers) {
                            o.response(businessID, -1, mGson.toJson(msg));
                        }
                    }
                    // Every observer gets onPostExecute after its response, whichever branch ran,
                    // still inside the same lock.
                    for (Observer o : observers) {
                        o.onPostExecute(businessID);
                    }
                }
            }
        });
    }
}
