/*
 * Keeps one lazily built HTTP client in static state, together with the settings it is built from.
 * Each setter stores its value and then calls g(), which closes and drops the client, so the next
 * b() call rebuilds it from the current settings. Every method is synchronized on the class, so a
 * rebuild cannot interleave with a read.
 */
package com.esri.arcgisruntime.impl.request;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.security.UserCredential;

import org.apache.hc.client5.http.auth.AuthScope;
import org.apache.hc.client5.http.auth.UsernamePasswordCredentials;
import org.apache.hc.client5.http.impl.auth.BasicCredentialsProvider;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.client5.http.impl.classic.HttpClientBuilder;
import org.apache.hc.client5.http.impl.classic.HttpClients;
import org.apache.hc.core5.http.HttpHost;

import java.io.IOException;

/**
 * The shared Apache HttpClient 5 client of the runtime, with its user agent and proxy. It is built on
 * first use and built again after a setting (or the licence, which changes the user agent) changes.
 */
public final class HttpClientProvider {

  private static String sAdditionalUserAgentInfo;
  private static HttpHost sProxy;
  private static UserCredential sProxyCredential;
  private static CloseableHttpClient sClient;

  private HttpClientProvider() {
  }

  /**
   * The client requests are sent with.
   */
  public static synchronized CloseableHttpClient b() {
    if (sClient == null) {
      String userAgent = ArcGISRuntimeEnvironment.getUserAgent();
      // Null or empty extra text leaves the runtime user agent unchanged. Otherwise the text is
      // appended after one space, so "Agent/1" plus "app" gives "Agent/1 app".
      if (sAdditionalUserAgentInfo != null && !sAdditionalUserAgentInfo.isEmpty()) {
        userAgent = userAgent + " " + sAdditionalUserAgentInfo;
      }
      // useSystemProperties lets the standard JVM networking system properties apply as well.
      HttpClientBuilder builder = HttpClients.custom().useSystemProperties().setUserAgent(userAgent);
      if (sProxy != null) {
        builder.setProxy(sProxy);
        // Proxy credentials are registered only when a proxy is set, and only for that proxy's
        // scope. A null password is sent as an empty one.
        if (sProxyCredential != null) {
          BasicCredentialsProvider credentialsProvider = new BasicCredentialsProvider();
          credentialsProvider.setCredentials(new AuthScope(sProxy), new UsernamePasswordCredentials(
              sProxyCredential.getUsername(), sProxyCredential.getPassword() != null
                  ? sProxyCredential.getPassword().toCharArray() : new char[0]));
          builder.setDefaultCredentialsProvider(credentialsProvider);
        }
      }
      sClient = builder.build();
    }
    return sClient;
  }

  /**
   * Sets the text added to the user agent.
   */
  public static synchronized void e(String additionalUserAgentInfo) throws IOException {
    sAdditionalUserAgentInfo = additionalUserAgentInfo;
    g();
  }

  /**
   * Sets the proxy every request goes through; a null host removes it.
   */
  public static synchronized void a(String host, int port, String type, UserCredential credential)
      throws IOException {
    // A null type defaults to the http scheme. For example, host "proxy", port 8080 and a null
    // type give scheme http, host proxy, port 8080.
    sProxy = host != null ? new HttpHost(type != null ? type : "http", host, port) : null;
    sProxyCredential = credential;
    g();
  }

  /**
   * Drops the current client so the next request builds one with the current settings.
   */
  public static synchronized void g() {
    if (sClient != null) {
      // A graceful close lets exchanges already in flight finish instead of aborting them.
      sClient.close(org.apache.hc.core5.io.CloseMode.GRACEFUL);
      sClient = null;
    }
  }
}
