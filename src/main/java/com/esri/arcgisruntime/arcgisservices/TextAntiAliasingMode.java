/*
 * Enumerates three text anti-aliasing modes, NONE, NORMAL and FORCE, as constants.
 */
package com.esri.arcgisruntime.arcgisservices;

/**
 * The anti-aliasing a map service draws text with.
 */
public enum TextAntiAliasingMode {
  NONE,
  NORMAL,
  FORCE
}
