/*
 * Works out how a portal authenticates by requesting its info resource, and caches the result per
 * server key. Also provides small URL and host helpers. c reads only the cache that a(portalUrl,
 * useKnown) fills. Both use key(), and when key gives null nothing is read or stored.
 */
package com.esri.arcgisruntime.internal.security;

import com.esri.arcgisruntime.impl.request.HttpClientProvider;
import com.esri.arcgisruntime.internal.io.request.portal.UrlUtils;
import com.esri.arcgisruntime.io.HttpResponseException;
import com.esri.arcgisruntime.security.AuthenticationType;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.hc.client5.http.classic.methods.HttpGet;
import org.apache.hc.client5.http.impl.classic.CloseableHttpResponse;
import org.apache.hc.core5.http.HttpEntity;
import org.apache.hc.core5.http.io.entity.EntityUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLException;

/**
 * Server security helpers: how a portal authenticates (from its sharing/rest/info resource, kept per
 * server), the error for a missing token, server keys and HTTPS URLs.
 */
public final class ServerSecurity {

  /**
   * A concurrent map, so requests for different portals record results without a shared lock; if
   * two lookups for one server overlap, both send a request and the later put wins.
   */
  private static final Map<String, AuthenticationType> SECURITY_INFO = new ConcurrentHashMap<>();

  private ServerSecurity() {
  }

  /**
   * The error a token-secured resource answers without a token (499).
   */
  public static IOException a() {
    return new HttpResponseException(499, "Token Required");
  }

  /**
   * The authentication type known for the server of the URL, or null when it has not been found out yet.
   */
  public static AuthenticationType c(String url) {
    String key = key(url);
    return key != null ? SECURITY_INFO.get(key) : null;
  }

  /**
   * Finds out how the portal at the URL authenticates: HTTP when its info resource answers 401/403, CERTIFICATE
   * when the TLS handshake fails (client certificate required), TOKEN when it reports token-based security,
   * NONE otherwise. With useKnown, a type found before for the server is returned without a request.
   */
  public static AuthenticationType a(String portalUrl, boolean useKnown) throws IOException {
    String key = key(portalUrl);
    // With useKnown false the request always runs, and its result overwrites any cached type.
    if (useKnown && key != null && SECURITY_INFO.containsKey(key)) {
      return SECURITY_INFO.get(key);
    }
    AuthenticationType type;
    try (CloseableHttpResponse response = HttpClientProvider.b().execute(
        new HttpGet(UrlUtils.normalizeUrl(portalUrl) + "/sharing/rest/info?f=json"))) {
      int code = response.getCode();
      HttpEntity entity = response.getEntity();
      String body = entity != null ? EntityUtils.toString(entity) : null;
      // A 403 counts as HTTP authentication only when it carries a WWW-Authenticate header; any
      // other code of 400 or more throws and caches nothing.
      if (code == 401 || (code == 403 && response.containsHeader("WWW-Authenticate"))) {
        type = AuthenticationType.HTTP;
      } else if (code >= 400) {
        throw new HttpResponseException(code, response.getReasonPhrase());
      } else {
        type = isTokenBased(body) ? AuthenticationType.TOKEN : AuthenticationType.NONE;
      }
    } catch (SSLException e) {
      // This result is cached like the others, so later calls with useKnown return CERTIFICATE
      // without contacting the server again.
      type = AuthenticationType.CERTIFICATE;
    } catch (org.apache.hc.core5.http.ParseException e) {
      throw new IOException(e);
    }
    if (key != null) {
      SECURITY_INFO.put(key, type);
    }
    return type;
  }

  private static boolean isTokenBased(String body) {
    // True only when the body is a JSON object whose authInfo object has isTokenBasedSecurity
    // true; an empty body or any parsing failure gives false.
    if (body == null) {
      return false;
    }
    try {
      JsonObject json = JsonParser.parseString(body).getAsJsonObject();
      JsonElement authInfo = json.get("authInfo");
      return authInfo != null && authInfo.isJsonObject() && authInfo.getAsJsonObject().has("isTokenBasedSecurity")
          && authInfo.getAsJsonObject().get("isTokenBasedSecurity").getAsBoolean();
    } catch (RuntimeException e) {
      return false;
    }
  }

  /**
   * The host of the URL in lower case (the URL itself when it has none).
   */
  public static String e(String url) {
    try {
      // Locale.ROOT keeps the lower-casing independent of the device locale.
      return new URL(url).getHost().toLowerCase(Locale.ROOT);
    } catch (MalformedURLException ex) {
      return url;
    }
  }

  /**
   * Whether the host is ArcGIS Online's.
   */
  public static boolean i(String host) {
    // The suffix check includes the leading dot, so a host that merely ends in the same letters
    // without the dot does not match.
    return host != null && (host.equals("arcgis.com") || host.endsWith(".arcgis.com"));
  }

  /**
   * The URL with https instead of http.
   */
  public static String g(String url) {
    return url != null && url.regionMatches(true, 0, "http://", 0, 7) ? "https://" + url.substring(7) : url;
  }

  private static String key(String url) {
    try {
      return UrlUtils.getUrlKey(new URL(UrlUtils.normalizeUrl(url)));
    } catch (MalformedURLException | NullPointerException e) {
      return null;
    }
  }
}
