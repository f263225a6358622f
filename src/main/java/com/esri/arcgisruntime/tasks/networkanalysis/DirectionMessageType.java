/*
 * Six message kinds for a maneuver, such as street names, cross streets and exits.
 */
package com.esri.arcgisruntime.tasks.networkanalysis;

/**
 * The kinds of message attached to a direction maneuver.
 */
public enum DirectionMessageType {
  STREET_NAME,
  ALTERNATIVE_NAME,
  BRANCH,
  TOWARD,
  CROSS_STREET,
  EXIT
}
