/*
 * Two tier definitions: hierarchical or partitioned.
 */
package com.esri.arcgisruntime.utilitynetworks;

/**
 * The tier definition of a domain network.
 */
public enum UtilityTierType {
  HIERARCHICAL,
  PARTITIONED
}
