/*
 * Checks a server host name by passing the host and TLS session unchanged to the platform's
 * default HTTPS hostname verifier.
 */
package com.cloud.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class CloudHostnameVerifier implements HostnameVerifier {
    /**
     * 主机名如果不正确是否允许连接
     */
    @Override
    public boolean verify(String s, SSLSession sslSession) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
    }
}
