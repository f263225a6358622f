/*
 * Enumerates two unit systems, imperial and metric, with no other behaviour.
 */
package com.esri.arcgisruntime;

/**
 * A system of measurement units.
 */
public enum UnitSystem {
  IMPERIAL,
  METRIC
}
