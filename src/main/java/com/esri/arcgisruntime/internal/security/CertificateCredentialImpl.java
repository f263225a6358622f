/*
 * Holds a client certificate credential in one of two forms. The first is a PKCS#12 file path with
 * its password, whose key and chain are read only when first asked for. The second is an alias
 * given with an already loaded private key and chain. The synchronized getters fill the transient
 * key and chain through loadFromFile. The token and username setters notify credential listeners
 * after every change.
 */
package com.esri.arcgisruntime.internal.security;

import com.esri.arcgisruntime.security.Credential;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Objects;

/**
 * A client certificate credential: a PKCS#12 file with its password, or a key chain alias with its private
 * key and certificate chain. Only the path, alias, password, username and token are written to JSON.
 */
public final class CertificateCredentialImpl extends Credential {

  /**
   * Non-null only for the file form; this is the test that loadFromFile and copy use to tell the
   * two forms apart.
   */
  private final String mCertificatePath;
  private final String mCertificateAlias;
  private final String mPassword;
  private TokenImpl mToken;
  /**
   * Transient, so it is not serialized; for a file credential it stays null until loadFromFile
   * finds a key entry.
   */
  private transient PrivateKey mPrivateKey;
  private transient Certificate[] mCertificateChain;

  public CertificateCredentialImpl(String path, String password) {
    mCertificatePath = path;
    mCertificateAlias = null;
    mPassword = password;
  }

  public CertificateCredentialImpl(String alias, PrivateKey privateKey, Certificate[] certificateChain) {
    mCertificatePath = null;
    mCertificateAlias = alias;
    mPassword = null;
    mPrivateKey = privateKey;
    mCertificateChain = certificateChain;
  }

  @Override
  public CertificateCredentialImpl copy() {
    // A copy of a file credential does not share the loaded key; it reads the file again on its
    // own first key or chain request.
    CertificateCredentialImpl copy = mCertificatePath != null
        ? new CertificateCredentialImpl(mCertificatePath, mPassword)
        : new CertificateCredentialImpl(mCertificateAlias, mPrivateKey, mCertificateChain);
    copy.mUsername = mUsername;
    copy.mToken = mToken;
    return copy;
  }

  public String getAlias() {
    return mCertificateAlias;
  }

  public String getPath() {
    return mCertificatePath;
  }

  public String getPassword() {
    return mPassword;
  }

  /**
   * Synchronized together with getCertificateChain, so concurrent callers share one loadFromFile
   * pass instead of both reading the file.
   */
  public synchronized PrivateKey getPrivateKey() {
    loadFromFile();
    return mPrivateKey;
  }

  public synchronized Certificate[] getCertificateChain() {
    loadFromFile();
    return mCertificateChain;
  }

  public TokenImpl getToken() {
    return mToken;
  }

  public void setToken(TokenImpl token) {
    mToken = token;
    notifyCredentialChanged();
  }

  public void setUsername(String username) {
    mUsername = username;
    notifyCredentialChanged();
  }

  /**
   * Reads the key and chain of the first key entry of the PKCS#12 file, once.
   */
  private void loadFromFile() {
    // Returns at once for alias credentials and once a key is loaded; if no entry held a private
    // key, both fields stay null and the next call reads the file again.
    if (mPrivateKey != null || mCertificatePath == null) {
      return;
    }
    // A null password is tried as an empty one, and the same array opens both the store and each
    // key entry.
    char[] password = mPassword != null ? mPassword.toCharArray() : new char[0];
    try (InputStream in = new FileInputStream(mCertificatePath)) {
      KeyStore keyStore = KeyStore.getInstance("PKCS12");
      keyStore.load(in, password);
      // The first alias in the store's enumeration order whose key is a PrivateKey wins;
      // certificate-only entries give no key from getKey and are skipped.
      for (Enumeration<String> aliases = keyStore.aliases(); aliases.hasMoreElements(); ) {
        String alias = aliases.nextElement();
        Key key = keyStore.getKey(alias, password);
        if (key instanceof PrivateKey) {
          mPrivateKey = (PrivateKey) key;
          mCertificateChain = keyStore.getCertificateChain(alias);
          return;
        }
      }
    } catch (IOException | GeneralSecurityException e) {
      // File and key store failures, such as an unreadable file or wrong password, surface as an
      // unchecked exception from whichever getter triggered the load.
      throw new IllegalStateException("Cannot read the certificate file " + mCertificatePath, e);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof CertificateCredentialImpl)) {
      return false;
    }
    CertificateCredentialImpl that = (CertificateCredentialImpl) o;
    // The chain is compared by element but left out of hashCode, so equal objects still hash
    // alike.
    return Objects.equals(mCertificatePath, that.mCertificatePath)
        && Objects.equals(mCertificateAlias, that.mCertificateAlias)
        && Objects.equals(mPassword, that.mPassword)
        && Arrays.equals(mCertificateChain, that.mCertificateChain);
  }

  @Override
  public int hashCode() {
    return Objects.hash(mCertificatePath, mCertificateAlias, mPassword);
  }
}
