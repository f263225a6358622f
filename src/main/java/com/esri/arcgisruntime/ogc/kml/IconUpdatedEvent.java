/*
 * Signals that a KML node's icon was updated; only the node travels with the event, returned by
 * getSource as a KmlNode, so listeners read the new icon from it.
 */
package com.esri.arcgisruntime.ogc.kml;

import java.util.EventObject;

/**
 * Event raised when the icon of a KML node is updated.
 */
public final class IconUpdatedEvent extends EventObject {

  private static final long serialVersionUID = 1L;

  /**
   * Creates the event.
   *
   * @param source the object on which the event occurred
   */
  public IconUpdatedEvent(KmlNode source) {
    super(source);
  }

  /**
   * Gets the object on which the event occurred.
   *
   * @return the source of the event
   */
  @Override
  public KmlNode getSource() {
    return (KmlNode) super.getSource();
  }
}
