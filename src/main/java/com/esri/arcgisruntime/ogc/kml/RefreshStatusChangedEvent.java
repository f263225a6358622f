/*
 * Signals a KML node's refresh status change; the event holds no status itself, so listeners read
 * it from the node that getSource returns as a KmlNode.
 */
package com.esri.arcgisruntime.ogc.kml;

import java.util.EventObject;

/**
 * Event raised when the refresh status of a KML node changes.
 */
public final class RefreshStatusChangedEvent extends EventObject {

  private static final long serialVersionUID = 1L;

  /**
   * Creates the event.
   *
   * @param source the object on which the event occurred
   */
  public RefreshStatusChangedEvent(KmlNode source) {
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
