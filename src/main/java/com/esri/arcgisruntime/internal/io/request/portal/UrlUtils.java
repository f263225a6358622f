/*
 * Normalizes and compares portal URLs. normalizeUrl trims text and strips trailing slashes, and
 * the other helpers build on it. isSameUrl compares scheme, host and effective port; getUrlKey
 * builds a lookup key; toPortalUrl strips a trailing REST suffix.
 */
package com.esri.arcgisruntime.internal.io.request.portal;

import java.net.URI;
import java.net.URL;
import java.util.Locale;

/**
 * URL helpers for portal requests.
 */
public final class UrlUtils {

  private UrlUtils() {
  }

  /**
   * The URL trimmed, without trailing slashes; null stays null.
   */
  public static String normalizeUrl(String url) {
    if (url == null) {
      return null;
    }
    String result = url.trim();
    // Loops so that several trailing slashes all go: " h/p// " becomes "h/p".
    while (result.endsWith("/")) {
      result = result.substring(0, result.length() - 1);
    }
    return result;
  }

  /**
   * Whether two URLs name the same server: same scheme, host (case-insensitive) and port.
   */
  public static boolean isSameUrl(String first, String second) {
    if (first == null || second == null) {
      // Two nulls count as the same; one null and one URL do not.
      return first == second;
    }
    try {
      URI a = URI.create(normalizeUrl(first));
      URI b = URI.create(normalizeUrl(second));
      // Path and query are ignored, so an http URL for host h without a port matches one for host
      // H with port 80 and a different path.
      return equalsIgnoreCase(a.getScheme(), b.getScheme()) && equalsIgnoreCase(a.getHost(), b.getHost())
          && port(a) == port(b);
    } catch (IllegalArgumentException e) {
      // When either string is not a valid URI, this falls back to a case-insensitive comparison of
      // the normalized text.
      return normalizeUrl(first).equalsIgnoreCase(normalizeUrl(second));
    }
  }

  /**
   * The key a portal or server is known by in the credential cache and the OAuth configurations: the
   * host in lower case, the port when given, and the path without trailing slashes.
   */
  public static String getUrlKey(URL url) {
    StringBuilder key = new StringBuilder(url.getHost().toLowerCase(Locale.ROOT));
    // Port -1 means the URL names no port, so no ":" part is added. Host H, port 8443 and path
    // /portal/ give h:8443/portal.
    if (url.getPort() != -1) {
      key.append(':').append(url.getPort());
    }
    return key.append(normalizeUrl(url.getPath())).toString();
  }

  /**
   * The portal URL of a URL: scheme, host, port and path, without a trailing "/sharing/rest" or slash.
   */
  public static String toPortalUrl(URL url) {
    String portalUrl = normalizeUrl(url.getProtocol() + "://" + url.getAuthority() + url.getPath());
    // The suffix test is case-insensitive and runs after slash removal, so a path ending in
    // /sharing/rest/ becomes just the portal path.
    if (portalUrl.toLowerCase(Locale.ROOT).endsWith("/sharing/rest")) {
      portalUrl = portalUrl.substring(0, portalUrl.length() - "/sharing/rest".length());
    }
    return portalUrl;
  }

  private static int port(URI uri) {
    if (uri.getPort() != -1) {
      return uri.getPort();
    }
    // With no explicit port, the scheme default is used: 443 for https and 80 for anything else.
    return "https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80;
  }

  private static boolean equalsIgnoreCase(String a, String b) {
    return a == null ? b == null : b != null && a.toLowerCase(Locale.ROOT).equals(b.toLowerCase(Locale.ROOT));
  }
}
