/*
 * Read-only URL and layer type; with a private constructor and no setters, only reflection can
 * fill these fields, which otherwise stay null.
 */
package com.esri.arcgisruntime.portal;

/**
 * An elevation service a portal offers (an entry of its helper services' "defaultElevationLayers").
 */
public final class ElevationServiceInfo {

  private String mUrl;
  private String mLayerType;

  private ElevationServiceInfo() {
  }

  public String getUrl() {
    return mUrl;
  }

  public String getLayerType() {
    return mLayerType;
  }
}
