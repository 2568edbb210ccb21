/*
 * Presents an SSLEngine's session as an SSLSession that also reports a host label set by the
 * caller. Every SSLSession method fetches the engine's session anew through getSession and
 * forwards to it. No session state is cached, so results follow whatever session the engine holds
 * at call time. The label is kept apart from the session and stays null until setHost is called.
 */
package unnamed;

import java.security.Principal;
import java.security.cert.Certificate;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSessionContext;
import javax.security.cert.X509Certificate;

/**
 * Delegates every {@link SSLSession} call to the current session of an {@link SSLEngine}
 * and carries an additional label.
 */
public final class SslSessionWrapper implements SSLSession, Labeled {

    private final SSLEngine mSslEngine;

    /**
     * volatile, so a host stored by setHost on one thread is seen by getLabel on another without
     * locking.
     */
    private volatile String mHost;

    public SslSessionWrapper(SSLEngine sslEngine) {
        this.mSslEngine = sslEngine;
    }

    /**
     * Called in every method instead of storing the session. Two calls on this wrapper may
     * therefore reach different session objects if the engine's session changes between them.
     */
    private SSLSession getSession() {
        return mSslEngine.getSession();
    }

    @Override
    public String getLabel() {
        // Returns the caller-supplied host, not the session's getPeerHost(), and the two can
        // differ.
        return mHost;
    }

    public void setHost(String host) {
        mHost = host;
    }

    @Override
    public int getApplicationBufferSize() {
        return getSession().getApplicationBufferSize();
    }

    @Override
    public String getCipherSuite() {
        return getSession().getCipherSuite();
    }

    @Override
    public long getCreationTime() {
        return getSession().getCreationTime();
    }

    @Override
    public byte[] getId() {
        return getSession().getId();
    }

    @Override
    public long getLastAccessedTime() {
        return getSession().getLastAccessedTime();
    }

    @Override
    public Certificate[] getLocalCertificates() {
        return getSession().getLocalCertificates();
    }

    @Override
    public Principal getLocalPrincipal() {
        return getSession().getLocalPrincipal();
    }

    @Override
    public int getPacketBufferSize() {
        return getSession().getPacketBufferSize();
    }

    @Override
    public X509Certificate[] getPeerCertificateChain() throws SSLPeerUnverifiedException {
        // Returns the legacy javax.security.cert type imported above, not the java.security.cert
        // one. An SSLPeerUnverifiedException from the session passes through unchanged.
        return getSession().getPeerCertificateChain();
    }

    @Override
    public Certificate[] getPeerCertificates() throws SSLPeerUnverifiedException {
        return getSession().getPeerCertificates();
    }

    @Override
    public String getPeerHost() {
        return getSession().getPeerHost();
    }

    @Override
    public int getPeerPort() {
        return getSession().getPeerPort();
    }

    @Override
    public Principal getPeerPrincipal() throws SSLPeerUnverifiedException {
        return getSession().getPeerPrincipal();
    }

    @Override
    public String getProtocol() {
        return getSession().getProtocol();
    }

    @Override
    public SSLSessionContext getSessionContext() {
        return getSession().getSessionContext();
    }

    @Override
    public Object getValue(String s) {
        return getSession().getValue(s);
    }

    @Override
    public String[] getValueNames() {
        return getSession().getValueNames();
    }

    @Override
    public void invalidate() {
        getSession().invalidate();
    }

    @Override
    public boolean isValid() {
        return getSession().isValid();
    }

    @Override
    public void putValue(String s, Object o) {
        // Values are bound to the session current at this call. If the engine later switches
        // sessions, getValue reads the new one and no longer sees them.
        getSession().putValue(s, o);
    }

    @Override
    public void removeValue(String s) {
        getSession().removeValue(s);
    }
}
