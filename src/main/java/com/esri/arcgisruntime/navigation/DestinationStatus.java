/*
 * Three progress states: not reached, approaching, reached.
 */
package com.esri.arcgisruntime.navigation;

/**
 * How far along a route tracker is towards its next destination.
 */
public enum DestinationStatus {
  NOT_REACHED,
  APPROACHING,
  REACHED
}
