/*
 * Read-only URL and name; the private constructor and missing setters leave reflection as the only
 * way to fill them.
 */
package com.esri.arcgisruntime.portal;

/**
 * A geocode service a portal offers (an entry of its helper services' "geocode").
 */
public final class GeocodeServiceInfo {

  private String mUrl;
  private String mName;

  private GeocodeServiceInfo() {
  }

  public String getUrl() {
    return mUrl;
  }

  public String getName() {
    return mName;
  }
}
