/*
 * Marks a start time as the moment of leaving or the moment of arriving.
 */
package com.esri.arcgisruntime.tasks.networkanalysis;

/**
 * Whether a start time is a departure or an arrival time.
 */
public enum StartTimeUsage {
  DEPARTURE_TIME,
  ARRIVAL_TIME
}
