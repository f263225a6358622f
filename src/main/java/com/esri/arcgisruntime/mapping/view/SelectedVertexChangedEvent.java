/*
 * SketchEditor raises this with the vertex selected at firing time, or with null when the
 * selection was cleared. SketchEditor builds one event and hands it to every listener. getSource
 * casts the source back to SketchEditor.
 */
package com.esri.arcgisruntime.mapping.view;

import java.util.EventObject;

/**
 * Event raised when the selected vertex of a {@link SketchEditor} changes.
 */
public final class SelectedVertexChangedEvent extends EventObject {

  private static final long serialVersionUID = 1L;

  /**
   * Transient, so the vertex is left out when the event is serialized and reads back as null.
   */
  private final transient SketchVertex mSketchVertex;

  /**
   * Creates the event.
   *
   * @param source the sketch editor
   * @param sketchVertex the selected vertex, null when the selection was cleared
   */
  public SelectedVertexChangedEvent(SketchEditor source, SketchVertex sketchVertex) {
    super(source);
    mSketchVertex = sketchVertex;
  }

  @Override
  public SketchEditor getSource() {
    return (SketchEditor) super.getSource();
  }

  /**
   * Gets the selected vertex.
   *
   * @return the selected vertex, or null when nothing is selected
   */
  public SketchVertex getSketchVertex() {
    return mSketchVertex;
  }
}
