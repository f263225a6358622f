package com.esri.arcgisruntime.security;

import com.esri.arcgisruntime.portal.Portal;

import java.util.EventObject;

/**
 * A CredentialChangedEvent is sent when a user credential is changed.
 */
public final class CredentialChangedEvent extends EventObject{

	private final Credential mCredential;
	private final Portal mSource;

	/**
	 * Creates an instance of the CredentialChangedEvent class. It represents a user credential change.
	 */
	public CredentialChangedEvent(Portal source, Credential credential){
		// EventObject rejects a null source, so source must be non-null. The credential is not
		// checked and may be null.
		super(source);
		this.mSource = source;
		this.mCredential = credential;
	}

	/**
	 * Gets the new credential for the user.
	 *
	 * @return The new credential for the user.
	 */
	public Credential getCredential(){
		return mCredential;
	}

	/**
	 * Gets the source of the credential changed event.
	 *
	 * @return The source of the credential changed event
	 */
	@Override
	public Portal getSource(){
		return mSource;
	}

}
