/*
 * Enumerates seven statistic kinds, AVERAGE through VARIANCE, as plain constants.
 */
package com.esri.arcgisruntime.data;

/**
 * The statistics a statistic definition can compute.
 */
public enum StatisticType {
  AVERAGE,
  COUNT,
  MAXIMUM,
  MINIMUM,
  STANDARD_DEVIATION,
  SUM,
  VARIANCE
}
