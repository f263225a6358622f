package com.esri.arcgisruntime.security;

import com.esri.arcgisruntime.internal.security.TokenImpl;

/**
 * Token based credential.
 */
public interface TokenCredential {

  /**
   * @return the existing token or null if there is none
   */
  public TokenImpl getToken();

  /**
   * Sets or resets the token.
   *
   * @param token the token, or null to reset it
   */
  public void setToken(TokenImpl token);
}
