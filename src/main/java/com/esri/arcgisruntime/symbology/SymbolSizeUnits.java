/*
 * Lists the two units in which symbol sizes are given.
 */
package com.esri.arcgisruntime.symbology;

/**
 * The units of symbol sizes.
 */
public enum SymbolSizeUnits {
  DIPS,
  METERS
}
