/*
 * Choice between no route shape, straight lines, or the true shape with measures.
 */
package com.esri.arcgisruntime.tasks.networkanalysis;

/**
 * The shape of the route geometry returned.
 */
public enum RouteShapeType {
  NONE,
  STRAIGHT_LINE,
  TRUE_SHAPE_WITH_MEASURES
}
