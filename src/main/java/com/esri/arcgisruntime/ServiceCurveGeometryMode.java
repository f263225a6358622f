/*
 * Enumerates three modes for requesting curved geometries, as plain constants.
 */
package com.esri.arcgisruntime;

/**
 * How geometries with curves are requested from services.
 */
public enum ServiceCurveGeometryMode {
  DENSIFY_CURVES,
  TRUE_CURVE_CLIENT,
  TRUE_CURVE_CLIENT_AND_SERVICE
}
