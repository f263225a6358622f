/*
 * Six association kinds; three of them are variants of junction-edge connectivity: from, midspan
 * and to.
 */
package com.esri.arcgisruntime.utilitynetworks;

/**
 * The kinds of association between utility network elements.
 */
public enum UtilityAssociationType {
  ATTACHMENT,
  CONNECTIVITY,
  CONTAINMENT,
  JUNCTION_EDGE_FROM_CONNECTIVITY,
  JUNCTION_EDGE_MIDSPAN_CONNECTIVITY,
  JUNCTION_EDGE_TO_CONNECTIVITY
}
