/*
 * Three WMS specification versions: 1.1.0, 1.1.1 and 1.3.0.
 */
package com.esri.arcgisruntime.ogc.wms;

/**
 * The versions of the WMS specification.
 */
public enum WmsVersion {
  V_1_1_0,
  V_1_1_1,
  V_1_3_0
}
