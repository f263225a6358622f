/*
 * A single-method callback given the server's certificate chain and auth type, which returns its
 * trust decision as a SelfSignedResponse.
 */
package com.esri.arcgisruntime.security;

import java.security.cert.X509Certificate;

/**
 * Asked whether to trust a server whose certificate chain is self-signed.
 */
public interface SelfSignedCertificateListener {

  SelfSignedResponse checkServerTrusted(X509Certificate[] chain, String authType);
}
