package com.esri.arcgisruntime.security;

/**
 * A response to an authentication challenge.
 */
public final class AuthenticationChallengeResponse {

	/**
	 * An enumeration of the possible actions you can take in response to an authentication challenge.
	 */
	public enum Action {
		/**
		 * Authentication should continue using the credential.
		 */
		CONTINUE_WITH_CREDENTIAL,
		/**
		 * Authentication should continue after accepting a self-signed certificate.
		 */
		CONTINUE_WITH_SELF_SIGNED_RESPONSE,
		/**
		 * Authentication should continue after applying a configured client certificate to the current TLS session.
		 */
		CONTINUE_AFTER_APPLYING_CLIENT_CERT,
		/**
		 * Authentication should not continue.
		 */
		CANCEL
	}

	private final Action mAction;

	private final Object mParam;

	private final Exception mAuthenticationError;

	/**
	 * The authentication error is always null here. Neither action nor param is checked, so either
	 * may be null.
	 */
	public AuthenticationChallengeResponse(Action action, Object param) {
		mAction = action;
		mParam = param;
		mAuthenticationError = null;
	}

	/**
	 * Gets the action.
	 *
	 * @return the action
	 */
	public Action getAction() {
		return mAction;
	}

	/**
	 * Gets the authentication error.
	 *
	 * @return the authentication error
	 */
	public Exception getAuthenticationError() {
		return mAuthenticationError;
	}

	/**
	 * Gets the response to the authentication challenge.
	 *
	 * @return the response object
	 */
	public Object getParam() {
		return mParam;
	}

	/**
	 * An error response always carries CANCEL and a null param, so a response cannot report an
	 * error and continue.
	 */
	public AuthenticationChallengeResponse(Exception error) {
		mAuthenticationError = error;
		mAction = Action.CANCEL;
		mParam = null;
	}

}
