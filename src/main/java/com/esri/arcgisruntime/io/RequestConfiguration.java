package com.esri.arcgisruntime.io;

import com.esri.arcgisruntime.impl.request.HttpClientProvider;
import com.esri.arcgisruntime.security.UserCredential;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Values used for request configuration.
 *
 */
public final class RequestConfiguration {

  /**
   * Static and null until setAdditionalUserAgentInfo is called.
   */
  private static String sAdditionalUserAgentInfo;

  /**
   * Process-wide default; only setGlobalRequestConfiguration replaces it and that rejects null, so
   * the getter never returns null.
   */
  private static RequestConfiguration sGlobalRequestConfiguration = new RequestConfiguration();

  private int mConnectionTimeout = 10000;

  private final Map<String, String> mHeaders = new HashMap<>();

  private int mMaxNumberOfAttempts = 5;

  private boolean mForcePost = false;

  private boolean mIssueAuthenticationChallenge = true;

  private int mSocketTimeout = 30000;

  public RequestConfiguration() {
  }

  public static String getAdditionalUserAgentInfo() {
    return sAdditionalUserAgentInfo;
  }

  public static RequestConfiguration getGlobalRequestConfiguration() {
    return sGlobalRequestConfiguration;
  }

  /**
   * Sets the additional User-Agent information for requests.
   *
   * @param additionalUserAgentInfo additional User-Agent information
   * @throws IOException
   */
  public static void setAdditionalUserAgentInfo(String additionalUserAgentInfo) throws IOException {
    sAdditionalUserAgentInfo = additionalUserAgentInfo;
    // The field is stored before d.e runs, so if d.e throws, the getter already reports the new
    // value.
    HttpClientProvider.e(sAdditionalUserAgentInfo);
  }

  public static void setGlobalRequestConfiguration(
      RequestConfiguration globalRequestConfiguration) {
    if (globalRequestConfiguration == null) {
      throw new IllegalArgumentException(
          String.format("Parameter %s must not be null", "globalRequestConfiguration"));
    }
    sGlobalRequestConfiguration = globalRequestConfiguration;
  }

  /**
   * Sets the proxy for HTTP connections.
   * 
   * @param host host name or IP address of proxy server
   * @param port port of proxy server
   * @throws IOException
   */
  public static void setProxyInfo(String host, int port) throws IOException {
    // Overloads without a type use "http"; every overload ends in the four-argument form.
    setProxyInfo(host, port, "http");
  }

  /**
   * The copy gets its own header map, so header edits on either instance stay separate.
   */
  public RequestConfiguration copy() {
    return new RequestConfiguration(mConnectionTimeout, mSocketTimeout, mMaxNumberOfAttempts,
        new HashMap<>(mHeaders), mForcePost, mIssueAuthenticationChallenge);
  }

  /**
   * Gets the number of milliseconds to wait for a network connection to be
   * established.
   * <p/>
   * The default value is 10000 milliseconds.
   * 
   * @return the number of milliseconds to wait for a network connection to be
   *         established
   */
  public int getConnectionTimeout() {
    return mConnectionTimeout;
  }

  /**
   * Returns the live map, not a copy; changes through it alter this configuration.
   */
  public Map<String, String> getHeaders() {
    return mHeaders;
  }

  /**
   * Gets the maximum number of attempts to make a task request.
   * <p/>
   * The default value is 5.
   * 
   * @return the maximum number of attempts to make a task request
   */
  public int getMaxNumberOfAttempts() {
    return mMaxNumberOfAttempts;
  }

  /**
   * Gets the number of milliseconds to wait for data.
   * <p/>
   * The default value 30000 milliseconds.
   * 
   * @return the number of milliseconds to wait for data
   */
  public int getSocketTimeout() {
    return mSocketTimeout;
  }

  /**
   * Returns whether or not requests should be sent as an HTTP POST.
   * <p/>
   * The default value is false.
   * 
   * @return true if all requests will be sent as an HTTP POST.
   */
  public boolean isForcePost() {
    return mForcePost;
  }

  /**
   * Returns true if an authentication challenge should be issued if
   * token-based authentication fails.
   *
   * @return true if an authentication challenge should be issued if
   * token-based authentication fails
   */
  public boolean isIssueAuthenticationChallenge() {
    return mIssueAuthenticationChallenge;
  }

  /**
   * Sets the number of milliseconds to wait for a network connection to be
   * established.
   * 
   * @param connectionTimeout the number of milliseconds to wait for a network
   *          connection to be established
   */
  public RequestConfiguration setConnectionTimeout(int connectionTimeout) {
    mConnectionTimeout = connectionTimeout;
    // Returning this lets setters chain, e.g. new
    // RequestConfiguration().setConnectionTimeout(5000).setSocketTimeout(60000).
    return this;
  }

  /**
   * Sets whether or not requests should be sent as an HTTP POST.
   * 
   * @param forcePost if true, all requests will be sent as an HTTP POST
   * @return the request configuration
   * @see #isForcePost()
   */
  public RequestConfiguration setForcePost(boolean forcePost) {
    mForcePost = forcePost;
    return this;
  }

  public RequestConfiguration setHeaders(Map<String, String> headers) {
    // Clears first, so null or an empty map removes all headers; entries are copied, so later
    // changes to the argument have no effect here.
    mHeaders.clear();
    if (headers != null) {
      mHeaders.putAll(headers);
    }
    return this;
  }

  /**
   * Sets whether to issue an authentication challenge if token-based
   * authentication fails.
   * <p/>
   * The default value is true.
   *
   * @param issueAuthenticationChallenge true if an authentication challenge should be
   *                                     issued if token-based authentication fails;
   *                                     otherwise false
   */
  public RequestConfiguration setIssueAuthenticationChallenge(boolean issueAuthenticationChallenge) {
    mIssueAuthenticationChallenge = issueAuthenticationChallenge;
    return this;
  }

  /**
   * Sets the maximum number of attempts to make a task request.
   * 
   * @param maxNumberOfAttempts the maximum number of attempts to make a task
   *          request
   */
  public RequestConfiguration setMaxNumberOfAttempts(int maxNumberOfAttempts) {
    // Stored as given; no range check is made, so zero or negative values pass through.
    mMaxNumberOfAttempts = maxNumberOfAttempts;
    return this;
  }

  /**
   * Sets the number of milliseconds to wait for data.
   * 
   * @param socketTimeout the number of milliseconds to wait for data
   */
  public RequestConfiguration setSocketTimeout(int socketTimeout) {
    mSocketTimeout = socketTimeout;
    return this;
  }

  /**
   * Sets the proxy for HTTP connections.
   * 
   * @param host host name or IP address of proxy server
   * @param port port of proxy server
   * @param type type of proxy server
   * @throws IOException
   */
  public static void setProxyInfo(String host, int port, String type) throws IOException {
    setProxyInfo(host, port, type, null);
  }

  /**
   * Sets the proxy for HTTP connections.
   * 
   * @param host host name or IP address of proxy server
   * @param port port of proxy server
   * @param credential credential used for proxy server authentication
   * @throws IOException
   */
  public static void setProxyInfo(String host, int port, UserCredential credential)
      throws IOException {
    setProxyInfo(host, port, "http", credential);
  }

  /**
   * Sets the proxy for HTTP connections.
   * 
   * @param host host name or IP address of proxy server
   * @param port port of proxy server
   * @param type type of proxy server
   * @param credential credential used for proxy server authentication
   * @throws IOException
   */
  public static void setProxyInfo(String host, int port, String type, UserCredential credential)
      throws IOException {
    // Static and instance-free: the proxy is held in no RequestConfiguration field, so copy() does
    // not carry it.
    HttpClientProvider.a(host, port, type, credential);
  }

  /**
   * socketTimeout comes second, before maxNumberOfAttempts; swapping these ints compiles silently.
   * Headers are copied in, and null means no headers.
   */
  public RequestConfiguration(int connectionTimeout, int socketTimeout,
      int maxNumberOfAttempts, Map<String, String> headers, boolean forcePost, boolean issueAuthenticationChallenge) {
    mConnectionTimeout = connectionTimeout;
    mSocketTimeout = socketTimeout;
    mMaxNumberOfAttempts = maxNumberOfAttempts;
    mForcePost = forcePost;
    mIssueAuthenticationChallenge = issueAuthenticationChallenge;
    if (headers != null) {
      mHeaders.putAll(headers);
    }
  }

}
