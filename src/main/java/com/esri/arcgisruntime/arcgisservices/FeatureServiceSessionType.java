/*
 * Enumerates the two edit session kinds, persistent and transient, as constants.
 */
package com.esri.arcgisruntime.arcgisservices;

/**
 * Whether edits to a feature service are made in a persistent or a transient session.
 */
public enum FeatureServiceSessionType {
  PERSISTENT,
  TRANSIENT
}
