package com.esri.arcgisruntime.security;

import android.app.Activity;

import com.esri.arcgisruntime.internal.security.DefaultAuthenticationChallengeHandlerImpl;

/**
 * A thin wrapper; challenge handling lives in DefaultAuthenticationChallengeHandlerImpl. The
 * Chrome custom tabs settings are static, so they apply to every instance, not per activity.
 */
public class DefaultAuthenticationChallengeHandler implements AuthenticationChallengeHandler {

	private final DefaultAuthenticationChallengeHandlerImpl mImpl;

	/**
	 * Creates an instance of the DefaultAuthenticationChallengeHandler, a handler that triggers generic responses to
	 * authentication challenges.
	 *
	 * @param activity The parent activity of the dialog used for getting user credentials.
	 */
	public DefaultAuthenticationChallengeHandler(Activity activity) {
		// The activity is handed to the impl, which uses it as the parent of its credential
		// dialogs.
		mImpl = new DefaultAuthenticationChallengeHandlerImpl(activity);
	}

	/**
	 * Gets the toolbar color for the Chrome custom tabs used for the OAuth authorization pages.
	 *
	 * @return The toolbar color of Chrome custom tabs or null if it is not set.
	 */
	public static Integer getChromeCustomTabsToolbarColor() {
		return DefaultAuthenticationChallengeHandlerImpl.getChromeCustomTabsToolbarColor();
	}

	/**
	 * Returns true, if the Chrome custom tabs is enabled for OAuth authorization pages.
	 *
	 * @return True if the Chrome custom tabs is enabled; false, if it is not enabled.
	 */
	public static boolean isChromeCustomTabsEnabled() {
		return DefaultAuthenticationChallengeHandlerImpl.isChromeCustomTabsEnabled();
	}

	/**
	 * Enables or disables Chrome custom tabs for the OAuth authorization pages.
	 *
	 * @param enable Using this parameter you can enable or disable the Chrome custom tab in this app.
	 */
	public static void setChromeCustomTabsEnabled(boolean enable) {
		DefaultAuthenticationChallengeHandlerImpl.setChromeCustomTabsEnabled(enable);
	}

	/**
	 * Sets the toolbar color for the Chrome custom tabs used for the OAuth authorization pages.
	 *
	 * @param toolbarColor The toolbar color
	 */
	public static void setChromeCustomTabsToolbarColor(Integer toolbarColor) {
		// Null is accepted; getChromeCustomTabsToolbarColor then reports the color as not set.
		DefaultAuthenticationChallengeHandlerImpl.setChromeCustomTabsToolbarColor(toolbarColor);
	}

	@Override
	public AuthenticationChallengeResponse handleChallenge(AuthenticationChallenge challenge) {
		return mImpl.handleChallenge(challenge);
	}
}
