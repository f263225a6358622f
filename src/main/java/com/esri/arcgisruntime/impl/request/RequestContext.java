package com.esri.arcgisruntime.impl.request;

import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.security.Credential;

/**
 * What a request is sent with: the URI of the resource it belongs to, its credential and its request
 * configuration (either may be null).
 */
public final class RequestContext {

  private final String mUri;
  private final Credential mCredential;
  private final RequestConfiguration mRequestConfiguration;

  public RequestContext(String uri, Credential credential, RequestConfiguration requestConfiguration) {
    mUri = uri;
    mCredential = credential;
    mRequestConfiguration = requestConfiguration;
  }

  public String getUri() {
    return mUri;
  }

  public Credential getCredential() {
    return mCredential;
  }

  public RequestConfiguration getRequestConfiguration() {
    return mRequestConfiguration;
  }
}
