/*
 * Tests of how credentials are read from JSON, written back, copied, and sent with tile requests.
 * The tile test runs local test servers. First it points the layer at the portal's self endpoint,
 * whose reply names the user the token was issued to. Then it points the layer at a socket that
 * never answers, so the layer's socket timeout must end the request.
 */
package com.esri.arcgisruntime.security

import com.esri.arcgisruntime.data.TileKey
import com.esri.arcgisruntime.internal.jni.CoreServiceImageTiledLayer
import com.esri.arcgisruntime.io.RequestConfiguration
import com.esri.arcgisruntime.layers.ServiceImageTiledLayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.servers.LocalServers
import java.net.ServerSocket
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CredentialTest {

    @Test
    fun fromJsonPicksTheCredentialTypeByItsKeys() {
        // The JSON keys decide the type. With access and refresh tokens the result is an OAuth
        // credential even though a password key is also present. certificate_alias selects a
        // certificate credential, and username with password selects a user credential.
        val oauth = Credential.fromJson("""{"access_token":"at","refresh_token":"rt","password":"p"}""")
        assertTrue(oauth is OAuthTokenCredential)
        assertEquals("rt", (oauth as OAuthTokenCredential).refreshToken)

        val certificate = Credential.fromJson("""{"certificate_alias":"field-cert","password":"p"}""")
        assertTrue(certificate is CertificateCredential)
        assertEquals("field-cert", (certificate as CertificateCredential).alias)

        val user = Credential.fromJson("""{"username":"ana","password":"secret"}""")
        assertTrue(user is UserCredential)
        assertEquals("ana", user!!.username)
        assertEquals("secret", (user as UserCredential).password)

        // A username without a password yields null rather than an exception, whereas the empty
        // string further down throws.
        assertNull(Credential.fromJson("""{"username":"ana"}"""))
    }

    @Test
    fun userCredentialSurvivesAJsonRoundTrip() {
        val json = UserCredential("ana", "secret").toJson()

        val read = Credential.fromJson(json) as UserCredential
        assertEquals("ana", read.username)
        assertEquals("secret", read.password)
    }

    @Test
    fun tokenCredentialWithoutUsernameCanBeCopied() {
        // Copying a credential made only from a token keeps the token and leaves the username
        // null.
        val copy = UserCredential.createFromToken("token-1", "https://field.example").copy()
        assertEquals("token-1", copy.token.value)
        assertNull(copy.username)
    }

    @Test
    fun aTiledLayerSendsItsCredentialAndRequestConfigurationWithEachTile() {
        LocalServers.start().use { servers ->
            ServerSocket(0).use { silentService ->
                var tileUrl = "${servers.portalUrl}/sharing/rest/community/self?f=json"
                // getTileUrl reads the mutable tileUrl, so the same layer can later be redirected
                // to another server. tile() exposes the protected getTile for key (0, 0, 0).
                val layer = object : ServiceImageTiledLayer(CoreServiceImageTiledLayer(null, null), false) {
                    override fun getUri() = servers.portalUrl
                    override fun getTileUrl(tileKey: TileKey?) = tileUrl
                    fun tile(): ByteArray = getTile(TileKey(0, 0, 0))
                }
                // The token is issued by the local portal and set as the layer's credential, and
                // getTile sends it as the token query parameter through TileFetcher.
                layer.credential = UserCredential.createFromToken(servers.portal.tokens.issue("alice.moreno", 60).first, "app")

                // The self endpoint answers with the token's user, so finding that username in the
                // body shows the token travelled with the tile request.
                assertTrue(String(layer.tile()).contains("\"username\":\"alice.moreno\""))

                // A tile service that never answers fails the tile after the configured socket timeout.
                tileUrl = "http://127.0.0.1:${silentService.localPort}/tile"
                // The ServerSocket is never accepted from and nothing writes to it, so a
                // connection can open but a reply never comes. The 500 ms socket timeout therefore
                // ends the read.
                layer.requestConfiguration = RequestConfiguration().setSocketTimeout(500)
                // The call runs on another thread with a 60-second bound, so a timeout that fails
                // to fire makes the test fail instead of hang. getTile wraps the IOException in a
                // RuntimeException.
                val failure = Executors.newSingleThreadExecutor().submit<Throwable?> { runCatching { layer.tile() }.exceptionOrNull() }
                assertTrue(failure.get(60, TimeUnit.SECONDS) is RuntimeException)
            }
        }
    }

    @Test(expected = IllegalArgumentException::class)
    fun fromJsonRejectsAnEmptyString() {
        Credential.fromJson("")
    }
}
