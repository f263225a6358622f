/*
 * Carries a sketch editor's new geometry to geometry-changed listeners, with the editor as the
 * standard event source; both are fixed once the event is built.
 */
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.geometry.Geometry;

import java.util.EventObject;

/**
 * Event raised when the geometry of a {@link SketchEditor} changes.
 */
public final class SketchGeometryChangedEvent extends EventObject {

  private static final long serialVersionUID = 1L;

  /**
   * Transient, so a serialized and restored event comes back with a null geometry.
   */
  private final transient Geometry mGeometry;

  /**
   * Creates the event.
   *
   * @param source the sketch editor whose geometry changed
   * @param geometry the new geometry, null when no sketch is started
   */
  public SketchGeometryChangedEvent(SketchEditor source, Geometry geometry) {
    super(source);
    mGeometry = geometry;
  }

  @Override
  public SketchEditor getSource() {
    return (SketchEditor) super.getSource();
  }

  /**
   * Gets the geometry of the sketch after the change.
   *
   * @return the geometry
   */
  public Geometry getGeometry() {
    return mGeometry;
  }
}
