package com.esri.arcgisruntime.ogc.kml;

import java.util.EventObject;

/**
 * Fires when the application needs to update the status of the refresh.
 */
public final class KmlNodeRefreshStatusChangedEvent extends EventObject {

  private static final long serialVersionUID = 1L;
  private final KmlDataset mKmlDataset;
  private final KmlNode mKmlNode;
  private final KmlNode.RefreshStatus mKmlRefreshStatus;

  /**
   * The status is captured when the event is created, so it can differ from a later call to the
   * node's getRefreshStatus.
   */
  KmlNodeRefreshStatusChangedEvent(KmlDataset kmlDataset, KmlNode node, KmlNode.RefreshStatus refreshStatus) {
    super(kmlDataset);
    mKmlDataset = kmlDataset;
    mKmlNode = node;
    mKmlRefreshStatus = refreshStatus;
  }

  /**
   * Gets the node associated with the change in refresh status.
   *
   * @return the KmlNode
   */
  public KmlNode getNode() {
    return mKmlNode;
  }

  /**
   * Gets the refresh status associated with the change in refresh status.
   *
   * @return the {@link KmlNode.RefreshStatus}
   */
  public KmlNode.RefreshStatus getRefreshStatus() {
    return mKmlRefreshStatus;
  }

  /**
   * Narrows the return type to KmlDataset, the object passed as the source.
   */
  @Override
  public KmlDataset getSource() {
    return mKmlDataset;
  }
}
