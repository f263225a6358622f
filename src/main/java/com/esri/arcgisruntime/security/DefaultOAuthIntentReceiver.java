/*
 * Activity that runs an OAuth sign-in. Launched without a data URI, it either loads the
 * authorization URL in an embedded WebView or hands off to an external browser or Chrome custom
 * tabs. Launched or re-entered with a URI that starts with the redirect URI, it exchanges that
 * intent for an OAuthTokenCredential. Results, errors and cancellations are reported through
 * DefaultAuthenticationChallengeHandlerImpl.completeOAuthLogin, and the activity then finishes.
 * The login manager comes from static state in DefaultAuthenticationChallengeHandlerImpl.
 * mDidReceiveIntent and mIsResumed decide whether regaining focus means the user left the browser
 * without signing in.
 */
package com.esri.arcgisruntime.security;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.esri.arcgisruntime.R;
import com.esri.arcgisruntime.impl.concurrent.BackgroundExecutor;
import com.esri.arcgisruntime.impl.request.RequestContext;
import com.esri.arcgisruntime.internal.io.handler.HostCredentialRegistry;
import com.esri.arcgisruntime.internal.security.AuthenticationViewController;
import com.esri.arcgisruntime.internal.security.DefaultAuthenticationChallengeHandlerImpl;
import com.esri.arcgisruntime.internal.util.StringUtils;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.io.HttpResponseException;

import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import javax.net.ssl.SSLException;

public final class DefaultOAuthIntentReceiver extends Activity {
	/**
	 * Non-null only after showLoginPage, so it tells the embedded WebView flow apart from the
	 * external browser flow.
	 */
	private WebView mWebView;
	/**
	 * Set once a matching redirect arrives, so a later focus change is not treated as a
	 * cancellation.
	 */
	private boolean mDidReceiveIntent = false;
	private String mRedirectUri = null;
	private boolean mIsResumed = false;

	public static final String REDIRECT_KEY = "redirectUri";

	@Override
	public final void onBackPressed() {
		// Only the embedded flow reports cancellation here; in the browser flow
		// onWindowFocusChanged covers abandonment.
		if (mWebView != null) {
			DefaultAuthenticationChallengeHandlerImpl.completeOAuthLogin(null, null);
		}

		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		mRedirectUri = intent.getStringExtra(REDIRECT_KEY);
		Uri intentUri = intent.getData();

		// No data URI means a fresh launch rather than a redirect coming back from the browser.
		if (intentUri == null) {

			OAuthLoginManager oAuthLoginManager = DefaultAuthenticationChallengeHandlerImpl.getOAuthLoginManager();
			if (oAuthLoginManager != null) {
				// An empty redirect URI selects the embedded WebView; otherwise the external page
				// must redirect back to this activity with an intent.
				if (StringUtils.isEmpty(mRedirectUri)) {
					showLoginPage(oAuthLoginManager.buildAuthorizationUrl());
				} else {
					if( DefaultAuthenticationChallengeHandlerImpl.isChromeCustomTabsEnabled()) {
						oAuthLoginManager.launchOAuthBrowserPageInCustomTabs(this);
					} else {
						oAuthLoginManager.launchOAuthBrowserPage(this);
					}
				}
			} else {
				// With no login manager there is nothing to drive, so the activity finishes
				// without reporting a result.
				finish();
			}
		} else {

			String intentUriString = intentUri.toString();
			if(!StringUtils.isNotEmpty(mRedirectUri) || !StringUtils.isNotEmpty(intentUriString) || !intentUriString.startsWith(mRedirectUri)){
				finish();
			} else {
				mDidReceiveIntent = true;
				handleRedirectIntent(intent);
			}

		}
	}

	/**
	 * Handles a redirect delivered to the already running activity.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if (intent.getData() != null) {
			String intentUriString = intent.getData().toString();
			// Same prefix rule as onCreate; intents that don't match are ignored and the activity
			// stays open.
			if (intentUriString.startsWith(mRedirectUri)) {
				mDidReceiveIntent = true;
				handleRedirectIntent(intent);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cleared on pause so focus changes while minimised don't cancel the login.
		mIsResumed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mIsResumed = true;
	}

	/**
	 * If the activity regains focus while resumed without having received the redirect and without showing a login
	 * page, the login is reported as cancelled and the activity is finished.
	 * @param hasFocus Whether the window has focus.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		//this method also gets called when the app is minimized and restored
		//only finish when the activity is also resumed.
		if (hasFocus && !mDidReceiveIntent && mIsResumed) {
			// Only the browser flow cancels on focus regain; the embedded page has its own cancel
			// paths.
			if (mWebView == null) {
				DefaultAuthenticationChallengeHandlerImpl.completeOAuthLogin(null, null);

				finish();
			}
		}
	}

	private void handleRedirectIntent(Intent intent) {

		OAuthLoginManager oAuthLoginManager = DefaultAuthenticationChallengeHandlerImpl
				.getOAuthLoginManager();
		if (oAuthLoginManager != null) {

			final ListenableFuture<OAuthTokenCredential> futureStatus = oAuthLoginManager
					.fetchOAuthTokenCredentialAsync(intent);

			// Runs when the token exchange finishes; the finally block reports the outcome and
			// finishes even if get() throws.
			futureStatus.addDoneListener(() -> {
				OAuthTokenCredential payloadCred = null;
				IOException error = null;
				try {
						payloadCred = futureStatus.get();
				} catch (Exception e) {
						Throwable thCause = e.getCause();
						// Only an IOException cause is passed on; any other failure leaves both
						// values null, the same as a cancellation.
						if (e instanceof ExecutionException && thCause instanceof IOException) {
							error = (IOException) thCause;
						}
				} finally {
					DefaultAuthenticationChallengeHandlerImpl.completeOAuthLogin(payloadCred, error);
					finish();
				}
			});
		} else {
			finish();
		}
	}

	private void showLoginPage(final String url) {
		setTitle(url);

		mWebView = new WebView(this);
		setContentView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setDisplayZoomControls(false);
		webSettings.setJavaScriptEnabled(true);

		WebViewClient webViewClient = new WebViewClient() {
			private AuthenticationViewController mViewController;
			// Last HTTP status seen, read in onPageFinished; 0 means no HTTP error yet.
			private int mLastErrorCode = 0;

			@Override
			public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
				mLastErrorCode = errorResponse.getStatusCode();
			}

			@Override
			public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
				// The dialog result is awaited inside a background task rather than in the WebView
				// callback itself.
				BackgroundExecutor.getExecutor().execute(() -> {
					String dialogTitle = request.getHost();
					Object credential = showChallengeDialog(AuthenticationChallenge.Type.CERTIFICATE_CHALLENGE,
							dialogTitle,  R.layout.arcgisruntime_cert_dialog);

					if (credential instanceof CertificateCredential) {
						CertificateCredential certCred = (CertificateCredential) credential;
						// A non-certificate result, including a cancelled dialog, ignores the
						// request so the page loads without a client certificate.
						request.proceed(certCred.getPrivateKey(), (X509Certificate[]) certCred.getCertificateChain());
					} else {
						request.ignore();
					}
				});
			}

			@Override
			public void onReceivedHttpAuthRequest(final WebView view, final HttpAuthHandler handler,
												  final String host, String realm) {
				BackgroundExecutor.getExecutor().execute(() -> {
					String dialogTitle = host;
					Object credential = showChallengeDialog(AuthenticationChallenge.Type.USER_CREDENTIAL_CHALLENGE,
							dialogTitle, R.layout.arcgisruntime_cred_dialog);

					if (credential instanceof UserCredential) {
						UserCredential userCred = (UserCredential) credential;
						// The credential is recorded for the host in HostCredentialRegistry before
						// the WebView is allowed to proceed.
						HostCredentialRegistry.addCredential(host, -1, userCred);
						handler.proceed(userCred.getUsername(), userCred.getPassword());
					} else {
						cancelHttpAuth(handler);
					}
				});
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, final SslError error) {
				BackgroundExecutor.getExecutor().execute(() -> {

					// Only an untrusted error that carries a certificate offers the trust dialog;
					// every other SSL error fails the login.
					if (error.getPrimaryError() == SslError.SSL_UNTRUSTED && error.getCertificate() != null) {
						//selfSigned
						String dialogTitle = error.getUrl();
						Object selfSignedResponse = showChallengeDialog(AuthenticationChallenge.Type.SELF_SIGNED_CHALLENGE,
								dialogTitle,  R.layout.arcgisruntime_selfsigned_dialog);

						if (selfSignedResponse instanceof SelfSignedResponse && ((SelfSignedResponse) selfSignedResponse).isTrusted()) {
							handler.proceed();
						} else {
							handleSslError(handler, error);
						}

					} else {
						handleSslError(handler, error);
					}
				});
			}

			@Override
			public void onPageFinished(WebView view, String url) {

				// A 400 status plus a page title containing "invalid client_id" (for example
				// "Error: Invalid client_id") reports HttpResponseException(400, "Invalid client
				// ID").
				if (mLastErrorCode == 400 && StringUtils.isNotEmpty(view.getTitle())
						&& view.getTitle().toLowerCase(Locale.ENGLISH).contains("invalid client_id")) {
					reportHttpError(mLastErrorCode, "Invalid client ID");
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// An approval URL is treated as the redirect inside the page; returning true stops
				// the WebView from loading it.
				if (url != null && url.toLowerCase(Locale.ENGLISH).contains("/oauth2/approval")) {
					Intent redirectIntent = new Intent().setData(Uri.parse(url));
					handleRedirectIntent(redirectIntent);
					return true;
				}
				return false;
			}

			private Object showChallengeDialog(AuthenticationChallenge.Type type, String title, int layoutId) {
				// Created lazily and reused for later challenges from the same page.
				if (mViewController == null) {
					mViewController = new AuthenticationViewController(DefaultOAuthIntentReceiver.this);
				}
				// The title is passed as the first RequestContext argument and the failure count
				// is 0, since these challenges come from the page, not a tracked request.
				AuthenticationChallenge challenge = new AuthenticationChallenge(type, null,
						new RequestContext(title, null, null), 0);
				return mViewController.showDialog(challenge, layoutId);
			}

			private void reportHttpError(int errorCode, String errorMessage) {
				DefaultAuthenticationChallengeHandlerImpl.completeOAuthLogin(null, new HttpResponseException(errorCode, errorMessage));
				DefaultOAuthIntentReceiver.this.finish();
			}

			private void handleSslError(SslErrorHandler handler, SslError error) {

				// The handler is cancelled first; unknown error codes keep the default "Invalid
				// certificate." message.
				handler.cancel();
				SslCertificate cert = error.getCertificate();
				String errorMessage = "Invalid certificate.";

				switch (error.getPrimaryError()) {
					case SslError.SSL_NOTYETVALID:
						errorMessage = "The certificate is not yet valid.";
						break;
					case SslError.SSL_EXPIRED:
						errorMessage = "The certificate has expired.";
						break;
					case SslError.SSL_IDMISMATCH:
						errorMessage = "Hostname mismatch.";
						break;
					case SslError.SSL_UNTRUSTED:
						errorMessage = "The certificate authority is not trusted.";
						break;
					case SslError.SSL_DATE_INVALID:
						errorMessage = "The date of the certificate is invalid.";
						break;
				}

				if (cert != null) {
					errorMessage += " Certificate: " + cert.toString();
				}

				DefaultAuthenticationChallengeHandlerImpl.completeOAuthLogin(null, new SSLException(errorMessage));
				DefaultOAuthIntentReceiver.this.finish();
			}

			private void cancelHttpAuth(HttpAuthHandler handler) {
				handler.cancel();
				// Declining the credential dialog is reported as a cancellation with no credential
				// and no error.
				DefaultAuthenticationChallengeHandlerImpl.completeOAuthLogin(null, null);

				DefaultOAuthIntentReceiver.this.finish();
			}
		};

		// The client is set before loadUrl so its callbacks cover the first request.
		mWebView.setWebViewClient(webViewClient);
		mWebView.loadUrl(url);
	}

}
