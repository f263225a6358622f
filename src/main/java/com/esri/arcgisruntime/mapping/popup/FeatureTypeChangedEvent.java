/*
 * Carries no data besides its source, so listeners read the new feature type from the PopupManager
 * that getSource returns. That getter casts EventObject's Object source back to PopupManager.
 */
package com.esri.arcgisruntime.mapping.popup;

import java.util.EventObject;

/**
 * Event raised when the feature type of the feature being edited in a popup changes.
 */
public final class FeatureTypeChangedEvent extends EventObject {

  private static final long serialVersionUID = 1L;

  /**
   * Creates the event.
   *
   * @param source the object on which the event occurred
   */
  public FeatureTypeChangedEvent(PopupManager source) {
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
