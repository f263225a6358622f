/*
 * Carries only its source, so listeners read the new origin camera from the
 * TransformationMatrixCameraController that getSource returns. The constructor accepts only that
 * controller type, so the cast back from EventObject's Object always matches.
 */
package com.esri.arcgisruntime.mapping.view;

import java.util.EventObject;

/**
 * Event raised when the origin camera of a transformation matrix camera controller changes.
 */
public final class OriginCameraChangedEvent extends EventObject {

  private static final long serialVersionUID = 1L;

  /**
   * Creates the event.
   *
   * @param source the object on which the event occurred
   */
  public OriginCameraChangedEvent(TransformationMatrixCameraController source) {
    super(source);
  }

  /**
   * Gets the object on which the event occurred.
   *
   * @return the source of the event
   */
  @Override
  public TransformationMatrixCameraController getSource() {
    return (TransformationMatrixCameraController) super.getSource();
  }
}
