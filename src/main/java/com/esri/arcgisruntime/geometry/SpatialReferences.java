/*
 * Lazily builds two spatial references from their well-known ids and caches them in static fields.
 */
package com.esri.arcgisruntime.geometry;

/**
 * Spatial references in common use.
 */
public final class SpatialReferences {

  private static final int WKID_WGS84 = 4326;
  private static final int WKID_WEB_MERCATOR = 3857;

  /**
   * Null until the matching getter first runs.
   */
  private static SpatialReference sWgs84;
  private static SpatialReference sWebMercator;

  private SpatialReferences() {
  }

  /**
   * Gets the World Geodetic System 1984 spatial reference (wkid 4326). The same instance is returned each time.
   *
   * @return the WGS 84 spatial reference
   */
  public static synchronized SpatialReference getWgs84() {
    // Synchronized on the class, so concurrent first calls still create a single instance; another
    // reference made with the same wkid is equal to it but is a different object.
    if (sWgs84 == null) {
      sWgs84 = SpatialReference.create(WKID_WGS84);
    }
    return sWgs84;
  }

  /**
   * Gets the Web Mercator spatial reference (wkid 3857). The same instance is returned each time.
   *
   * @return the Web Mercator spatial reference
   */
  public static synchronized SpatialReference getWebMercator() {
    if (sWebMercator == null) {
      sWebMercator = SpatialReference.create(WKID_WEB_MERCATOR);
    }
    return sWebMercator;
  }
}
