/*
 * Gives code that registers credential changed listeners access to the listener each wrapper
 * holds.
 */
package com.esri.arcgisruntime.internal.security;

import com.esri.arcgisruntime.security.Credential;

/**
 * Holds a credential changed listener registered on a credential.
 */
public interface CredentialChangedListenerWrapper {

  Credential.CredentialChangedListener getListener();
}
