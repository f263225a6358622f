package com.esri.arcgisruntime.security;

import com.esri.arcgisruntime.internal.security.TokenImpl;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.util.StringUtils;

import java.util.Calendar;

/**
 * Represents authentication information for an ArcGIS Portal and provides access to the required credential values
 * used for authentication.
 */
public final class UserCredential extends Credential implements TokenCredential {

  /**
   * An instance is either password-based, built from a username and password, or token-based,
   * built from a token and referer with no password. copy tells them apart by these fields.
   */
  private TokenImpl mToken;
  private String mReferer;
  private String mPassword;

  /**
   * Creates instance of {@link UserCredential} with the specified token and referer.
   *
   * @param token   the token used for credential
   * @param referer the referer used for credential
   * @return an instance of {@link UserCredential}
   */
  public static UserCredential createFromToken(String token, String referer) {

    Preconditions.checkNotNull(token, "token");
    Preconditions.checkNotNull(referer, "referer");

    // Both arguments are checked for null, so a token-based credential always starts with a
    // referer.
    return new UserCredential(new TokenImpl(token, Long.MAX_VALUE, false), referer);
  }

  /**
   * Instantiates an instance of this class with the specified username, password, and empty referer.
   *
   * @param username username for the account used to connect to a resource
   * @param password password for the account used to connect to a resource
   */
  public UserCredential(String username, String password) {

    // The referer is left null here.
    this(username, password, null);
  }

  /**
   * Instantiates an instance of this class with the specified username, password, and referer values.
   *
   * @param username   username for the account used to connect to a resource
   * @param password   password for the account used to connect to a resource
   * @param referer    referer URL that establishes the origin of a request
   */
  public UserCredential(String username, String password, String referer) {

    Preconditions.checkNotNull(username, "username");
    Preconditions.checkNotNull(password, "password");

    mUsername = username;
    mPassword = password;
    mReferer = referer;
  }

  private UserCredential(TokenImpl token, String referer) {

    mToken = token;
    mReferer = referer;
  }

  @Override
  public UserCredential copy() {

    // A token-based copy is rebuilt through createFromToken and setUsername. It throws if the
    // referer has since become null. The username is copied only when one was set, since setUsername
    // rejects null and empty values. A password-based copy drops any token.
    if (mPassword == null && mToken != null) {
      final UserCredential photo = createFromToken(mToken.getValue(), mReferer);
      if (!StringUtils.isEmpty(mUsername)) {
        photo.setUsername(mUsername);
      }
      return photo;
    } else {
      return new UserCredential(mUsername, mPassword, mReferer);
    }
  }

  @Override
  public boolean equals(Object o) {

    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    // The token is not compared. Two token-based credentials with the same referer and no username
    // or password are equal whatever their token values. hashCode matches this.
    UserCredential that = (UserCredential) o;

    if (mPassword != null ? !mPassword.equals(that.mPassword) : that.mPassword != null) {
      return false;
    }
    if (mReferer != null ? !mReferer.equals(that.mReferer) : that.mReferer != null) {
      return false;
    }
    return mUsername != null ? mUsername.equals(that.mUsername) : that.mUsername == null;
  }

  /**
   * Gets the password of the user for accessing ArcGIS Portal.
   *
   * @return password of the user for accessing ArcGIS Portal
   */
  public String getPassword() {

    return mPassword;
  }

  /**
   * Gets the URL used for accessing a ArcGIS Portal.
   *
   * @return URL used for accessing a ArcGIS Portal
   */
  public String getReferer() {

    return mReferer;
  }

  @Override
  public TokenImpl getToken() {

    if (mToken != null) {
      final Calendar expiration = mToken.getExpiration();
      if (expiration.getTimeInMillis() <= System.currentTimeMillis()) {
        // An expired token is dropped directly, without the change notification that setToken
        // fires.
        mToken = null;
      }
    }

    return mToken;
  }

  @Override
  public int hashCode() {

    int result = mUsername != null ? mUsername.hashCode() : 0;
    result = 31 * result + (mPassword != null ? mPassword.hashCode() : 0);
    result = 31 * result + (mReferer != null ? mReferer.hashCode() : 0);
    return result;
  }

  /**
   * Sets the password for the authenticating user.
   *
   * @param password password for the authenticating user
   * @throws IllegalArgumentException if the password is null or empty
   */
  public void setPassword(String password) {

    // An empty string is rejected as well as null, even though the message mentions only null.
    if (StringUtils.isEmpty(password)) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "password"));
    }
    mPassword = password;
    notifyCredentialChanged();
  }

  /**
   * Sets the referer URL to let an ArcGIS portal identify the client application.
   *
   * @param referer referer URL to let an ArcGIS portal identify the client application
   */
  public void setReferer(String referer) {

    mReferer = referer;
    notifyCredentialChanged();
  }

  @Override
  public void setToken(TokenImpl token) {

    mToken = token;
    notifyCredentialChanged();
  }

  /**
   * Sets the username for the authenticating user.
   *
   * @param username username for the authenticating user
   * @throws IllegalArgumentException if the username is null or empty
   */
  public void setUsername(String username) {

    // As with the password, both empty and null are rejected.
    if (StringUtils.isEmpty(username)) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "username"));
    }
    mUsername = username;
    notifyCredentialChanged();
  }
}
