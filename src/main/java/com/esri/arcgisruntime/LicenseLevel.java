/*
 * Enumerates licence levels as plain constants, with DEVELOPER first and ADVANCED last in ordinal
 * order.
 */
package com.esri.arcgisruntime;

/**
 * The level of a licence. A runtime without a licence runs at DEVELOPER level.
 */
public enum LicenseLevel {
  DEVELOPER,
  LITE,
  BASIC,
  STANDARD,
  ADVANCED
}
