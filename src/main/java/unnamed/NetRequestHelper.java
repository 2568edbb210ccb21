/*
 * Sends a request by URL and returns the response as a String, through either a shared TubeClient
 * or HttpClient3, as chosen by the static useNetClient switch; send is a plain alias of execute.
 */
package unnamed;

import cn.egame.terminal.net.exception.TubeException;

import java.util.HashMap;

public class NetRequestHelper {
    private static TubeClient client;

    private static HashMap headerMap = new HashMap();

    /**
     * Both option sets use timeout 10000 and flags 0 and differ only in method.
     */
    private static RequestConfig defaultOptions = new RequestConfig.RequestConfigBuilder().method(0).flags(0).timeout(10000).build();
    private static RequestConfig alternateOptions = new RequestConfig.RequestConfigBuilder().method(1).flags(0).timeout(10000).build();

    /**
     * Created on first use, with defaultOptions as its policy and the shared headerMap as its
     * headers.
     */
    public static TubeClient getClient() {
        if (null == client) {
            client = new TubeClient();
            client.setConfig(new ClientConfig.ClientConfigBuilder().policy(NetRequestHelper.defaultOptions).headers(NetRequestHelper.headerMap).build());
        }

        return client;
    }

    public static boolean useNetClient = true;

    public static String execute(String url, RequestConfig options) throws TubeException {
        if (useNetClient) {
            return getClient().execute(url, options);
        } else {
            return HttpClient3.getInstance().execute(url, options);
        }
    }

    public static String send(String url, RequestConfig options) throws TubeException {
        return execute(url, options);
    }


}
