/*
 * Two tier topologies a network may use: radial or mesh.
 */
package com.esri.arcgisruntime.utilitynetworks;

/**
 * The topology of a utility tier.
 */
public enum UtilityTierTopologyType {
  RADIAL,
  MESH
}
