/*
 * Carries only its source, so listeners ask the PopupManager that getSource returns whether the
 * edited element is now valid. The cast back from EventObject's Object matches the constructor's
 * parameter type.
 */
package com.esri.arcgisruntime.mapping.popup;

import java.util.EventObject;

/**
 * Event raised when the edited geo element of a popup becomes valid or invalid.
 */
public final class GeoElementValidityChangedEvent extends EventObject {

  private static final long serialVersionUID = 1L;

  /**
   * Creates the event.
   *
   * @param source the object on which the event occurred
   */
  public GeoElementValidityChangedEvent(PopupManager source) {
    super(source);
  }

  /**
   * Gets the object on which the event occurred.
   *
   * @return the source of the event
   */
  @Override
  public PopupManager getSource() {
    return (PopupManager) super.getSource();
  }
}
