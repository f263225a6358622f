/*
 * Enumerates the three ways a licence can be given, as plain constants.
 */
package com.esri.arcgisruntime;

/**
 * How a licence was given.
 */
public enum LicenseType {
  DEVELOPER,
  STANDARD,
  LITE
}
