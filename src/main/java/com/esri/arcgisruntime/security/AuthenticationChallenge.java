package com.esri.arcgisruntime.security;

import com.esri.arcgisruntime.io.RemoteResource;

import java.io.IOException;

/**
 * Information about an authentication challenge. This object is returned to an AuthenticationChallengeHandler callback
 * whenever an authentication challenge needs to be handled.
 */
public final class AuthenticationChallenge {

	/**
	 * An enumeration of the possible types of challenges.
	 */
	public enum Type {
		/**
		 * A challenge that requires user credentials.
		 */
		USER_CREDENTIAL_CHALLENGE,
		/**
		 * A challenge that requires a response to a self-signed certificate warning.
		 */
		SELF_SIGNED_CHALLENGE,
		/**
		 * A challenge that requires a certificate.
		 */
		CERTIFICATE_CHALLENGE,
		/**
		 * A challenge that requires OAuth credentials.
		 */
		OAUTH_CREDENTIAL_CHALLENGE,
		/**
		 * An unknown challenge.
		 */
		UNKNOWN
	}

	/**
	 * The only mutable field. Everything else is fixed at construction, so PKCE support is the one
	 * thing that can change after the challenge exists, via setPKCESupported.
	 */
	private boolean mIsPKCESupported;

	private final Type mChallengeType;
	private final IOException mException;
	private final RemoteResource mRemoteResource;
	private final int mFailureCount;
	private final String mRemoteResourceOwningSystemUrl;
	private final boolean mIsRemoteResourceFederated;
	private final boolean mIsOAuthApproveChallenge;

	/**
	 * Shorthand for a challenge with no owning system URL that is neither federated nor an OAuth
	 * approve challenge.
	 */
	public AuthenticationChallenge(Type challengeType, IOException exception, RemoteResource remoteResource,
								   int failureCount) {
		this(challengeType, exception, remoteResource, failureCount, null, false, false);
	}

	/**
	 * Gets the underlying exception that caused the authentication challenge. May be null.
	 *
	 * @return the underlying exception that caused the authentication challenge
	 */
	public IOException getException() {
		return mException;
	}

	/**
	 * Gets the number of consecutive times that this authentication challenge has been evoked for the given remote
	 * resource.
	 *
	 * @return the failure count for this remote resource
	 */
	public int getFailureCount() {
		return mFailureCount;
	}

	/**
	 * Gets the remote resource requiring authentication.
	 *
	 * @return the remote resource requiring authentication
	 */
	public RemoteResource getRemoteResource() {
		return mRemoteResource;
	}

	/**
	 * Gets the server url that owns the remoteResource. May be null.
	 *
	 * @return the server url that owns the remoteResource
	 */
	public String getRemoteResourceOwningSystemUrl() {
		return mRemoteResourceOwningSystemUrl;
	}

	/**
	 * Gets the challenge type.
	 *
	 * @return the challenge type
	 */
	public Type getType() {
		return mChallengeType;
	}

	/**
	 * Whether this is an OAuth approve authentication challenge.
	 *
	 * @return if this is an OAuth approve authentication challenge
	 */
	public boolean isOAuthApproveChallenge() {
		return mIsOAuthApproveChallenge;
	}

	/**
	 * Whether the authentication flow using this challenge will use PKCE.
	 *
	 * @return whether the authentication flow will use PKCE
	 */
	public boolean isPKCESupported() {
		return mIsPKCESupported;
	}

	/**
	 * Gets a value indicating whether this {@link #getRemoteResource() resource} is federated.
	 */
	public boolean isRemoteResourceFederated() {
		return mIsRemoteResourceFederated;
	}

	/**
	 * Not part of the constructor. A handler reads whatever value was set before the challenge
	 * reached it.
	 */
	public void setPKCESupported(boolean isPKCESupported) {
		this.mIsPKCESupported = isPKCESupported;
	}

	/**
	 * Only challengeType is checked. The exception, the remote resource and the owning URL may
	 * each be null. failureCount is stored as given, with no range check.
	 */
	public AuthenticationChallenge(Type challengeType, IOException exception, RemoteResource remoteResource,
			int failureCount, String remoteResourceOwningServerUrl, boolean isRemoteResourceFederated,
			boolean isOAuthApproveChallenge) {
		if (challengeType == null) {
			throw new IllegalArgumentException(String.format("Parameter %s must not be null", "challengeType"));
		}
		mChallengeType = challengeType;
		mException = exception;
		mRemoteResource = remoteResource;
		mRemoteResourceOwningSystemUrl = remoteResourceOwningServerUrl;
		mIsRemoteResourceFederated = isRemoteResourceFederated;
		mFailureCount = failureCount;
		mIsOAuthApproveChallenge = isOAuthApproveChallenge;
	}

}
