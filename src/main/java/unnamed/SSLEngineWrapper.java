/*
 * Stands in for an SSLEngine and forwards every engine call, including each wrap and unwrap
 * overload, straight to the engine it was built around. The one exception is getSession, which
 * returns a single SslSessionWrapper made in the constructor. Settings changed through the wrapper
 * are changed on the delegate, so the forwarded getters report the delegate's state, and
 * getDelegate gives access to the inner engine.
 */
package unnamed;

import java.nio.ByteBuffer;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSession;

public class SSLEngineWrapper extends SSLEngine {

    /**
     * Receives every call except getSession; it is never replaced.
     */
    private final SSLEngine          delegate;

    /**
     * Built once per wrapper, so repeated getSession calls return the same object.
     */
    private final SslSessionWrapper wrappedSession;

    public SSLEngineWrapper(SSLEngine delegate) {
        this.delegate = delegate;
        this.wrappedSession = new SslSessionWrapper(delegate);
    }

    /**
     * Returns the wrapper session rather than the delegate's own, narrowing the return type to
     * SslSessionWrapper.
     */
    @Override
    public SslSessionWrapper getSession() {
        return wrappedSession;
    }

    /**
     * 当前包装的 {@link SSLEngine} 对象
     */
    public SSLEngine getDelegate() {
        return delegate;
    }


    /**
     * The wrapper adds no handshake steps; the delegate drives the handshake and reports its
     * status.
     */
    @Override
    public void beginHandshake() throws SSLException {
        delegate.beginHandshake();
    }

    @Override
    public void closeInbound() throws SSLException {
        delegate.closeInbound();
    }

    @Override
    public void closeOutbound() {
        delegate.closeOutbound();
    }

    /**
     * Tasks come from the delegate and must still be run by the caller before the handshake can go
     * on.
     */
    @Override
    public Runnable getDelegatedTask() {
        return delegate.getDelegatedTask();
    }

    @Override
    public boolean getEnableSessionCreation() {
        return delegate.getEnableSessionCreation();
    }

    @Override
    public String[] getEnabledCipherSuites() {
        return delegate.getEnabledCipherSuites();
    }

    @Override
    public String[] getEnabledProtocols() {
        return delegate.getEnabledProtocols();
    }

    /**
     * Unlike getSession, this returns the delegate's in-progress session without wrapping it.
     */
    @Override
    public SSLSession getHandshakeSession() {
        return delegate.getHandshakeSession();
    }

    @Override
    public SSLEngineResult.HandshakeStatus getHandshakeStatus() {
        return delegate.getHandshakeStatus();
    }

    @Override
    public String getApplicationProtocol() {
        return delegate.getApplicationProtocol();
    }

    @Override
    public String getHandshakeApplicationProtocol() {
        return delegate.getHandshakeApplicationProtocol();
    }

    @Override
    public boolean getNeedClientAuth() {
        return delegate.getNeedClientAuth();
    }

    /**
     * Needed because the implicit no-argument SSLEngine constructor leaves the superclass without
     * a peer host or port; these report the delegate's values instead.
     */
    @Override
    public String getPeerHost() {
        return delegate.getPeerHost();
    }

    @Override
    public int getPeerPort() {
        return delegate.getPeerPort();
    }

    @Override
    public SSLParameters getSSLParameters() {
        return delegate.getSSLParameters();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public String[] getSupportedProtocols() {
        return delegate.getSupportedProtocols();
    }

    @Override
    public boolean getUseClientMode() {
        return delegate.getUseClientMode();
    }

    @Override
    public boolean getWantClientAuth() {
        return delegate.getWantClientAuth();
    }

    @Override
    public boolean isInboundDone() {
        return delegate.isInboundDone();
    }

    @Override
    public boolean isOutboundDone() {
        return delegate.isOutboundDone();
    }

    @Override
    public void setEnableSessionCreation(boolean flag) {
        delegate.setEnableSessionCreation(flag);
    }

    /**
     * Changes land on the delegate, so getEnabledCipherSuites returns the same result on either
     * object.
     */
    @Override
    public void setEnabledCipherSuites(String[] suites) {
        delegate.setEnabledCipherSuites(suites);
    }

    @Override
    public void setEnabledProtocols(String[] protocols) {
        delegate.setEnabledProtocols(protocols);
    }

    @Override
    public void setNeedClientAuth(boolean need) {
        delegate.setNeedClientAuth(need);
    }

    @Override
    public void setSSLParameters(SSLParameters p) {
        delegate.setSSLParameters(p);
    }

    @Override
    public void setUseClientMode(boolean mode) {
        delegate.setUseClientMode(mode);
    }

    @Override
    public void setWantClientAuth(boolean want) {
        delegate.setWantClientAuth(want);
    }

    /**
     * Data passes through untouched; results, buffer positions and exceptions are the delegate's.
     */
    @Override
    public SSLEngineResult unwrap(ByteBuffer src, ByteBuffer dst) throws SSLException {
        return delegate.unwrap(src, dst);
    }

    @Override
    public SSLEngineResult wrap(ByteBuffer src, ByteBuffer dst) throws SSLException {
        return delegate.wrap(src, dst);
    }

    /**
     * Each overload is forwarded as is rather than routed through SSLEngine's default overloads,
     * so the delegate's own overload handles it.
     */
    @Override
    public SSLEngineResult unwrap(ByteBuffer src, ByteBuffer[] dsts) throws SSLException {
        return delegate.unwrap(src, dsts);
    }

    @Override
    public SSLEngineResult wrap(ByteBuffer[] srcs, ByteBuffer dst) throws SSLException {
        return delegate.wrap(srcs, dst);
    }

    @Override
    public SSLEngineResult unwrap(ByteBuffer src, ByteBuffer[] dsts, int offset, int length)
            throws SSLException {
        return delegate.unwrap(src, dsts, offset, length);
    }

    @Override
    public SSLEngineResult wrap(ByteBuffer[] srcs, int offset, int length, ByteBuffer dst)
            throws SSLException {
        return delegate.wrap(srcs, offset, length, dst);
    }

}
