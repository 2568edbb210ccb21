/*
 * Decides whether to accept a server's certificate chain for TLS. A null or empty chain is
 * rejected. For an RSA auth type, the leaf certificate's public key is turned into a hex string
 * and compared with the key configured in UrlHttpUtil; when no key is configured, the platform's
 * default trust manager checks the chain instead. Any other auth type also goes to the default
 * trust manager.
 */
package com.cloud.network;

import android.text.TextUtils;
import android.util.Log;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CloudX509TrustManager  implements X509TrustManager {



    private String TAG = X509TrustManager.class.getSimpleName();

    /**
     * A null KeyStore makes the factory use the platform's default trust store. The first X509
     * manager it offers is returned, and any setup failure is rethrown as CertificateException, so
     * callers see a single exception type.
     */
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("no default X509TrustManager");
    }


    /**
     * 如果公钥不相等，则产生异常
     *
     * @param chain    服务端返回的证书
     * @param authType 证书秘钥类型
     */
    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (null == chain) {
            if (UrlHttpUtil.IS_SHOWLOG) {
                Log.e(TAG, "chain is null ");
            }
            throw new CertificateException("checkServerTrusted: chain is null");
        } else if (chain.length <= 0) {
            if (UrlHttpUtil.IS_SHOWLOG) {
                Log.e(TAG, "checkServerTrusted: X509Certificate is empty");
            }
            throw new CertificateException("checkServerTrusted: X509Certificate is empty");
        } else if (!TextUtils.isEmpty(authType) && authType.toUpperCase().contains("RSA")) {
            RSAPublicKey pubKey = (RSAPublicKey) chain[0].getPublicKey();
            // The encoded key bytes are read as an unsigned number, so no sign digit appears and
            // leading zero digits are dropped. For example, the bytes 0x0A 0xFF give "aff".
            String encoded = new BigInteger(1 /* positive */, pubKey.getEncoded()).toString(16);
            if (TextUtils.isEmpty(UrlHttpUtil.PUBLIC_KEY_HTTPS)) {
                defaultTrustManager().checkServerTrusted(chain, authType);
            } else if (!UrlHttpUtil.PUBLIC_KEY_HTTPS.equalsIgnoreCase(encoded)) {
                throw new CertificateException("checkServerTrusted:  check public  key error");
            }

        } else {
            if (UrlHttpUtil.IS_SHOWLOG) {
                Log.e(TAG, "checkServerTrusted: AuthType is not RSA");
            }
            defaultTrustManager().checkServerTrusted(chain, authType);
        }
    }

    /**
     * 有客户端证书，这次不使用
     */
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

    }

    /**
     * 返回信任的证书
     */
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
