package com.esri.arcgisruntime.security;

import com.esri.arcgisruntime.impl.concurrent.BackgroundExecutor;
import com.esri.arcgisruntime.internal.concurrent.CallableFuture;
import com.esri.arcgisruntime.impl.request.RequestContext;
import com.esri.arcgisruntime.internal.io.request.portal.UrlUtils;
import com.esri.arcgisruntime.internal.io.request.portal.oauth.TokenRequest;
import com.esri.arcgisruntime.support.portal.LocaleUtils;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.io.RequestConfiguration;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * Provides a way to configure how the credential will be retrieved from a portal and provides a function for
 * retrieving the credential.
 */
public final class OAuthTokenCredentialRequest {

  private final String mPortalUrl;
  private final String mClientId;
  private final String mRedirectUri;
  private final TokenRequest mRequest;

  /**
   * Creates a new instance of this class with the specified portal url and authorization code received from a
   * webview-based OAuth challenge.
   *
   * @param portalUrl         portal URL to which the client must authenticate
   * @param requestConfig     configuration parameters that will be used to execute the request
   * @param clientId          OAuth 2.0 client id which is registered with the portal
   * @param authorizationCode OAuth 2.0 authorization code
   * @param redirectUri       the OAuth 2.0 redirect URI that is registered with the portal for this custom URL scheme
   */
  public OAuthTokenCredentialRequest(String portalUrl, RequestConfiguration requestConfig,
      String clientId, String redirectUri, String authorizationCode) {
    // An expiration of 0 is passed on unchanged.
    this(portalUrl, requestConfig, clientId, redirectUri, authorizationCode, 0);
  }

  /**
   * Creates a new instance of this class with the specified portal url, authorization code, and OAuth 2.0 access token
   * expiration interval received from a webview-based OAuth challenge.
   *
   * @param portalUrl         portal URL to which the client must authenticate
   * @param requestConfig     configuration parameters that will be used to execute the request
   * @param clientId          OAuth 2.0 client id which is registered with the portal
   * @param authorizationCode OAuth 2.0 authorization code
   * @param expiration        expiration interval for the OAuth 2.0 access token
   * @param redirectUri       the OAuth 2.0 redirect URI that is registered with the portal for this custom URL scheme
   */
  public OAuthTokenCredentialRequest(String portalUrl, RequestConfiguration requestConfig,
      String clientId, String redirectUri, String authorizationCode, long expiration) {

    // The PKCE values are null, so the exchange carries no verifier or challenge.
    this(portalUrl, requestConfig, clientId, redirectUri, authorizationCode, expiration, null, null, null);
  }

  /**
   * Creates a new instance of this class with the specified portal url, authorization code, OAuth 2.0 access token
   * expiration interval, and PKCE parameters received from a WebView-based OAuth challenge.
   *
   * @param portalUrl         portal URL to which the client must authenticate
   * @param requestConfig     configuration parameters that will be used to execute the request
   * @param clientId          OAuth 2.0 client id which is registered with the portal
   * @param authorizationCode OAuth 2.0 authorization code
   * @param expiration        expiration interval for the OAuth 2.0 access token
   * @param redirectUri       the OAuth 2.0 redirect URI that is registered with the portal for this custom URL scheme
   * @param codeVerifier      the PKCE code verifier
   * @param codeChallenge     the PKCE code challenge
   * @param codeChallengeMethod the PKCE code challenge method (PLAIN or S256)
   */
  public OAuthTokenCredentialRequest(String portalUrl, RequestConfiguration requestConfig,
      String clientId, String redirectUri, String authorizationCode, long expiration,
      String codeVerifier, String codeChallenge, String codeChallengeMethod) {

    // The stored URL is the normalized one, so credentials produced here carry the normalized
    // form.
    final String internalPortalUrl = UrlUtils.normalizeUrl(portalUrl);
    final RequestContext requestContext = new RequestContext(internalPortalUrl, null, requestConfig);
    // The TokenRequest is built once with the AUTH_CODE grant. Every requestCredential or
    // executeAsync call re-executes it with the same authorization code.
    mRequest = new TokenRequest(requestContext, clientId, redirectUri, authorizationCode,
        TokenRequest.GrantType.AUTH_CODE, expiration, codeVerifier, codeChallenge, codeChallengeMethod);
    mPortalUrl = internalPortalUrl;
    mClientId = clientId;
    mRedirectUri = redirectUri;
  }

  /**
   * Gets the URL of the authorization UI page for the specified portal that displays the sign-in and authorization
   * prompts during OAuth 2.0 authentication.
   *
   * @param baseUrl      base url of the ArcGIS portal to which authorization is to be granted
   * @param clientId     OAuth 2.0 client id which is registered with the portal
   * @param redirectUri  the OAuth 2.0 redirect URI that is registered with the portal for this custom URL scheme
   * @param expiration   expiration interval for the OAuth access token
   *
   * @return authorization URL
   */
  public static String getAuthorizationUrl(String baseUrl, String clientId, String redirectUri, long expiration) {

    // The culture is read from the current locale on each call, not cached.
    String culture = LocaleUtils.getCurrentCulture();

    return getAuthorizationUrl(baseUrl, clientId, redirectUri, expiration, culture);
  }

  /**
   * Gets the URL of the authorization UI page for the specified portal that displays the sign-in and authorization
   * prompts during OAuth 2.0 authentication.
   *
   * @param baseUrl      base url of the ArcGIS portal to which authorization is to be granted
   * @param clientId     OAuth 2.0 client id which is registered with the portal
   * @param redirectUri  the OAuth 2.0 redirect URI that is registered with the portal for this custom URL scheme
   * @param expiration   expiration interval for the OAuth access token
   * @param culture      language and culture of the locale
   *
   * @return authorization URL
   */
  public static String getAuthorizationUrl(String baseUrl, String clientId, String redirectUri, long expiration, String culture) {

    // No PKCE values are passed, so the URL carries no challenge.
    return getAuthorizationUrl(baseUrl, clientId, redirectUri, expiration, culture, null, null);
  }

  /**
   * Gets the URL of the authorization UI page for the specified portal that displays the sign-in and authorization
   * prompts during OAuth 2.0 authentication.
   *
   * @param baseUrl      base url of the ArcGIS portal to which authorization is to be granted
   * @param clientId     OAuth 2.0 client id which is registered with the portal
   * @param redirectUri  the OAuth 2.0 redirect URI that is registered with the portal for this custom URL scheme
   * @param expiration   expiration interval for the OAuth access token
   * @param culture      language and culture of the locale
   * @param codeChallenge     the PKCE code challenge
   * @param codeChallengeMethod the PKCE code challenge method (PLAIN or S256)
   *
   * @return authorization URL
   */
  public static String getAuthorizationUrl(String baseUrl, String clientId, String redirectUri, long expiration, String culture, String codeChallenge, String codeChallengeMethod) {

    // Normalizing here means callers may pass the base URL in any form UrlUtils accepts.
    String internalBaseUrl = UrlUtils.normalizeUrl(baseUrl);

    return TokenRequest.buildAuthorizationUrl(internalBaseUrl, clientId, redirectUri, expiration, culture, codeChallenge, codeChallengeMethod);
  }

  /**
   * Issues a new OAuth token request and returns the OAuthTokenCredential for the current session.
   *
   * @return OAuthTokenCredential for the current session
   * @throws IOException if an error occurs during the credential request
   */
  OAuthTokenCredential requestCredential() throws IOException {

    final OAuthTokenCredential credential = mRequest.execute();
    // The credential needs these three values for later refresh, exchange and revoke calls, which
    // build their requests from them. They are set after execute, which fills only the response
    // fields.
    credential.setPortalUrl(mPortalUrl);
    credential.setClientId(mClientId);
    credential.setRedirectUri(mRedirectUri);
    return credential;
  }

  /**
   * Asynchronously issues a new OAuth token request and returns the OAuthTokenCredential for the current session.
   *
   * @return a {@link ListenableFuture} which will resolve to an {@link OAuthTokenCredential} for the current session
   */
  public ListenableFuture<OAuthTokenCredential> executeAsync() {

    // The request runs on the shared background executor, and any IOException fails the returned
    // future.
    final CallableFuture<OAuthTokenCredential> future = new CallableFuture<>(new Callable<OAuthTokenCredential>() {
      @Override
      public OAuthTokenCredential call() throws IOException {

        return requestCredential();
      }
    });
    BackgroundExecutor.getExecutor().execute(future);
    return  future;
  }
}
