/*
 * A geo view is either still drawing or has finished.
 */
package com.esri.arcgisruntime.mapping.view;

/**
 * Whether a geo view is drawing.
 */
public enum DrawStatus {
  IN_PROGRESS,
  COMPLETED
}
