package com.esri.arcgisruntime.security;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import com.esri.arcgisruntime.impl.concurrent.BackgroundExecutor;
import com.esri.arcgisruntime.internal.concurrent.CallableFuture;
import com.esri.arcgisruntime.internal.io.request.portal.UrlUtils;
import com.esri.arcgisruntime.support.portal.LocaleUtils;
import com.esri.arcgisruntime.internal.security.DefaultAuthenticationChallengeHandlerImpl;
import com.esri.arcgisruntime.internal.util.StringUtils;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.io.HttpResponseException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;

/**
 * Handles and manages the OAuth 2.0 style login flow for the ArcGIS Portal's OAuth 2.0 workflows thereby producing
 * {@link OAuthTokenCredential} objects.
 */
public final class OAuthLoginManager {

  /**
   * The portal URL, client id, redirect URI and expiration are fixed at construction. Only the
   * culture and the PKCE pair can change afterwards.
   */
  private final String mPortalUrl;
  private final String mClientId;
  private final String mRedirectUri;
  private final int mExpiration;

  /**
   * Both PKCE fields stay null until setupPKCEParameters runs. Until then the login proceeds
   * without a code challenge or verifier.
   */
  private String mCodeVerifier;
  private String mCodeChallenge;

  private static final String PKCE_CODE_CHALLENGE_METHOD = "S256";

  private String mCulture = LocaleUtils.getCurrentCulture();

  /**
   * Creates a new instance of this class with the specified portal url, client id, redirect uri, and expiration
   * interval.
   *
   * @param portalUrl    base url of the ArcGIS portal to which authorization is to be granted
   * @param clientId     OAuth 2.0 client id which is registered with the portal
   * @param redirectUri  the OAuth 2.0 redirect URI that is registered with the portal for this custom URL scheme
   * @param expiration   expiration interval for the OAuth 2.0 access token
   */
  public OAuthLoginManager(String portalUrl, String clientId,
      String redirectUri, int expiration) {

    // The URL is stored normalized. getAuthorizationUrl and OAuthTokenCredentialRequest normalize
    // it again, so any form the caller passes ends up the same.
    mPortalUrl = UrlUtils.normalizeUrl(portalUrl);
    mClientId = clientId;
    mRedirectUri = redirectUri;
    mExpiration = expiration;
  }

  /**
   * The challenge is read at call time. setupPKCEParameters must run before a browser page is
   * launched, and the redirect must be handled by this same instance so the verifier sent matches
   * the challenge. The method constant is always passed here, even when the challenge is null.
   */
  String buildAuthorizationUrl() {

    return OAuthTokenCredentialRequest.getAuthorizationUrl(mPortalUrl, mClientId, mRedirectUri, mExpiration, mCulture,
        mCodeChallenge, PKCE_CODE_CHALLENGE_METHOD);
  }

  /**
   * Requests the final credentials for this OAuth 2.0 flow based on the response contained in the given intent.
   *
   * @param intent intent passed to the activity that is launched via the custom scheme registration according to the
   * OAuth 2.0 standard
   *
   * @return a future that resolves to an OAuth token credential for this portal
   */
  public ListenableFuture<OAuthTokenCredential> fetchOAuthTokenCredentialAsync(Intent intent) {

    // createTokenRequest runs inside the callable. A null intent or an error redirect therefore
    // fails the returned future instead of throwing to the caller.
    final CallableFuture<OAuthTokenCredential> future = new CallableFuture<>(new Callable<OAuthTokenCredential>() {
      @Override
      public OAuthTokenCredential call() throws IOException {

        return createTokenRequest(intent).requestCredential();
      }
    });
    BackgroundExecutor.getExecutor().execute(future);
    return future;
  }

  /**
   * Gets the locale or culture to be used for the OAuth login UI.
   * @return The locale or culture to be used for the OAuth login UI.
   */
  public String getCulture() {

    return mCulture;
  }

  /**
   * Launches the portal's OAuth authorization UI in a web browser.
   *
   * @param context current application or activity context
   */
  public void launchOAuthBrowserPage(Context context) {
    String authorizationUrl = buildAuthorizationUrl();
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(authorizationUrl));
    // FLAG_ACTIVITY_NEW_TASK lets an application context, not only an Activity, start the browser.
    // NO_HISTORY keeps the sign-in page off the back stack.
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
    intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
    context.startActivity(intent);
  }

  /**
   * Launches the portal's OAuth authorization UI in a Custom Tab.
   *
   * @param context current application or activity context
   */
  public void launchOAuthBrowserPageInCustomTabs(Context context) {
    String authorizationUrl = buildAuthorizationUrl();
    CustomTabsIntent.Builder customTabsIntentBuilder = new CustomTabsIntent.Builder();

    // The toolbar colour is optional; when it is null the Custom Tabs default is kept.
    Integer toolbarColor = DefaultAuthenticationChallengeHandlerImpl.getChromeCustomTabsToolbarColor();
    if (toolbarColor != null) {
      customTabsIntentBuilder.setToolbarColor(toolbarColor);
    }

    CustomTabsIntent customTabsIntent = customTabsIntentBuilder.build();
    customTabsIntent.launchUrl(context, Uri.parse(authorizationUrl));
  }

  /**
   * Sets the locale or culture to be used for the OAuth login UI.
   * @param culture The culture or locale to be used for the OAuth login UI.  If not set, this defaults to the current
   * culture determined by {@link LocaleUtils#getCurrentCulture()}
   */
  public void setCulture(String culture) {

    mCulture = culture;
  }

  /** Generates and sets the PKCE (Proof Key for Code Exchange) parameters.
   */
  public void setupPKCEParameters() {
    // Each call replaces the previous pair. A redirect from a page launched before this call will
    // then be checked against the new verifier.
    String verifier = generateCodeVerifier();
    mCodeVerifier = verifier;
    try {
      mCodeChallenge = computeCodeChallenge(verifier);
    } catch (NoSuchAlgorithmException e) {
      // If SHA-256 is unavailable, both values are cleared together. The flow then runs without
      // PKCE rather than sending a verifier whose challenge never reached the portal.
      mCodeVerifier = null;
      mCodeChallenge = null;
    }
  }

  /**
   * Creates a new {@link OAuthTokenCredentialRequest} based on the given intent containing
   * information about the success or failure of this authentication challenge.
   *
   * @param intent      intent passed on redirect from the custom URL scheme registered with the OS
   * @return the token request configured using the given intent
   */
  private OAuthTokenCredentialRequest createTokenRequest(Intent intent) throws IOException {

    if (intent == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "intent"));
    }

    if (intent.getData() == null) {
      throw new IllegalArgumentException("Passed intent contains no URI data.");
    }

    final Uri uri = intent.getData();

    // The checks run in order: intent, then URI data, then scheme. The first two raise
    // IllegalArgumentException and the scheme check raises IOException.
    if (uri.getScheme() == null) {
      throw new IOException("Invalid schema could not be parsed: " + uri.toString());
    }

    String errorCode = uri.getQueryParameter("error");
    String errorDescription = uri.getQueryParameter("error_description");
    final String authorizationCode = uri.getQueryParameter("code");

    // An error parameter takes precedence over any code parameter in the same URI. Only
    // access_denied becomes a CancellationException; every other error becomes an IOException.
    if (StringUtils.isNotEmpty(errorCode)) {
      String message = "Error code - " + errorCode + ", with description: \"" + errorDescription + "\"";
      if (errorCode.equals("access_denied")) {
        // User cancelled.
        CancellationException cancellationException = new CancellationException("User cancelled authentication challenge");

        // For access_denied, a code such as "403" gives an HttpResponseException(403) cause. A
        // non-numeric or missing code gives an IOException cause carrying the same message.
        if (StringUtils.isNotEmpty(authorizationCode)) {
          try {
            // The code parameter is treated as an HTTP status code.
            cancellationException.initCause(new HttpResponseException(Integer.parseInt(authorizationCode), message));
          } catch (NumberFormatException e) {
            cancellationException.initCause(new IOException(message));
          }
        } else {
          cancellationException.initCause(new IOException(message));
        }
        throw cancellationException;
      } else {
        throw new IOException(message, null);
      }
    }
    // If no error message, continue.
    else if (StringUtils.isEmpty(authorizationCode)) {
      throw new IOException("Authorization code was not found in the return URL: " + uri.toString());
    }

    // The method is sent only with a non-empty challenge, so a failed or skipped PKCE setup yields
    // a plain authorization-code request.
    String codeChallengeMethod = (StringUtils.isNotEmpty(mCodeChallenge)) ? PKCE_CODE_CHALLENGE_METHOD : null;
    return new OAuthTokenCredentialRequest(mPortalUrl, null, mClientId, mRedirectUri,
        authorizationCode, mExpiration, mCodeVerifier, mCodeChallenge, codeChallengeMethod);
  }

  private static String generateCodeVerifier() {
    // The verifier is the encoded form of 96 bytes from SecureRandom, not the raw bytes.
    byte[] code = new byte[96];
    new SecureRandom().nextBytes(code);
    return StringUtils.encodeToString(code);
  }

  private static String computeCodeChallenge(String codeVerifier) throws NoSuchAlgorithmException {
    // The challenge is the SHA-256 of the verifier string's UTF-8 bytes, encoded with the same
    // StringUtils encoding as the verifier.
    MessageDigest digest = MessageDigest.getInstance("SHA-256");
    digest.reset();
    byte[] codeChallengeHashBytes = digest.digest(codeVerifier.getBytes(StandardCharsets.UTF_8));
    return StringUtils.encodeToString(codeChallengeHashBytes);
  }
}
