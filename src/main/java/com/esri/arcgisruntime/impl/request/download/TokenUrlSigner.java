/*
 * One static method picks the token by credential type and appends it URL-encoded, leaving the URL
 * as it is when no token is found.
 */
package com.esri.arcgisruntime.impl.request.download;

import com.esri.arcgisruntime.internal.security.TokenImpl;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.security.OAuthTokenCredential;
import com.esri.arcgisruntime.security.UserCredential;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Signs a URL for a plain download: the credential's token goes into the query as "token".
 */
public final class TokenUrlSigner {

  private TokenUrlSigner() {
  }

  /**
   * The URL with the credential's token added (OAuth access token or user credential token); unchanged
   * without a credential or token.
   */
  public static String a(String url, Credential credential) {
    String token = null;
    if (credential instanceof OAuthTokenCredential) {
      token = ((OAuthTokenCredential) credential).getAccessToken();
    } else if (credential instanceof UserCredential) {
      TokenImpl userToken = ((UserCredential) credential).getToken();
      token = userToken != null ? userToken.getValue() : null;
    }
    // Any other credential type, a null credential or a missing token lands here.
    if (token == null) {
      return url;
    }
    try {
      // The separator follows the URL: a/b?f=json gives a/b?f=json&token=..., while a/b gives
      // a/b?token=....
      return url + (url.contains("?") ? "&" : "?") + "token=" + URLEncoder.encode(token, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      // UTF-8 is required on every Java platform, so this branch is not reached.
      throw new IllegalStateException(e);
    }
  }
}
