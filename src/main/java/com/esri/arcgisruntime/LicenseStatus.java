/*
 * Enumerates four licence states, INVALID first and VALID last, as plain constants with no
 * behaviour.
 */
package com.esri.arcgisruntime;

/**
 * Whether a licence is in force.
 */
public enum LicenseStatus {
  INVALID,
  EXPIRED,
  LOGIN_REQUIRED,
  VALID
}
