/*
 * Validates server certificate chains only against the certificates held in the supplied key
 * store. It does this by delegating to the X509TrustManager that a default-algorithm
 * TrustManagerFactory builds from that store.
 */
package com.esri.responder.eleven.architecture.network.retrofit

import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class ResponderTrustManager(private val keyStore: KeyStore) : X509TrustManager {

    /**
     * Built once per instance. Both overrides below look up the X509TrustManager in it on every
     * call, and first() throws NoSuchElementException if the factory yields none.
     */
    private val trustManager = TrustManagerFactory
        .getInstance(TrustManagerFactory.getDefaultAlgorithm())
        .apply { init(keyStore) }

    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {}

    // validate the server chain against the key store's trust manager
    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
        // A rejected chain makes the delegate throw CertificateException, which propagates and
        // fails the TLS handshake.
        trustManager.trustManagers.filterIsInstance(X509TrustManager::class.java)
            .first()
            .checkServerTrusted(chain, authType)
    }

    /**
     * Reports the issuers that the same delegate trusts, which come from keyStore.
     */
    override fun getAcceptedIssuers(): Array<X509Certificate> {
        return trustManager.trustManagers.filterIsInstance(X509TrustManager::class.java)
            .first()
            .acceptedIssuers
    }

}
