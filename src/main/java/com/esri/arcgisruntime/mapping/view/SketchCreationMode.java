/*
 * In SketchEditor, FREEHAND_LINE yields a polyline, and every mode from FREEHAND_POLYGON on yields
 * a polygon.
 */
package com.esri.arcgisruntime.mapping.view;

/**
 * The kinds of geometry a sketch editor can create.
 */
public enum SketchCreationMode {
  POINT,
  MULTIPOINT,
  POLYLINE,
  POLYGON,
  FREEHAND_LINE,
  FREEHAND_POLYGON,
  ARROW,
  ELLIPSE,
  RECTANGLE,
  TRIANGLE
}
