package com.esri.arcgisruntime.security;

import com.esri.arcgisruntime.internal.security.CredentialChangedListenerWrapper;
import com.esri.arcgisruntime.internal.security.DefaultCredentialChangedListenerWrapper;
import com.esri.arcgisruntime.internal.util.JsonUtil;
import com.esri.arcgisruntime.internal.util.StringUtils;
import com.esri.arcgisruntime.impl.util.Preconditions;

import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The base class for all credentials.
 */
public abstract class Credential {

	/**
	 * Listener for a CredentialChangedEvent. A CredentialChangedEvent is sent when a user credential is changed.
	 */
	public interface CredentialChangedListener {
		/**
		 * Invoked when the user credentials have been changed.
		 *
		 * @param credentialChangedEvent the credential changed event
		 */
		void credentialChanged(CredentialChangedEvent credentialChangedEvent);
	}

	/**
	 * A CredentialChangedEvent is sent when a user credential is changed.
	 */
	public static final class CredentialChangedEvent extends EventObject {

		private final Credential mSource;

		/**
		 * Initializes a new instance of the CredentialChangedEvent class.
		 *
		 * @param source the source of the event
		 */
		public CredentialChangedEvent(Credential source) {
			super(source);
			mSource = source;
		}

		/**
		 * Gets the source of the event.
		 *
		 * @return the source of the event
		 */
		@Override
		public Credential getSource() {
			return mSource;
		}
	}

	/**
	 * Marked transient so listeners are not part of the credential's serialized state. The
	 * copy-on-write list lets notification iterate while listeners are added or removed, including
	 * by a listener during its own callback.
	 */
	private final transient List<CredentialChangedListenerWrapper> mCredentialChangedListeners =
			new CopyOnWriteArrayList<>();

	protected String mUsername;

	public abstract Credential copy();

	/**
	 * Creates a Credential from a JSON string.
	 *
	 * @param credentialJson the credential JSON string.
	 * @return A Credential, or null if the JSON matches no known credential type
	 * @throws IllegalArgumentException if the JSON string is missing
	 */
	public static Credential fromJson(String credentialJson) {

		// Both null and empty strings are rejected, although the message only mentions null.
		if (StringUtils.isEmpty(credentialJson)) {
			throw new IllegalArgumentException(String.format("Parameter %s must not be null", "credential json"));
		}

		// The checks run in order on the raw text. JSON containing "refresh_token" is read as
		// OAuth even if it also contains "password". The certificate keys are tested before
		// "password" for the same reason. A key name appearing inside a value also matches.
		if (credentialJson.contains("refresh_token")) {
			return JsonUtil
					.fromJson(credentialJson, OAuthTokenCredential.class);
		} else if (credentialJson.contains("certificate_alias") ||
				credentialJson.contains("certificate_path")) {
			return CertificateCredential.fromInternalJson(credentialJson);
		} else if (credentialJson.contains("password")) {
			return JsonUtil.fromJson(credentialJson, UserCredential.class);
		}

		// Returns null when none of the markers is present; the method does not throw for that
		// case.
		return null;
	}

	/**
	 * Adds a credential changed listener.
	 *
	 * @param listener the credential changed listener to be added
	 */
	public void addCredentialChangedListener(CredentialChangedListener listener) {
		Preconditions.checkNotNull(listener, "listener");

		// Each call makes a new wrapper, so adding the same listener twice means it is notified
		// twice.
		CredentialChangedListenerWrapper changeListenerWrapper =
				new DefaultCredentialChangedListenerWrapper(listener);
		mCredentialChangedListeners.add(changeListenerWrapper);
	}

	/**
	 * Gets the username.
	 *
	 * @return the username of this credential
	 */
	public String getUsername() {
		return mUsername;
	}

	/**
	 * Notify that user credentials have been changed.
	 */
	protected final void notifyCredentialChanged() {
		// An event is built only when there are listeners, and every listener receives that same
		// event object.
		if (!mCredentialChangedListeners.isEmpty()) {
			Credential.CredentialChangedEvent event =
					new Credential.CredentialChangedEvent(this);
			for (CredentialChangedListenerWrapper listenerWrapper : mCredentialChangedListeners) {
				listenerWrapper.getListener().credentialChanged(event);
			}
		}
	}

	/**
	 * Removes credential changed listener.
	 *
	 * @param toRemove the credential changed listener to be removed
	 * @return true if listener removed successfully, otherwise false
	 */
	public boolean removeCredentialChangedListener(CredentialChangedListener toRemove) {
		Preconditions.checkNotNull(toRemove, "listener");

		// Listeners are matched by identity, and only the first matching wrapper is removed. A
		// listener added twice needs two removals.
		for (CredentialChangedListenerWrapper listenerWrapper : mCredentialChangedListeners) {
			if (listenerWrapper.getListener() == toRemove) {
				return mCredentialChangedListeners.remove(listenerWrapper);
			}
		}
		return false;
	}

	/**
	 * Gets a JSON representation of this credential.
	 *
	 * @return a JSON string of this credential object
	 */
	public String toJson() {

		return JsonUtil.toJson(this);
	}

}
