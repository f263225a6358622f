package com.esri.arcgisruntime.internal.util;

import android.util.Base64;

/**
 * String helpers.
 */
public final class StringUtils {

  private StringUtils() {
  }

  /**
   * True for null or "".
   */
  public static boolean isEmpty(String value) {
    return value == null || value.isEmpty();
  }

  public static boolean isNotEmpty(String value) {
    return !isEmpty(value);
  }

  /**
   * Compares dotted version strings number by number ("10.3" is below "10.10"); missing parts count
   * as 0 and a part that is not a number counts as 0.
   */
  public static int compareVersions(String version1, String version2) {
    String[] parts1 = version1.split("\\.");
    String[] parts2 = version2.split("\\.");
    int length = Math.max(parts1.length, parts2.length);
    for (int i = 0; i < length; i++) {
      int part1 = i < parts1.length ? parsePart(parts1[i]) : 0;
      int part2 = i < parts2.length ? parsePart(parts2[i]) : 0;
      if (part1 != part2) {
        return part1 < part2 ? -1 : 1;
      }
    }
    return 0;
  }

  private static int parsePart(String part) {
    try {
      return Integer.parseInt(part.trim());
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  /**
   * The URL trimmed and without trailing slashes.
   */
  public static String normalizeUrl(String url) {
    if (url == null) {
      return null;
    }
    String result = url.trim();
    while (result.endsWith("/")) {
      result = result.substring(0, result.length() - 1);
    }
    return result;
  }

  public static String encodeToString(byte[] bytes) {
    return Base64.encodeToString(bytes, Base64.NO_WRAP);
  }
}
