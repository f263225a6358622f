package com.esri.arcgisruntime.ogc.kml;

import java.util.EventObject;

/**
 * Fired when the application needs to update the status of the balloon visibility.
 */
public final class KmlNodeBalloonVisibilityChangedEvent extends EventObject {

  private static final long serialVersionUID = 1L;
  private final KmlDataset mKmlDataset;
  private final KmlNode mKmlNode;
  private final boolean mBalloonVisibility;

  /**
   * Package-private, so only this package creates these events. The dataset is the EventObject
   * source.
   */
  KmlNodeBalloonVisibilityChangedEvent(KmlDataset kmlDataset, KmlNode node, boolean isBalloonVisible) {
    super(kmlDataset);
    mKmlDataset = kmlDataset;
    mKmlNode = node;
    mBalloonVisibility = isBalloonVisible;
  }

  /**
   * Gets the node associated with the change in balloon visibility.
   *
   * @return the KmlNode
   */
  public KmlNode getNode() {
    return mKmlNode;
  }

  /**
   * @return true when the balloon is visible, otherwise false.
   */
  @SuppressWarnings("WeakerAccess")
  public boolean isBalloonVisible() {
    return mBalloonVisibility;
  }

  /**
   * Narrows the return type so callers get the KmlDataset without casting.
   */
  @Override
  public KmlDataset getSource() {
    return mKmlDataset;
  }
}
