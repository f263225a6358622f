/*
 * A single-method callback invoked with an event describing the credential change.
 */
package com.esri.arcgisruntime.security;

/**
 * Told when the credential of a portal changes.
 */
public interface CredentialChangedListener {

  void credentialChanged(CredentialChangedEvent credentialChangedEvent);
}
