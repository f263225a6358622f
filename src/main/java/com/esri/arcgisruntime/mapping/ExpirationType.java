/*
 * Lets offline map content stay usable after it expires, or blocks it.
 */
package com.esri.arcgisruntime.mapping;

/**
 * What happens when offline map content has expired.
 */
public enum ExpirationType {
  ALLOW_EXPIRED_ACCESS,
  PREVENT_EXPIRED_ACCESS
}
