/*
 * Lists the seven kinds of trace a utility network trace can run as.
 */
package com.esri.arcgisruntime.utilitynetworks;

/**
 * The kinds of utility network trace.
 */
public enum UtilityTraceType {
  CONNECTED,
  SUBNETWORK,
  UPSTREAM,
  DOWNSTREAM,
  ISOLATION,
  LOOPS,
  SHORTEST_PATH
}
