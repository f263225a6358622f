package com.esri.arcgisruntime.security;

import com.esri.arcgisruntime.internal.io.request.portal.UrlUtils;
import com.esri.arcgisruntime.support.portal.LocaleUtils;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.util.StringUtils;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Stores values from an OAuth2 configuration needed to retrieve an OAuth client
 * for authenticating a security handler.
 * This class is used with OAuthLoginManager.
 */
public final class OAuthConfiguration {

	private final String mPortalUrl;
	private final String mRedirectUri;
	private final String mClientId;
	private final int mExpiration;
	/**
	 * Taken from the current locale when the object is created. This is the only field that can
	 * change afterwards.
	 */
	private String mCulture = LocaleUtils.getCurrentCulture();

	/**
	 * Sets up an OAuth configuration that can be used to access OAuth based resources.
	 *
	 * @param portalUrl   The URL of the portal.
	 * @param clientId    The registered client ID of the application.
	 * @param redirectUri The redirect URI of the application.
	 * @throws MalformedURLException if unable to create a URL from the portal URL
	 */
	public OAuthConfiguration(String portalUrl, String clientId, String redirectUri) throws
			MalformedURLException {
		// Uses an expiration of 0.
		this(portalUrl, clientId, redirectUri,0);
	}


	/**
	 * Sets up an OAuth configuration that can be used to access OAuth based resources.
	 *
	 * @param portalUrl The URL of the portal.
	 * @param clientId The registered client ID of the application.
	 * @param redirectUri The redirect URI of the application.
	 * @param expiration The expiration time.
	 * @throws MalformedURLException if unable to create a URL from the portal URL
	 */
	public OAuthConfiguration(String portalUrl, String clientId, String redirectUri, int expiration) throws
			MalformedURLException {
		// Only clientId must be non-null; redirectUri may be null and expiration is not
		// range-checked. A null portal URL stays null. Otherwise it is normalized and converted,
		// so getPortalUrl may differ from the input, and a malformed value throws before any field
		// is set.
		Preconditions.checkNotNull(clientId, "clientId");
		mPortalUrl = portalUrl == null ? null : UrlUtils.toPortalUrl(new URL(StringUtils.normalizeUrl(portalUrl)));
		mClientId = clientId;
		mRedirectUri = redirectUri;
		mExpiration = expiration;
	}

	/**
	 * Gets the application's unique client identifier.
	 *
	 * @return The application's unique client identifier
	 */
	public String getClientId() {
		return mClientId;
	}

	/**
	 * Gets the ArcGIS culture setting.
	 *
	 * @return the ArcGIS culture setting
	 */
	public String getCulture() {
		return mCulture;
	}

	/**
	 * Gets the expiration time.
	 *
	 * @return expiration time
	 */
	public int getExpiration() {

		return mExpiration;
	}

	/**
	 * Gets the OAuthConfiguration portal URL.
	 *
	 * @return the portal URL
	 */
	public String getPortalUrl() {
		return mPortalUrl;
	}

	/**
	 * Gets the application's redirect URI.
	 *
	 * @return The application's redirect URI
	 */
	public String getRedirectUri() {
		return mRedirectUri;
	}

	/**
	 * Sets the ArcGIS culture string.
	 *
	 * @param culture the ArcGIS culture (language tag) setting
	 */
	public void setCulture(String culture) {
		mCulture = culture;
	}

}
