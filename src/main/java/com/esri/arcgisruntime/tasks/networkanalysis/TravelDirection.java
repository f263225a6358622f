/*
 * Two directions of measuring travel relative to a facility.
 */
package com.esri.arcgisruntime.tasks.networkanalysis;

/**
 * Whether travel is measured away from or towards a facility.
 */
public enum TravelDirection {
  FROM_FACILITY,
  TO_FACILITY
}
