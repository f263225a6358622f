/*
 * Three modes governing how a group layer's children share visibility.
 */
package com.esri.arcgisruntime.layers;

/**
 * How the visibility of a group layer's children relates to each other.
 */
public enum GroupVisibilityMode {
  INDEPENDENT,
  INHERITED,
  EXCLUSIVE
}
