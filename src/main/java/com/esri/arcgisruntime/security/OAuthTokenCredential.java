package com.esri.arcgisruntime.security;

import com.esri.arcgisruntime.impl.concurrent.BackgroundExecutor;
import com.esri.arcgisruntime.internal.concurrent.CallableFuture;
import com.esri.arcgisruntime.impl.request.RequestContext;
import com.esri.arcgisruntime.internal.io.request.portal.RevokeTokenRequest;
import com.esri.arcgisruntime.internal.io.request.portal.oauth.TokenRequest;
import com.esri.arcgisruntime.internal.security.TokenImpl;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.io.RemoteResource;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.Calendar;
import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * Represents authentication information for an ArcGIS Portal and provides access to the required credential values
 * used for authentication. An instance of this class is produced by the
 * {@link OAuthLoginManager#fetchOAuthTokenCredentialAsync(Intent)}
 * function.
 */
public final class OAuthTokenCredential extends Credential implements TokenCredential {

  /**
   * 24 × 3600 × 1000 = 86,400,000 ms, well inside int range.
   */
  private static final int TWENTYFOUR_HOURS_IN_MILLISECONDS = 24 * 3600 * 1000;

  @SerializedName("access_token")
  private String mAccessToken;

  @SerializedName("expires_in")
  private long mExpiresIn;

  @SerializedName("refresh_token")
  private String mRefreshToken;
  /**
   * Both clocks start when the object is constructed. A credential parsed from a token response
   * therefore counts its lifetimes from parse time.
   */
  private long mCreation = System.currentTimeMillis();
  private String mPortalUrl;
  private String mClientId;
  private String mRedirectUri;
  private long mRefreshTokenExpirationInterval;
  private long mRefreshTokenCreation = System.currentTimeMillis();
  private boolean mCanExchangeRefreshToken;
  private String mCodeVerifier;
  private String mCodeChallenge;
  private String mCodeChallengeMethod;
  private TokenImpl mServerToken;

  /**
   * This class has a private constructor and should not be instantiated by outside callers.
   */
  private OAuthTokenCredential() {
  }

  /**
   * Checks and refreshes the credential tokens. First tries to exchange the refresh token; then, if the access token
   * is expired, the refresh token is used to get a new access token.
   *
   * @return true, if tokens were refreshed
   * @throws IOException if the tokens cannot be refreshed
   */
  public synchronized boolean checkTokensAndRefresh() throws IOException {
    // The exchange is tried first. If it replaces the access token, the expiry check below usually
    // finds it valid and skips the refresh. Only calls through this method are serialized; direct
    // calls to exchangeRefreshToken or refreshToken are not locked.
    boolean wasRefresherUsed = false;

    wasRefresherUsed = exchangeRefreshToken();

    if (isAccessTokenExpired()) {
      refreshToken();
      wasRefresherUsed = true;
    }
    return wasRefresherUsed;
  }

  /**
   * equals and hashCode cover every field except mServerToken. The creation times mean a
   * credential stops equalling its copy once either one refreshes.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    OAuthTokenCredential that = (OAuthTokenCredential) o;
    return mExpiresIn == that.mExpiresIn &&
        mCreation == that.mCreation &&
        mRefreshTokenExpirationInterval == that.mRefreshTokenExpirationInterval &&
        mRefreshTokenCreation == that.mRefreshTokenCreation &&
        mCanExchangeRefreshToken == that.mCanExchangeRefreshToken &&
        Objects.equals(mUsername, that.mUsername) &&
        Objects.equals(mAccessToken, that.mAccessToken) &&
        Objects.equals(mRefreshToken, that.mRefreshToken) &&
        Objects.equals(mPortalUrl, that.mPortalUrl) &&
        Objects.equals(mClientId, that.mClientId) &&
        Objects.equals(mRedirectUri, that.mRedirectUri) &&
        Objects.equals(mCodeVerifier, that.mCodeVerifier) &&
        Objects.equals(mCodeChallenge, that.mCodeChallenge) &&
        Objects.equals(mCodeChallengeMethod, that.mCodeChallengeMethod);
  }

  /**
   * Attempts to exchange the {@link #mRefreshToken} for a new refresh token and access token.
   *
   * @return true, if the exchange was performed
   * @throws IOException if a network error occurs or the token exchange fails
   */
  public boolean exchangeRefreshToken() throws IOException {

    // Exchange only when the refresh token expiration interval is negative, the refresh token was created more than
    // 24 hours ago and exchanging is allowed.
    if (getRefreshTokenExpirationInterval() >= 0 ||
        getRefreshTokenExpiration() > System.currentTimeMillis() ||
        !isCanExchangeRefreshToken()) {
      // With mRefreshTokenCreation at T, the exchange becomes possible from T + 86,400,000 ms. An
      // interval of exactly 0 counts as non-negative and blocks it.
      return false;
    }

    final RequestContext requestContext = new RequestContext(mPortalUrl, null, null);

    final TokenRequest request = new TokenRequest(requestContext, mClientId, mRedirectUri, mRefreshToken,
        TokenRequest.GrantType.EXCHANGE_REFRESH_TOKEN, mRefreshTokenExpirationInterval,
        mCodeVerifier, mCodeChallenge, mCodeChallengeMethod);

    final OAuthTokenCredential updatedCredential = request.execute();

    // Fields change only after execute returns. If the request throws, the credential keeps its
    // old tokens and times.
    mCreation = System.currentTimeMillis();
    mRefreshTokenCreation = System.currentTimeMillis();
    mAccessToken = updatedCredential.mAccessToken;
    mExpiresIn = updatedCredential.mExpiresIn;
    mRefreshToken = updatedCredential.mRefreshToken;
    notifyCredentialChanged();
    return true;
  }

  /**
   * Gets the OAuth 2.0 access value used for accessing ArcGIS Portal.
   *
   * @return OAuth 2.0 access value used for accessing ArcGIS Portal
   */
  public String getAccessToken() {
    return mAccessToken;
  }

  /**
   * Gets the Calendar instance representing the time when the current access token will expire. The expiration
   * time is the creation time of the access token plus {@link OAuthTokenCredential#getExpiresIn}, converted to
   * milliseconds.
   *
   * @return the expiration time of the current access token
   */
  public Calendar getExpiration() {

    // expires_in is in seconds. For example, 7200 puts expiry 7,200,000 ms after mCreation, and 0
    // makes the token expired from its creation.
    return CoreConverter.toCalendar(mCreation + mExpiresIn * 1000);
  }

  /**
   * Gets the number of seconds that the access token remains valid. Once the access token expires, a new access token
   * can be generated using the refresh token.
   *
   * @return number of seconds until the access token expires
   */
  public long getExpiresIn() {
    return mExpiresIn;
  }

  /**
   * Gets the OAuth 2.0 refresh value used to generate a new access token.
   *
   * @return OAuth 2.0 refresh value used to generate a new access token
   */
  public String getRefreshToken() {
    return mRefreshToken;
  }

  @Override
  public TokenImpl getToken() {
    // Clearing an expired server token goes through setToken, so this getter can fire a change
    // notification.
    if (mServerToken != null) {
      final Calendar expiration = mServerToken.getExpiration();
      if (expiration.getTimeInMillis() <= System.currentTimeMillis()) {
        setToken(null);
      }
    }

    return mServerToken;
  }

  /**
   * Obtains the user name used for authentication.
   *
   * @return user name used for authentication
   */
  @Override
  public String getUsername() {
    return mUsername;
  }

  @Override
  public int hashCode() {
    return Objects.hash(
        mAccessToken,
        mUsername,
        mExpiresIn,
        mRefreshToken,
        mCreation,
        mPortalUrl,
        mClientId,
        mRedirectUri,
        mRefreshTokenExpirationInterval,
        mRefreshTokenCreation,
        mCanExchangeRefreshToken,
        mCodeVerifier,
        mCodeChallenge,
        mCodeChallengeMethod);
  }

  /**
   * Checks whether or not the access tokens are expired.
   *
   * @return true, if the access tokens are expired
   */
  public boolean isAccessTokenExpired() {
    // An expiry equal to the current time already counts as expired.
    return getExpiration().getTimeInMillis() <= System.currentTimeMillis();
  }

  /**
   * Refreshes the access token using the refresh token.
   *
   * @return the updated access token
   * @throws IOException if unable to refresh the {@link #mAccessToken}
   */
  public String refreshToken() throws IOException {
    // The context object is kept because the new refresh token is read from the credential
    // attached to it after execute.
    final RemoteResource resource = new RequestContext(mPortalUrl, null, null);

    final TokenRequest request = new TokenRequest(resource, mClientId, mRedirectUri, mRefreshToken,
        TokenRequest.GrantType.REFRESH_TOKEN, mRefreshTokenExpirationInterval,
        mCodeVerifier, mCodeChallenge, mCodeChallengeMethod);

    final OAuthTokenCredential updatedCredential = request.execute();

    mCreation = System.currentTimeMillis();

    mAccessToken = updatedCredential.getAccessToken();
    mExpiresIn = updatedCredential.getExpiresIn();
    final Credential resourceCredential = resource.getCredential();
    // When that credential is not an OAuthTokenCredential, the old refresh token and its creation
    // time are kept.
    if (resourceCredential instanceof OAuthTokenCredential) {
      mRefreshToken = ((OAuthTokenCredential) resourceCredential).getRefreshToken();
      mRefreshTokenCreation = System.currentTimeMillis();
    }
    notifyCredentialChanged();
    return mAccessToken;
  }

  public ListenableFuture<String> refreshTokenAsync() {
    final CallableFuture<String> future = new CallableFuture<>(new Callable<String>() {
      @Override
      public String call() throws IOException {

        return refreshToken();
      }
    });
    BackgroundExecutor.getExecutor().execute(future);
    return future;
  }

  /**
   * Revokes the {@link #mRefreshToken}.
   *
   * @return true, if the {@link #mRefreshToken} was successfully revoked
   * @throws IOException if a network error occurs
   */
  public boolean revokeToken() throws IOException {
    final RemoteResource resource = new RequestContext(mPortalUrl, null, null);
    // Only the refresh token is sent for revocation. The local tokens are left unchanged.
    final RevokeTokenRequest revokeTokenRequest = new RevokeTokenRequest(resource, mClientId, mRefreshToken,
        RevokeTokenRequest.TokenType.REFRESH_TOKEN, mCodeVerifier);
    return revokeTokenRequest.execute();
  }

  /**
   * This property controls whether this OAuthTokenCredential can use an existing refresh token to obtain a new
   * refresh token.
   *
   * @param canExchangeRefreshToken determines if refresh token is exchanged for a new one after 24 hours.
   */
  public void setCanExchangeRefreshToken(boolean canExchangeRefreshToken) {
    mCanExchangeRefreshToken = canExchangeRefreshToken;
    notifyCredentialChanged();
  }

  /**
   * Each setter fires its own change notification, so requestCredential produces three in a row.
   */
  protected void setClientId(String clientId) {
    mClientId = clientId;
    notifyCredentialChanged();
  }

  /**
   * The Proof Key for Code Exchange (PKCE) parameters that will be included on token requests to portal.
   * @param codeVerifier - a high entropy secret that must be securely stored to be included on token requests to
   *                       portal.
   * @param codeChallenge - a transformation of the code verifier.
   * @param codeChallengeMethod - the method used to transform the code verifier to the code challenge, "S256" or
   *                              "plain".
   */
  public void setPKCEParameters(String codeVerifier, String codeChallenge, String codeChallengeMethod) {
    mCodeVerifier = codeVerifier;
    mCodeChallenge = codeChallenge;
    mCodeChallengeMethod = codeChallengeMethod;
    notifyCredentialChanged();
  }

  /**
   * Sets the portal URL for this credential.
   *
   * @param portalUrl portal URL for this credential
   */
  protected void setPortalUrl(String portalUrl) {
    mPortalUrl = portalUrl;
    notifyCredentialChanged();
  }

  protected void setRedirectUri(String redirectUri) {
    mRedirectUri = redirectUri;
    notifyCredentialChanged();
  }

  public void setRefreshTokenExpirationInterval(long refreshTokenExpirationInterval) {
    mRefreshTokenExpirationInterval = refreshTokenExpirationInterval;
    notifyCredentialChanged();
  }

  @Override
  public void setToken(TokenImpl token) {
    mServerToken = token;
    notifyCredentialChanged();
  }

  private long getRefreshTokenExpiration() {
    return mRefreshTokenCreation + TWENTYFOUR_HOURS_IN_MILLISECONDS;
  }

  private long getRefreshTokenExpirationInterval() {
    return mRefreshTokenExpirationInterval;
  }

  private boolean isCanExchangeRefreshToken() {
    return mCanExchangeRefreshToken;
  }

  @Override
  public OAuthTokenCredential copy() {
    // The copy takes every field that equals compares but starts without a server token.
    final OAuthTokenCredential newCredential = new OAuthTokenCredential();
    newCredential.mAccessToken = mAccessToken;
    newCredential.mUsername = mUsername;
    newCredential.mExpiresIn = mExpiresIn;
    newCredential.mRefreshToken = mRefreshToken;
    newCredential.mCreation = mCreation;
    newCredential.mPortalUrl = mPortalUrl;
    newCredential.mClientId = mClientId;
    newCredential.mRedirectUri = mRedirectUri;
    newCredential.mRefreshTokenExpirationInterval = mRefreshTokenExpirationInterval;
    newCredential.mRefreshTokenCreation = mRefreshTokenCreation;
    newCredential.mCanExchangeRefreshToken = mCanExchangeRefreshToken;
    newCredential.mCodeVerifier = mCodeVerifier;
    newCredential.mCodeChallenge = mCodeChallenge;
    newCredential.mCodeChallengeMethod = mCodeChallengeMethod;
    return newCredential;
  }
}
