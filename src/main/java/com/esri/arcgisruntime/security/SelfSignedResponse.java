package com.esri.arcgisruntime.security;

/**
 * Forming a client response for the {@link SelfSignedCertificateHandler} to either trust or reject the self-signed
 * certificate and the ability to cache the said response.
 *
 * @see SelfSignedCertificateHandler
 */
public final class SelfSignedResponse {
  /**
   * Both flags are final and independent, so a rejection can be cached just like an acceptance.
   */
  private final boolean mTrusted;
  private final boolean mIsCacheEnabled;

  /**
   * Creates a client response for the self-signed certificate handler to trust or reject the certificate.
   *
   * @param trusted whether to trust the self-signed certificate and continue with the server request or not
   * @param isCacheEnabled whether the response should be cached
   */
  public SelfSignedResponse(boolean trusted, boolean isCacheEnabled) {

    mTrusted = trusted;
    mIsCacheEnabled = isCacheEnabled;
  }

  /**
   * Returns whether or not to enable caching.
   *
   * @return whether to enable caching
   */
  public boolean isCacheEnabled() {
    return mIsCacheEnabled;
  }

  /**
   * Returns whether or not to accept the self-signed certificate to continue with the server request.
   *
   * @return whether to accept the self-signed certificate to continue with the server request
   */
  public boolean isTrusted() {
    return mTrusted;
  }
}
