/*
 * Builds OAuth token requests against a portal, along with the matching sign-in URL. The
 * constructor posts the client id, grant type, redirect URI, code verifier, and either the code or
 * the refresh token to the token endpoint without authentication. parse maps the JSON reply to an
 * OAuthTokenCredential. buildAuthorizationUrl is static and independent of any request. It
 * produces the sign-in page a user visits to obtain the authorization code, which a later
 * AUTH_CODE request then sends.
 */
package com.esri.arcgisruntime.internal.io.request.portal.oauth;

import com.esri.arcgisruntime.impl.network.rest.portal.PortalRequest;
import com.esri.arcgisruntime.internal.util.JsonUtil;
import com.esri.arcgisruntime.internal.util.StringUtils;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.security.OAuthTokenCredential;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Gets OAuth tokens from a portal: POST {portal}/sharing/rest/oauth2/token for an authorization code, a
 * refresh token, or the exchange of a refresh token for a new one. A response with a refresh token is also
 * set as the resource's credential.
 */
public final class TokenRequest extends PortalRequest<OAuthTokenCredential> {

  /** The OAuth grant a token request uses. */
  public enum GrantType {
    AUTH_CODE("authorization_code"),
    REFRESH_TOKEN("refresh_token"),
    EXCHANGE_REFRESH_TOKEN("exchange_refresh_token");

    private final String mValue;

    GrantType(String value) {
      mValue = value;
    }

    @Override
    public String toString() {
      return mValue;
    }
  }

  private static final String AUTHORIZE_PATH = "/sharing/rest/oauth2/authorize";
  private static final String TOKEN_PATH = "/sharing/rest/oauth2/token";

  /**
   * Kept so that parse can set the returned credential on the resource.
   */
  private final RemoteResource mResource;

  /**
   * @param codeOrToken the authorization code (AUTH_CODE) or the refresh token
   * @param expiration  the expiration of the refresh token in minutes (0 for the portal default)
   */
  public TokenRequest(RemoteResource resource, String clientId, String redirectUri, String codeOrToken,
      GrantType grantType, long expiration, String codeVerifier, String codeChallenge, String codeChallengeMethod) {
    super(resource, resource.getUri() + TOKEN_PATH);
    mResource = resource;
    setPost(true);
    setAuthenticated(false);
    addParameter("client_id", clientId);
    addParameter("grant_type", grantType);
    addParameter("redirect_uri", redirectUri);
    // AUTH_CODE sends the value as code; both refresh grants send it as refresh_token.
    addParameter(grantType == GrantType.AUTH_CODE ? "code" : "refresh_token", codeOrToken);
    addParameter("code_verifier", codeVerifier);
    // Zero or a negative expiration leaves the parameter out, so the portal's default applies.
    if (expiration > 0) {
      addParameter("refresh_token_expiration", expiration);
    }
  }

  @Override
  protected OAuthTokenCredential parse(byte[] body) {
    OAuthTokenCredential credential = JsonUtil.fromJson(toText(body), OAuthTokenCredential.class);
    // Only a credential carrying a refresh token replaces the resource's credential. A null
    // result, or one without a refresh token, leaves the resource unchanged and is still returned.
    if (credential != null && credential.getRefreshToken() != null) {
      mResource.setCredential(credential);
    }
    return credential;
  }

  /**
   * The page a user signs in on: {portal}/sharing/rest/oauth2/authorize?client_id=..&response_type=code
   * &expiration=..&redirect_uri=..[&locale=..][&code_challenge=..&code_challenge_method=..].
   */
  public static String buildAuthorizationUrl(String portalUrl, String clientId, String redirectUri, long expiration,
      String culture, String codeChallenge, String codeChallengeMethod) {
    // Each text value is URL-encoded, so a client id "a b" is sent as client_id=a+b. The
    // expiration is appended as a plain number.
    StringBuilder url = new StringBuilder(portalUrl).append(AUTHORIZE_PATH)
        .append("?client_id=").append(encode(clientId))
        .append("&response_type=code")
        .append("&expiration=").append(expiration)
        .append("&redirect_uri=").append(encode(redirectUri));
    // locale is added only for a non-empty culture.
    if (StringUtils.isNotEmpty(culture)) {
      url.append("&locale=").append(encode(culture));
    }
    // The challenge method is sent only alongside a non-empty challenge; without a challenge,
    // neither is added.
    if (StringUtils.isNotEmpty(codeChallenge)) {
      url.append("&code_challenge=").append(encode(codeChallenge));
      url.append("&code_challenge_method=").append(encode(codeChallengeMethod));
    }
    return url.toString();
  }

  private static String encode(String value) {
    try {
      // A null value is encoded as an empty string, so a missing redirect URI yields
      // "redirect_uri=" with nothing after it.
      return URLEncoder.encode(value != null ? value : "", "UTF-8");
    } catch (UnsupportedEncodingException e) {
      // UTF-8 is a charset every Java platform must support; the checked exception is only
      // rethrown unchecked.
      throw new IllegalStateException(e);
    }
  }
}
