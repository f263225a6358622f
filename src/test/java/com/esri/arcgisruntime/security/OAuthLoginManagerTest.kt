/*
 * Robolectric checks of the OAuth sign-in URL the manager opens in a browser, and of how it turns
 * an error redirect into a failed token request. launchedUrl reads the URL back from the activity
 * Robolectric records as started. failureOf unwraps the failure from the returned future.
 */
package com.esri.arcgisruntime.security

import android.app.Application
import android.content.Intent
import android.net.Uri
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OAuthLoginManagerTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * The client id contains a space and culture is set, so the expected URL shows both the query
     * encoding and the locale parameter.
     */
    private fun manager() = OAuthLoginManager("https://portal.test/portal/", "responder app", "responder://auth", 120)
        .apply { culture = "de" }

    private fun launchedUrl(manager: OAuthLoginManager): Uri {
        manager.launchOAuthBrowserPage(app)
        // Robolectric records started activities instead of launching them, and the next one is
        // the browser intent.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        return intent.data!!
    }

    @Test
    fun signInPageUrlCarriesClientRedirectExpirationAndLocale() {
        // The space in the client id becomes +, the redirect URI is percent-encoded, and locale
        // carries the culture set in manager.
        assertEquals(
            "https://portal.test/portal/sharing/rest/oauth2/authorize?client_id=responder+app&response_type=code" +
                "&expiration=120&redirect_uri=responder%3A%2F%2Fauth&locale=de",
            launchedUrl(manager()).toString()
        )
    }

    @Test
    fun signInPageUrlCarriesAnS256ChallengeAfterPkceSetup() {
        val url = launchedUrl(manager().apply { setupPKCEParameters() })

        // A 32-byte digest is 256 bits, and 256 divided by 6 bits per character rounds up to the
        // 43 characters the pattern requires.
        assertEquals("S256", url.getQueryParameter("code_challenge_method"))
        // SHA-256 (32 bytes) in URL-safe base64 without padding.
        assertTrue(url.getQueryParameter("code_challenge")!!.matches(Regex("[A-Za-z0-9_-]{43}")))
    }

    private fun failureOf(redirect: String): Throwable {
        val future = manager().fetchOAuthTokenCredentialAsync(Intent(Intent.ACTION_VIEW, Uri.parse(redirect)))
        return try {
            future.get(10, TimeUnit.SECONDS)
            // This AssertionError is not an ExecutionException, so it skips the catch below and
            // fails the test.
            throw AssertionError("redirect $redirect gave a credential")
        } catch (e: ExecutionException) {
            e.cause!!
        }
    }

    @Test
    fun errorRedirectsFailTheTokenRequest() {
        val denied = failureOf("responder://auth?error=access_denied&error_description=no&code=403")
        assertTrue(denied is CancellationException)
        // For access_denied the failure is a CancellationException, and its cause carries the
        // redirect's code parameter, 403, as its status code.
        assertEquals(403, (denied.cause as com.esri.arcgisruntime.io.HttpResponseException).statusCode)

        val other = failureOf("responder://auth?error=server_error&error_description=down")
        assertTrue(other is IOException)
        assertEquals("Error code - server_error, with description: \"down\"", other.message)

        // A redirect with neither a code nor an error still fails, with an IOException.
        assertTrue(failureOf("responder://auth?state=1") is IOException)
    }
}
