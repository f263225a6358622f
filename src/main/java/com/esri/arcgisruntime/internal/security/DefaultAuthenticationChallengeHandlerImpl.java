/*
 * Turns an authentication challenge into a response on the calling thread, which blocks until the
 * user answers. Dialog challenges go through AuthenticationViewController, and a null answer
 * becomes CANCEL. An OAuth challenge starts an activity and waits on a latch that
 * completeOAuthLogin counts down. The login manager, latch and results live in static fields so
 * the activity can reach them.
 */
package com.esri.arcgisruntime.internal.security;

import android.app.Activity;
import android.content.Intent;

import com.esri.arcgisruntime.R;
import com.esri.arcgisruntime.security.AuthenticationChallenge;
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse;
import com.esri.arcgisruntime.security.DefaultOAuthIntentReceiver;
import com.esri.arcgisruntime.security.OAuthConfiguration;
import com.esri.arcgisruntime.security.OAuthLoginManager;
import com.esri.arcgisruntime.security.OAuthTokenCredential;

import java.net.MalformedURLException;
import java.util.concurrent.CountDownLatch;

/**
 * Answers authentication challenges with the activity: user name and password, client certificate and
 * self-signed certificate challenges in dialogs; OAuth challenges by signing in on the portal's page
 * (DefaultOAuthIntentReceiver, in the browser when a redirect URI is configured, else in a web view) and
 * waiting until that sign-in completes.
 */
public final class DefaultAuthenticationChallengeHandlerImpl {

  /**
   * Serializes OAuth sign-ins, because they share the static latch and result fields; a second
   * challenge waits until the first one returns.
   */
  private static final Object OAUTH_LOCK = new Object();

  private static volatile boolean sChromeCustomTabsEnabled;
  private static volatile Integer sChromeCustomTabsToolbarColor;
  private static volatile OAuthLoginManager sOAuthLoginManager;
  private static volatile CountDownLatch sOAuthLoginDone;
  private static volatile OAuthTokenCredential sOAuthCredential;
  private static volatile Throwable sOAuthError;

  private final Activity mActivity;

  public DefaultAuthenticationChallengeHandlerImpl(Activity activity) {
    mActivity = activity;
  }

  public static boolean isChromeCustomTabsEnabled() {
    return sChromeCustomTabsEnabled;
  }

  public static void setChromeCustomTabsEnabled(boolean enabled) {
    sChromeCustomTabsEnabled = enabled;
  }

  public static Integer getChromeCustomTabsToolbarColor() {
    return sChromeCustomTabsToolbarColor;
  }

  public static void setChromeCustomTabsToolbarColor(Integer toolbarColor) {
    sChromeCustomTabsToolbarColor = toolbarColor;
  }

  /**
   * The login manager of the OAuth sign-in in progress, or null.
   */
  public static OAuthLoginManager getOAuthLoginManager() {
    return sOAuthLoginManager;
  }

  /**
   * Ends the OAuth sign-in in progress with its credential, its error, or neither (cancelled).
   */
  public static void completeOAuthLogin(OAuthTokenCredential credential, Throwable error) {
    // The results are written before countDown, so the waiting thread sees them once await
    // returns; with no sign-in pending, the values are only stored and the next sign-in clears
    // them.
    CountDownLatch done = sOAuthLoginDone;
    sOAuthCredential = credential;
    sOAuthError = error;
    if (done != null) {
      done.countDown();
    }
  }

  public AuthenticationChallengeResponse handleChallenge(AuthenticationChallenge challenge) {
    // Challenge types other than the four handled here are answered with CANCEL.
    switch (challenge.getType()) {
      case OAUTH_CREDENTIAL_CHALLENGE:
        return handleOAuthChallenge(challenge);
      case USER_CREDENTIAL_CHALLENGE:
        return respond(AuthenticationChallengeResponse.Action.CONTINUE_WITH_CREDENTIAL,
            new AuthenticationViewController(mActivity).showDialog(challenge, R.layout.arcgisruntime_cred_dialog));
      case CERTIFICATE_CHALLENGE:
        return respond(AuthenticationChallengeResponse.Action.CONTINUE_AFTER_APPLYING_CLIENT_CERT,
            new AuthenticationViewController(mActivity).showDialog(challenge, R.layout.arcgisruntime_cert_dialog));
      case SELF_SIGNED_CHALLENGE:
        return respond(AuthenticationChallengeResponse.Action.CONTINUE_WITH_SELF_SIGNED_RESPONSE,
            new AuthenticationViewController(mActivity).showDialog(challenge, R.layout.arcgisruntime_selfsigned_dialog));
      default:
        return new AuthenticationChallengeResponse(AuthenticationChallengeResponse.Action.CANCEL, null);
    }
  }

  /**
   * Pairs a non-null dialog answer with the given action; a null answer gives CANCEL with no
   * value.
   */
  private static AuthenticationChallengeResponse respond(AuthenticationChallengeResponse.Action action, Object answer) {
    return answer != null ? new AuthenticationChallengeResponse(action, answer)
        : new AuthenticationChallengeResponse(AuthenticationChallengeResponse.Action.CANCEL, null);
  }

  private AuthenticationChallengeResponse handleOAuthChallenge(AuthenticationChallenge challenge) {
    OAuthConfiguration configuration;
    try {
      // A malformed URI is handled like a missing configuration: the challenge is cancelled and no
      // sign-in starts.
      configuration = AuthenticationManagerImpl.getOAuthConfiguration(challenge.getRemoteResource().getUri());
    } catch (MalformedURLException e) {
      configuration = null;
    }
    if (configuration == null) {
      return new AuthenticationChallengeResponse(AuthenticationChallengeResponse.Action.CANCEL, null);
    }
    synchronized (OAUTH_LOCK) {
      OAuthLoginManager loginManager = new OAuthLoginManager(configuration.getPortalUrl(),
          configuration.getClientId(), configuration.getRedirectUri(), configuration.getExpiration());
      loginManager.setCulture(configuration.getCulture());
      // PKCE parameters are set up only when the challenge reports support, and before the manager
      // is published to the receiver.
      if (challenge.isPKCESupported()) {
        loginManager.setupPKCEParameters();
      }
      CountDownLatch done = new CountDownLatch(1);
      // Cleared before the new latch is published, so this sign-in never returns an earlier
      // sign-in's credential or error.
      sOAuthCredential = null;
      sOAuthError = null;
      sOAuthLoginDone = done;
      sOAuthLoginManager = loginManager;
      try {
        Intent intent = new Intent(mActivity, DefaultOAuthIntentReceiver.class);
        intent.putExtra(DefaultOAuthIntentReceiver.REDIRECT_KEY, configuration.getRedirectUri());
        mActivity.startActivity(intent);
        // Waits with no timeout until completeOAuthLogin runs; an interrupt ends the wait,
        // restores the interrupt flag and falls through to the result checks.
        done.await();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      } finally {
        // Cleared in finally, so once this wait ends getOAuthLoginManager gives null and a later
        // completeOAuthLogin finds no latch.
        sOAuthLoginManager = null;
        sOAuthLoginDone = null;
      }
      // A credential takes precedence over an error; a Throwable that is not an Exception, or no
      // result at all, ends in CANCEL.
      if (sOAuthCredential != null) {
        return new AuthenticationChallengeResponse(AuthenticationChallengeResponse.Action.CONTINUE_WITH_CREDENTIAL,
            sOAuthCredential);
      }
      if (sOAuthError instanceof Exception) {
        return new AuthenticationChallengeResponse((Exception) sOAuthError);
      }
      return new AuthenticationChallengeResponse(AuthenticationChallengeResponse.Action.CANCEL, null);
    }
  }
}
