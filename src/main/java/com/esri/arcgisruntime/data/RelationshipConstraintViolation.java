/*
 * Enumerates three relationship rule outcomes, NONE first, as plain constants.
 */
package com.esri.arcgisruntime.data;

/**
 * The ways a feature can break the rules of its relationships.
 */
public enum RelationshipConstraintViolation {
  NONE,
  CARDINALITY,
  ORPHANED
}
