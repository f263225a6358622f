package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.MapView;

import java.util.Map;

/**
 * An element with a geometry and attributes, such as a feature, a graphic or a KML placemark.
 */
public interface GeoElement {

  /**
   * Gets the attributes of the element.
   *
   * @return the attributes
   */
  Map<String, Object> getAttributes();

  /**
   * Gets the geometry of the element.
   *
   * @return the geometry
   */
  Geometry getGeometry();

  /**
   * Sets the geometry of the element.
   *
   * @param geometry the geometry
   */
  void setGeometry(Geometry geometry);

  /**
   * Computes where a callout for this element is placed for a tap at the given point.
   *
   * @param tapLocation the tapped location
   * @param mapView the map view
   * @return the callout location
   */
  Point computeCalloutLocation(Point tapLocation, MapView mapView);
}
