package com.esri.arcgisruntime.ogc.kml;

import java.util.EventObject;

/**
 * Represents a change in status of a Tour.
 */
public final class KmlTourStatusChangedEvent extends EventObject {

  private static final long serialVersionUID = 1;

  private final KmlTour mKmlTour;

  private final KmlTourStatus mKmlTourStatus;

  /**
   * Package-private, so events are created only within this package, for example by KmlTour.
   */
  KmlTourStatusChangedEvent(KmlTour kmlTour, KmlTourStatus kmlTourStatus) {
    // A null tour makes EventObject throw IllegalArgumentException.
    super(kmlTour);
    mKmlTour = kmlTour;
    mKmlTourStatus = kmlTourStatus;
  }

  /**
   * Gets the current status of the Tour.
   * @return the current status.
   */
  public KmlTourStatus getStatus() {
    return mKmlTourStatus;
  }

  /**
   * Gets the KmlTour that triggered the event.
   * @return the KmlTour that triggered the event.
   */
  @Override
  public KmlTour getSource() {
    return mKmlTour;
  }

}
