/*
 * Signals that a transformation matrix camera controller's translation factor changed; the event
 * holds only the controller, so listeners read the new factor from it.
 */
package com.esri.arcgisruntime.mapping.view;

import java.util.EventObject;

/**
 * Event raised when the translation factor of a transformation matrix camera controller changes.
 */
public final class TranslationFactorChangedEvent extends EventObject {

  private static final long serialVersionUID = 1L;

  /**
   * Creates the event.
   *
   * @param source the object on which the event occurred
   */
  public TranslationFactorChangedEvent(TransformationMatrixCameraController source) {
    super(source);
  }

  /**
   * Gets the object on which the event occurred.
   *
   * @return the source of the event
   */
  @Override
  public TransformationMatrixCameraController getSource() {
    // Narrows the return type; the cast cannot fail, since the constructor accepts only a
    // controller.
    return (TransformationMatrixCameraController) super.getSource();
  }
}
