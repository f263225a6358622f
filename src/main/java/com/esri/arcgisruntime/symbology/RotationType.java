/*
 * Lists the two ways a rotation angle can be measured.
 */
package com.esri.arcgisruntime.symbology;

/**
 * How a rotation angle is measured.
 */
public enum RotationType {
  ARITHMETIC,
  GEOGRAPHIC
}
