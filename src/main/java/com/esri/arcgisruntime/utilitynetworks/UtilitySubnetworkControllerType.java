/*
 * Three choices: not a controller, a source, or a sink.
 */
package com.esri.arcgisruntime.utilitynetworks;

/**
 * Whether an asset type can be a subnetwork controller and of which kind.
 */
public enum UtilitySubnetworkControllerType {
  NONE,
  SOURCE,
  SINK
}
