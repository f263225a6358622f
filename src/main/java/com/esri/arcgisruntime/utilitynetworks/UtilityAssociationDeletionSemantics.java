/*
 * Three outcomes on deletion: none, cascade or restrict.
 */
package com.esri.arcgisruntime.utilitynetworks;

/**
 * What happens to an association when one of its features is deleted.
 */
public enum UtilityAssociationDeletionSemantics {
  NONE,
  CASCADE,
  RESTRICT
}
