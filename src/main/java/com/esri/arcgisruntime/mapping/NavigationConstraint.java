/*
 * Lets the scene camera move freely or keeps it above the surface.
 */
package com.esri.arcgisruntime.mapping;

/**
 * How a scene's camera is kept relative to the surface.
 */
public enum NavigationConstraint {
  NONE,
  STAY_ABOVE
}
