package com.esri.arcgisruntime.mapping.popup;

/**
 * A source of popups, such as a feature layer, a feature table, a sublayer or a graphics overlay.
 */
public interface PopupSource {

  /**
   * Gets the popup definition of the source.
   *
   * @return the popup definition
   */
  PopupDefinition getPopupDefinition();

  /**
   * Sets the popup definition of the source.
   *
   * @param popupDefinition the popup definition
   */
  void setPopupDefinition(PopupDefinition popupDefinition);

  /**
   * Indicates whether popups are enabled for the source.
   *
   * @return true if enabled
   */
  boolean isPopupEnabled();

  /**
   * Sets whether popups are enabled for the source.
   *
   * @param enabled true to enable
   */
  void setPopupEnabled(boolean enabled);
}
