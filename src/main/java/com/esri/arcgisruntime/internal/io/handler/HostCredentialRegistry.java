/*
 * Stores credentials in a static concurrent map keyed by lower-cased host and port. The port -1
 * serves as the fallback entry for any port on that host.
 */
package com.esri.arcgisruntime.internal.io.handler;

import com.esri.arcgisruntime.security.UserCredential;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The user credentials given for HTTP authentication, by host and port (-1 for any port).
 */
public final class HostCredentialRegistry {

  private static final Map<String, UserCredential> CREDENTIALS = new ConcurrentHashMap<>();

  private HostCredentialRegistry() {
  }

  public static void addCredential(String host, int port, UserCredential credential) {
    CREDENTIALS.put(key(host, port), credential);
  }

  /**
   * The credential for the host and port, else the one given for the host on any port; null when none.
   */
  public static UserCredential getCredential(String host, int port) {
    // Looks for the exact port first, then the -1 entry. With only ("Server", -1) stored,
    // getCredential("server", 8443) finds no "server:8443" key and returns the "server:-1" entry.
    UserCredential credential = CREDENTIALS.get(key(host, port));
    return credential != null ? credential : CREDENTIALS.get(key(host, -1));
  }

  private static String key(String host, int port) {
    // Lower-casing makes host lookup case-insensitive, while the port keeps an entry for 80 from
    // answering a request on 443.
    return host.toLowerCase(Locale.ROOT) + ":" + port;
  }
}
