package com.esri.arcgisruntime.security;

import com.esri.arcgisruntime.internal.security.CertificateCredentialImpl;
import com.esri.arcgisruntime.internal.security.TokenImpl;
import com.esri.arcgisruntime.internal.util.JsonUtil;

import java.security.PrivateKey;
import java.security.cert.Certificate;

/**
 * Represents a PKI credential.
 */
public final class CertificateCredential extends Credential implements TokenCredential {

    /**
     * All state lives in the impl. Equality, hashing, JSON and copying all delegate to it, so two
     * credentials are equal exactly when their impls are equal.
     */
    private final CertificateCredentialImpl mCertificateCredentialImpl;

    /**
     * Creates an instance of the CertificateCredential class.
     *
     * @param path     path to the file containing PKI information
     * @param password password for the file
     */
    public CertificateCredential(String path, String password) {

        // Every constructor registers the listener, so changes raised by the impl are re-raised as
        // change events of this credential.
        mCertificateCredentialImpl = new CertificateCredentialImpl(path, password);
        //Register for Credential Changed events
        registerCredentialListener();
    }

    /**
     * Creates an instance of the CertificateCredential class.
     *
     * @param alias       The private key alias
     * @param pk          The private key
     * @param certificate The certificate chain
     */
    public CertificateCredential(String alias, PrivateKey pk, Certificate[] certificate) {

        mCertificateCredentialImpl = new CertificateCredentialImpl(alias, pk, certificate);
        //Register for Credential Changed events
        registerCredentialListener();
    }

    /**
     * Package-private; Credential.fromJson calls it. The JSON must be in the impl's form, as
     * written by toJson.
     */
    static CertificateCredential fromInternalJson(String json) {
        CertificateCredentialImpl impl = JsonUtil.fromJson(json, CertificateCredentialImpl.class);
        return new CertificateCredential(impl);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CertificateCredential) {
            CertificateCredential credential = (CertificateCredential) obj;
            return mCertificateCredentialImpl.equals(credential.mCertificateCredentialImpl);
        }
        return false;
    }

    /**
     * Gets the alias.
     *
     * @return The alias
     */
    public String getAlias() {
        return mCertificateCredentialImpl.getAlias();
    }

    /**
     * Gets the certificate chain.
     *
     * @return The certificate chain
     */
    public Certificate[] getCertificateChain() {
        return mCertificateCredentialImpl.getCertificateChain();
    }

    /**
     * Returns the wrapped impl itself. Changes made through it raise change events on this
     * credential.
     */
    public CertificateCredentialImpl getInternal() {
        return mCertificateCredentialImpl;
    }

    /**
     * Gets the password.
     *
     * @return The password
     */
    public String getPassword() {
        return mCertificateCredentialImpl.getPassword();
    }

    /**
     * The path of the PKI credential.
     *
     * @return The path of the PKI credential.
     */
    public String getPath() {
        return mCertificateCredentialImpl.getPath();
    }

    /**
     * Gets the private key.
     *
     * @return The private key
     */
    public PrivateKey getPrivateKey() {
        return mCertificateCredentialImpl.getPrivateKey();
    }

    @Override
    public TokenImpl getToken() {
        return mCertificateCredentialImpl.getToken();
    }

    @Override
    public String getUsername() {
        return mCertificateCredentialImpl.getUsername();
    }

    /**
     * Delegates to the same impl as equals, which keeps hashCode consistent with it.
     */
    @Override
    public int hashCode() {
        return mCertificateCredentialImpl.hashCode();
    }

    @Override
    public void setToken(TokenImpl token) {
        mCertificateCredentialImpl.setToken(token);
    }

    @Override
    public String toJson() {
        return JsonUtil.toJson(mCertificateCredentialImpl);
    }

    @Override
    public CertificateCredential copy() {
        // The new credential registers its own impl listener but starts with an empty listener
        // list. Listeners added to this credential are not carried over.
        return new CertificateCredential(mCertificateCredentialImpl.copy());
    }

    private void registerCredentialListener() {
        mCertificateCredentialImpl.addCredentialChangedListener(certificateCredentialChangedEvent -> notifyCredentialChanged());
    }

    private CertificateCredential(CertificateCredentialImpl certificateCredentialImpl) {

        mCertificateCredentialImpl = certificateCredentialImpl;
        //Register for Credential Changed events
        registerCredentialListener();
    }
}
