/*
 * Holds only the MapView it belongs to; its package-private constructor leaves creation to
 * MapView.
 */
package com.esri.arcgisruntime.mapping.view;

/**
 * The callout of a {@link MapView}, a view shown at a location on the map. The MapView makes its callout on first
 * request ({@link MapView#getCallout()}).
 */
public final class Callout {

  private final MapView mMapView;

  Callout(MapView mapView) {
    mMapView = mapView;
  }
}
