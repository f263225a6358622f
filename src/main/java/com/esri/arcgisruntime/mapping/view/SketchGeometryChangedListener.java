package com.esri.arcgisruntime.mapping.view;

/**
 * Listener of changes to the geometry of a {@link SketchEditor}.
 */
public interface SketchGeometryChangedListener {

  /**
   * Called when the sketch geometry changes.
   *
   * @param event the event
   */
  void geometryChanged(SketchGeometryChangedEvent event);
}
