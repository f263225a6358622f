package com.esri.arcgisruntime.security;

import com.esri.arcgisruntime.internal.security.AuthenticationManagerImpl;
import com.esri.arcgisruntime.internal.security.CredentialCacheImpl;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.concurrent.ListenableFuture;

import java.io.IOException;
import java.net.MalformedURLException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.EventObject;
import java.util.Map;

/**
 * Manages the AuthenticationChallengeHandler and SelfSignedCertificateListener for authentication challenges. Adds,
 * gets, or removes OAuthConfiguration. Sets the trustAllSigners property. Clears the trusted certificate store.
 */
public final class AuthenticationManager {

	/**
	 * All members are static and this constructor is private, so no instance ever exists. Each
	 * method forwards to AuthenticationManagerImpl or CredentialCacheImpl.
	 */
	private AuthenticationManager() {
	}

	/**
	 * Adds an OAuth configuration that your app can use to authorize access to an OAuth-based resource.
	 *
	 * @param oAuthConfiguration the OAuth configuration needed to access an OAuth-based resource
	 */
	public static void addOAuthConfiguration(OAuthConfiguration oAuthConfiguration) {
		// This is the only null check among the top-level methods. The other methods pass their
		// arguments through as given, including null.
		Preconditions.checkNotNull(oAuthConfiguration, "oAuthConfiguration");

		AuthenticationManagerImpl.addOAuthConfiguration(oAuthConfiguration);
	}

	/**
	 * Clears the KeyStore of self-signed certificates.
	 *
	 * @throws IOException if clearing the key stores fails
	 * @see #setSelfSignedCertificateListener(SelfSignedCertificateListener)
	 * @deprecated use clearTrustedCertificates.
	 */
	@Deprecated
	public static void clearKeyStores() throws IOException {

		AuthenticationManagerImpl.clearKeyStores();
	}

	/**
	 * Clears the list of configured OAuth configurations.
	 *
	 * @see #getOAuthConfiguration(String)
	 * @see #addOAuthConfiguration(OAuthConfiguration)
	 * @see #removeOAuthConfiguration(String)
	 */
	public static void clearOAuthConfigurations() {

		AuthenticationManagerImpl.clearOAuthConfigurations();
	}

	/**
	 * Removes all certificates from the trust store that are/were trusted before.
	 */
	public static void clearTrustedCertificates() {
		AuthenticationManagerImpl.clearTrustedCertificates();
	}

	/**
	 * Gets the AuthenticationChallengeHandler to respond to authentication challenges when trying to access secure web
	 * resources.
	 *
	 * @return the AuthenticationChallengeHandler in use
	 */
	public static AuthenticationChallengeHandler getAuthenticationChallengeHandler() {
		return AuthenticationManagerImpl.getAuthenticationChallengeHandler();
	}

	/**
	 * Gets the OAuth configuration using the URL provided.
	 *
	 * @param url the URL string for the OAuth configuration
	 * @return the OAuth configuration for the URL provided
	 * @throws MalformedURLException if unable to create a URL from the input string
	 */
	public static OAuthConfiguration getOAuthConfiguration(String url) throws MalformedURLException {
		// The MalformedURLException comes from parsing url, so the lookup fails on a bad string
		// rather than returning null.
		return AuthenticationManagerImpl.getOAuthConfiguration(url);
	}

	/**
	 * Returns the handler for responding to self-signed certificates.
	 *
	 * @return the handler for responding to self-signed certificates
	 */
	public static SelfSignedCertificateListener getSelfSignedCertificateListener() {
		return AuthenticationManagerImpl.getSelfSignedCertificateListener();
	}

	/**
	 * Gets the trustAllSigners property.
	 *
	 * @return whether trustAllSigners is set
	 */
	public static boolean isTrustAllSigners() {
		return AuthenticationManagerImpl.isTrustAllSigners();
	}

	/**
	 * Removes the OAuth configuration using the URL provided.
	 *
	 * @param url the URL string for the OAuth configuration
	 * @return true if an OAuth configuration was found and removed
	 * @throws MalformedURLException if unable to create a URL from the input string
	 */
	public static boolean removeOAuthConfiguration(String url) throws MalformedURLException {
		// Returns false when no configuration matched. A string that cannot be parsed as a URL
		// throws instead.
		return AuthenticationManagerImpl.removeOAuthConfiguration(url);
	}

	/**
	 * Sets the AuthenticationChallengeHandler to respond to authentication challenges when trying to access secure web
	 * resources.
	 *
	 * @param authenticationChallengeHandler the AuthenticationChallengeHandler
	 */
	public static void setAuthenticationChallengeHandler(
			AuthenticationChallengeHandler authenticationChallengeHandler) {
		// The handler is stored as passed. This layer does not reject null.
		AuthenticationManagerImpl.setAuthenticationChallengeHandler(authenticationChallengeHandler);
	}

	/**
	 * Sets local KeyStores for TLS connections.
	 *
	 * @param trust store of trusted self-signed certificates
	 * @param clientAuthPassword password for clientAuth
	 * @param clientAuth client credentials for TLS connections
	 * @throws IOException if the key stores cannot be read
	 * @throws KeyStoreException if the key stores cannot be read
	 * @deprecated see {@link #setSelfSignedCertificateListener(SelfSignedCertificateListener)}.
	 */
	@Deprecated
	public static void setKeyStores(KeyStore trust, String clientAuthPassword, KeyStore clientAuth)
			throws IOException, KeyStoreException {

		// Forwards both key stores and the password unchanged. Read failures surface as
		// IOException or KeyStoreException.
		AuthenticationManagerImpl.setKeyStores(trust, clientAuthPassword, clientAuth);
	}

	/**
	 * Sets the handler for responding to self-signed certificates.
	 *
	 * @param listener listener for handling self-signed certificate events
	 */
	public static void setSelfSignedCertificateListener(SelfSignedCertificateListener listener) {
		AuthenticationManagerImpl.setSelfSignedCertificateListener(listener);
	}

	/**
	 * Sets the trustAllSigners property.
	 *
	 * @param trustAll the truth condition
	 */
	public static void setTrustAllSigners(boolean trustAll) {
		// Forwarded as is. This layer keeps no copy of the flag.
		AuthenticationManagerImpl.setTrustAllSigners(trustAll);
	}

	/**
	 * Holds a reference to a Credential Cache that is managed internally.
	 */
	public static final class CredentialCache {

		/**
		 * Adds a credential cache changed listener to all of the credential caches.
		 *
		 * @param credentialCacheChangedListener the CredentialCacheChangedListener
		 */
		public static void addCredentialCacheChangedListener(
				CredentialCacheChangedListener credentialCacheChangedListener) {
			// The listener and cache methods always go through the single instance from
			// getInstance(). Persistence is read and set statically on CredentialCacheImpl, so it
			// is not per instance.
			CredentialCacheImpl.getInstance().addCredentialCacheChangedListener(credentialCacheChangedListener);
		}

		/**
		 * Clears all of the credential caches.
		 */
		public static void clear() {
			CredentialCacheImpl.getInstance().clear();
		}

		/**
		 * Gets a credential from all of the credential caches using the parameters.
		 *
		 * @param url the server URL for the requested credential
		 * @return credential the requested credential
		 */
		public static Credential getCredential(String url) {
			return CredentialCacheImpl.getInstance().getCredential(url);
		}

		/**
		 * Returns the current CredentialPersistence setting of the credential cache.
		 *
		 * @return the current CredentialPersistence setting
		 */
		public static CredentialPersistence getPersistence() {
			return CredentialCacheImpl.getPersistence();
		}

		/**
		 * Removes and revokes all credentials from all of the credential caches.
		 *
		 * @return a map of all of the credentials and the exceptions that resulted from removing and revoking each
		 * credential
		 * @see #removeAndRevokeCredentialAsync(Credential)
		 */
		public static ListenableFuture<Map<Credential, Exception>> removeAndRevokeAllCredentialsAsync() {

			return CredentialCacheImpl.getInstance().removeAndRevokeAllCredentialsAsync();
		}

		/**
		 * Removes and revokes the given token credential using the parameters.
		 *
		 * @param tokenCredential the credential to be removed and revoked
		 * @return the operation status that can be used to monitor the removal and revocation of the token credential.
		 */
		public static ListenableFuture<Void> removeAndRevokeCredentialAsync(Credential tokenCredential) {
			// Null is rejected, and the error message names the parameter "credential".
			Preconditions.checkNotNull(tokenCredential, "credential");
			return CredentialCacheImpl.getInstance().removeAndRevokeCredentialAsync(tokenCredential);
		}

		/**
		 * Removes a credential cache changed listener from all of the credential caches.
		 *
		 * @param credentialCacheChangedListener the CredentialCacheChangedListener
		 * @return true if the Credential Cache Changed Listener was successfully removed
		 */
		public static boolean removeCredentialCacheChangedListener(
				CredentialCacheChangedListener credentialCacheChangedListener) {
			// Returns false when the listener was not registered.
			return CredentialCacheImpl.getInstance().removeCredentialCacheChangedListener(credentialCacheChangedListener);
		}

		/**
		 * Restores credentials in the credential cache from the specified JSON.
		 *
		 * @param json the JSON string containing the credentials
		 * @see #toJson()
		 */
		public static void restoreFromJson(String json) {
			// Expects the format produced by toJson; the two form a round trip.
			CredentialCacheImpl.getInstance().restoreFromJson(json);
		}

		/**
		 * Sets CredentialPersistence for the credential cache.
		 *
		 * @param credentialPersistence the CredentialPersistence setting
		 * @see #getPersistence()
		 */
		public static void setPersistence(CredentialPersistence credentialPersistence) {
			CredentialCacheImpl.setPersistence(credentialPersistence);
		}

		/**
		 * Saves credentials in the credential cache to a JSON string.
		 *
		 * @return a JSON string containing the credentials
		 * @see #restoreFromJson(String)
		 */
		public static String toJson() {
			return CredentialCacheImpl.getInstance().toJson();
		}

		/**
		 * Listener for a CredentialCacheChangedEvent.
		 */
		public interface CredentialCacheChangedListener {
			/**
			 * Is called when the credential cache is changed.
			 *
			 * @param credentialCacheChangedEvent the credential cache changed event
			 */
			void credentialCacheChanged(CredentialCacheChangedEvent credentialCacheChangedEvent);
		}

		/**
		 * A CredentialCacheChangedEvent is sent when the credential cache changes.
		 */
		public static final class CredentialCacheChangedEvent extends EventObject {

			/**
			 * Creates an instance of the CredentialCacheChangedEvent class.
			 */
			public CredentialCacheChangedEvent() {
				// EventObject rejects a null source, so a placeholder Object is passed. That
				// placeholder is never exposed.
				super(new Object());
			}

			/**
			 * Listeners always receive null from getSource. The event carries no reference to the
			 * cache that changed.
			 */
			@Override
			public Object getSource() {
				return null;
			}
		}

	}
}
