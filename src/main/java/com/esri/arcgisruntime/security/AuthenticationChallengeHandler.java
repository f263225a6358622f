/*
 * A single-method callback that receives a challenge and returns the response to it.
 */
package com.esri.arcgisruntime.security;

/**
 * Answers the authentication challenges the runtime issues.
 */
public interface AuthenticationChallengeHandler {

  AuthenticationChallengeResponse handleChallenge(AuthenticationChallenge challenge);
}
