/*
 * A plain holder that lets any URI, credential and configuration be passed wherever a
 * RemoteResource is expected, as EnvironmentRequestHandler does.
 */
package com.esri.arcgisruntime.impl.request;

import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.security.Credential;

/**
 * What a request is sent with: the URI of the resource it belongs to, its credential and its request
 * configuration (either may be null).
 */
public final class RequestContext implements RemoteResource {

  private final String mUri;
  /**
   * The two fields are volatile, so a credential or configuration set on one thread is seen by
   * readers on other threads. The URI cannot change after construction.
   */
  private volatile Credential mCredential;
  private volatile RequestConfiguration mRequestConfiguration;

  public RequestContext(String uri, Credential credential, RequestConfiguration requestConfiguration) {
    mUri = uri;
    mCredential = credential;
    mRequestConfiguration = requestConfiguration;
  }

  @Override
  public String getUri() {
    return mUri;
  }

  @Override
  public Credential getCredential() {
    return mCredential;
  }

  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mRequestConfiguration;
  }

  @Override
  public void setCredential(Credential credential) {
    mCredential = credential;
  }

  @Override
  public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    mRequestConfiguration = requestConfiguration;
  }
}
