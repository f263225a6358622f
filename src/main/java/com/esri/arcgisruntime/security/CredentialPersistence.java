package com.esri.arcgisruntime.security;

/**
 * Where the credential cache keeps its credentials between runs.
 */
public interface CredentialPersistence {

  /**
   * Called with the credential cache as JSON whenever it changes.
   */
  void saveCredentials(String credentialCacheJson);

  /**
   * The credential cache JSON saved before, or null.
   */
  String loadCredentials();
}
