/*
 * Holds one credential changed listener, fixed at construction, and returns it from getListener;
 * this is the plain CredentialChangedListenerWrapper.
 */
package com.esri.arcgisruntime.internal.security;

import com.esri.arcgisruntime.security.Credential;

public final class DefaultCredentialChangedListenerWrapper implements CredentialChangedListenerWrapper {

  private final Credential.CredentialChangedListener mListener;

  public DefaultCredentialChangedListenerWrapper(Credential.CredentialChangedListener listener) {
    mListener = listener;
  }

  @Override
  public Credential.CredentialChangedListener getListener() {
    return mListener;
  }
}
