/*
 * Three flow directions: both ways, upstream or downstream.
 */
package com.esri.arcgisruntime.utilitynetworks;

/**
 * The direction in which a terminal lets resources flow.
 */
public enum UtilityTerminalDirectionality {
  BIDIRECTIONAL,
  UPSTREAM,
  DOWNSTREAM
}
