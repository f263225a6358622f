/*
 * Three roles an asset type may take: none, container or structure.
 */
package com.esri.arcgisruntime.utilitynetworks;

/**
 * The role of an asset type in associations.
 */
public enum UtilityAssociationRole {
  NONE,
  CONTAINER,
  STRUCTURE
}
