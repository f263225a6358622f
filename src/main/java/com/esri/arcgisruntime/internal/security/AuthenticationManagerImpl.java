/*
 * Keeps process-wide settings in static fields that any thread may read or replace without a lock,
 * since each is volatile and written whole. OAuth configurations live in a concurrent map. Only
 * issueChallenge serializes callers, so at most one challenge reaches the handler at a time.
 */
package com.esri.arcgisruntime.internal.security;

import com.esri.arcgisruntime.internal.io.request.portal.UrlUtils;
import com.esri.arcgisruntime.security.AuthenticationChallenge;
import com.esri.arcgisruntime.security.AuthenticationChallengeHandler;
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse;
import com.esri.arcgisruntime.security.OAuthConfiguration;
import com.esri.arcgisruntime.security.SelfSignedCertificateListener;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The state behind AuthenticationManager: the challenge handler, the OAuth configurations (by portal URL
 * key) and the TLS settings.
 */
public final class AuthenticationManagerImpl {

  /**
   * The map is keyed by UrlUtils.getUrlKey of the portal URL; adding under an existing key
   * replaces the old configuration.
   */
  private static final Map<String, OAuthConfiguration> OAUTH_CONFIGURATIONS = new ConcurrentHashMap<>();
  /**
   * This lock guards only issueChallenge; the setters never take it.
   */
  private static final Object CHALLENGE_LOCK = new Object();

  private static volatile AuthenticationChallengeHandler sAuthenticationChallengeHandler;
  private static volatile SelfSignedCertificateListener sSelfSignedCertificateListener;
  private static volatile boolean sTrustAllSigners;
  private static volatile KeyStore sTrustStore;
  private static volatile KeyStore sClientAuthStore;
  private static volatile String sClientAuthPassword;

  private AuthenticationManagerImpl() {
  }

  public static void addOAuthConfiguration(OAuthConfiguration oAuthConfiguration) {
    try {
      // The portal URL string is parsed first, and a malformed one is rethrown as
      // IllegalArgumentException with the URL in the message.
      OAUTH_CONFIGURATIONS.put(UrlUtils.getUrlKey(new URL(oAuthConfiguration.getPortalUrl())), oAuthConfiguration);
    } catch (MalformedURLException e) {
      throw new IllegalArgumentException("Invalid portal URL: " + oAuthConfiguration.getPortalUrl(), e);
    }
  }

  public static void clearOAuthConfigurations() {
    OAUTH_CONFIGURATIONS.clear();
  }

  public static OAuthConfiguration getOAuthConfiguration(String url) throws MalformedURLException {
    // Lookup uses the same key derivation as add, so URLs that map to one key share a
    // configuration; a malformed URL throws MalformedURLException.
    return OAUTH_CONFIGURATIONS.get(UrlUtils.getUrlKey(new URL(url)));
  }

  public static boolean removeOAuthConfiguration(String url) throws MalformedURLException {
    // Returns true only if a configuration existed under the derived key.
    return OAUTH_CONFIGURATIONS.remove(UrlUtils.getUrlKey(new URL(url))) != null;
  }

  public static AuthenticationChallengeHandler getAuthenticationChallengeHandler() {
    return sAuthenticationChallengeHandler;
  }

  public static void setAuthenticationChallengeHandler(AuthenticationChallengeHandler handler) {
    sAuthenticationChallengeHandler = handler;
  }

  /**
   * Hands the challenge to the handler, one challenge at a time; null when no handler is set.
   */
  public static AuthenticationChallengeResponse issueChallenge(AuthenticationChallenge challenge) {
    synchronized (CHALLENGE_LOCK) {
      // Reads the volatile field once into a local, so the null check and the call see the same
      // handler.
      AuthenticationChallengeHandler handler = sAuthenticationChallengeHandler;
      // The handler runs while the lock is held, so a blocking handler stalls every other caller
      // of issueChallenge.
      return handler != null ? handler.handleChallenge(challenge) : null;
    }
  }

  public static SelfSignedCertificateListener getSelfSignedCertificateListener() {
    return sSelfSignedCertificateListener;
  }

  public static void setSelfSignedCertificateListener(SelfSignedCertificateListener listener) {
    sSelfSignedCertificateListener = listener;
  }

  public static boolean isTrustAllSigners() {
    return sTrustAllSigners;
  }

  public static void setTrustAllSigners(boolean trustAll) {
    sTrustAllSigners = trustAll;
  }

  public static void setKeyStores(KeyStore trust, String clientAuthPassword, KeyStore clientAuth)
      throws IOException, KeyStoreException {
    // Keeps the references as given; none of them is checked here.
    sTrustStore = trust;
    sClientAuthPassword = clientAuthPassword;
    sClientAuthStore = clientAuth;
  }

  public static void clearKeyStores() throws IOException {
    sTrustStore = null;
    sClientAuthPassword = null;
    sClientAuthStore = null;
  }

  public static void clearTrustedCertificates() {
    // Drops only the trust store; unlike clearKeyStores, it leaves the client-auth store and
    // password set.
    sTrustStore = null;
  }
}
