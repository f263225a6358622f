/*
 * Three wording styles for directions: desktop, navigation and campus.
 */
package com.esri.arcgisruntime.tasks.networkanalysis;

/**
 * How route directions are worded.
 */
public enum DirectionsStyle {
  DESKTOP,
  NAVIGATION,
  CAMPUS
}
