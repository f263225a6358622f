/*
 * Carries only its source layer; getSource narrows EventObject's source to Layer, and the cast
 * cannot fail because the constructor accepts only a Layer.
 */
package com.esri.arcgisruntime.layers;

import java.util.EventObject;

/**
 * Event raised when the visibility of a layer changes.
 */
public final class VisibilityChangedEvent extends EventObject {

  private static final long serialVersionUID = 1L;

  /**
   * Creates the event.
   *
   * @param source the object on which the event occurred
   */
  public VisibilityChangedEvent(Layer source) {
    super(source);
  }

  /**
   * Gets the object on which the event occurred.
   *
   * @return the source of the event
   */
  @Override
  public Layer getSource() {
    return (Layer) super.getSource();
  }
}
