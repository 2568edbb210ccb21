/*
 * Presents encoded certificate bytes as a javax.security.cert X509Certificate and parses them only
 * on first use. getDelegate builds the parsed certificate once and caches it in delegate. Every
 * query, validity check, verification and toString forwards to that cached instance, while
 * getEncoded answers from the raw bytes without parsing. A parse failure surfaces as an
 * IllegalStateException from whichever forwarded call triggered it. Nothing is cached after a
 * failure, so the next call tries parsing again.
 */
package unnamed;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.PublicKey;
import java.security.SignatureException;
import java.util.Date;

import javax.security.cert.X509Certificate;

public final class LazyCertificate extends X509Certificate {
    private final byte[] encodedBytes;
    /**
     * Null until the first forwarded call, then reused for all later calls.
     */
    private X509Certificate delegate;

    /**
     * The array is stored as given, not copied, so later changes by the caller change what is
     * parsed and returned.
     */
    public LazyCertificate(byte[] encodedBytes) {
        this.encodedBytes = encodedBytes;
    }

    private X509Certificate getDelegate() {
        if (delegate == null) {
            try {
                delegate = X509Certificate.getInstance(encodedBytes);
            } catch (javax.security.cert.CertificateException e) {
                // Wrapping turns the checked parse exception into an unchecked one, because most
                // of the overridden getters declare no checked exceptions.
                throw new IllegalStateException(e);
            }
        }
        return delegate;
    }

    @Override
    public void checkValidity(Date date)
            throws javax.security.cert.CertificateExpiredException, javax.security.cert.CertificateNotYetValidException {
        getDelegate().checkValidity(date);
    }

    @Override
    public void checkValidity()
            throws javax.security.cert.CertificateExpiredException, javax.security.cert.CertificateNotYetValidException {
        getDelegate().checkValidity();
    }

    @Override
    public byte[] getEncoded() {
        // Returns a copy, so callers cannot change the stored bytes. It works even if the bytes
        // would not parse.
        return encodedBytes.clone();
    }

    @Override
    public Principal getIssuerDN() {
        return getDelegate().getIssuerDN();
    }

    @Override
    public Date getNotAfter() {
        return getDelegate().getNotAfter();
    }

    @Override
    public Date getNotBefore() {
        return getDelegate().getNotBefore();
    }

    @Override
    public PublicKey getPublicKey() {
        return getDelegate().getPublicKey();
    }

    @Override
    public BigInteger getSerialNumber() {
        return getDelegate().getSerialNumber();
    }

    @Override
    public String getSigAlgName() {
        return getDelegate().getSigAlgName();
    }

    @Override
    public String getSigAlgOID() {
        return getDelegate().getSigAlgOID();
    }

    @Override
    public byte[] getSigAlgParams() {
        return getDelegate().getSigAlgParams();
    }

    @Override
    public Principal getSubjectDN() {
        return getDelegate().getSubjectDN();
    }

    @Override
    public int getVersion() {
        return getDelegate().getVersion();
    }

    @Override
    public String toString() {
        return getDelegate().toString();
    }

    @Override
    public void verify(PublicKey publicKey)
            throws javax.security.cert.CertificateException, NoSuchAlgorithmException, InvalidKeyException,
            NoSuchProviderException, SignatureException {
        getDelegate().verify(publicKey);
    }

    @Override
    public void verify(PublicKey publicKey, String sigProvider)
            throws javax.security.cert.CertificateException, NoSuchAlgorithmException, InvalidKeyException,
            NoSuchProviderException, SignatureException {
        getDelegate().verify(publicKey, sigProvider);
    }
}
