/*
 * Carries the new attribution text together with the GeoView that raised it. Both are fixed at
 * construction. getSource narrows EventObject's source to GeoView by a cast. The text is stored as
 * given, so a null passed in comes back as null.
 */
package com.esri.arcgisruntime.mapping.view;

import java.util.EventObject;

/**
 * Event raised when the attribution text of a geo view changes.
 */
public final class AttributionTextChangedEvent extends EventObject {

  private static final long serialVersionUID = 1L;
  private final String mAttributionText;

  /**
   * Creates the event.
   *
   * @param source the object on which the event occurred
   */
  public AttributionTextChangedEvent(GeoView source, String attributionText) {
    super(source);
    mAttributionText = attributionText;
  }

  /**
   * Gets the object on which the event occurred.
   *
   * @return the source of the event
   */
  @Override
  public GeoView getSource() {
    return (GeoView) super.getSource();
  }

  /**
   * Gets the attributionText of the event.
   *
   * @return the attributionText
   */
  public String getAttributionText() {
    return mAttributionText;
  }
}
