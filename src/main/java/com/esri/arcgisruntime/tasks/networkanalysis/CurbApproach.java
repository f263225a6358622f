/*
 * Side rules for reaching a stop, including a no-U-turn choice and UNKNOWN.
 */
package com.esri.arcgisruntime.tasks.networkanalysis;

/**
 * From which side a vehicle may arrive at or leave a stop.
 */
public enum CurbApproach {
  EITHER_SIDE,
  LEFT_SIDE,
  RIGHT_SIDE,
  NO_U_TURN,
  UNKNOWN
}
