package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.SpatialReference;

import java.util.List;

/**
 * A set of features that share fields, a geometry type and a spatial reference.
 */
public interface FeatureSet extends Iterable<Feature> {

  /**
   * Gets the fields of the features.
   *
   * @return the fields
   */
  List<Field> getFields();

  /**
   * Gets the geometry type of the features.
   *
   * @return the geometry type
   */
  GeometryType getGeometryType();

  /**
   * Gets the spatial reference of the features.
   *
   * @return the spatial reference
   */
  SpatialReference getSpatialReference();
}
