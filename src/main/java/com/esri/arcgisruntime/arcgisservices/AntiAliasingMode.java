/*
 * Enumerates five anti-aliasing modes, from NONE to BEST, as plain constants.
 */
package com.esri.arcgisruntime.arcgisservices;

/**
 * The anti-aliasing a map service draws with.
 */
public enum AntiAliasingMode {
  NONE,
  FASTEST,
  FAST,
  NORMAL,
  BEST
}
