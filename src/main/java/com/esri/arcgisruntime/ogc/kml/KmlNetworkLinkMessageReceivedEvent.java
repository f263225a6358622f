package com.esri.arcgisruntime.ogc.kml;

import java.util.EventObject;

/**
 * An event that is dispatched when {@link KmlDataset KmlDatasets} receive new status updates on
 * {@link KmlNetworkLink KmlNetworkLinks}.
 */
public final class KmlNetworkLinkMessageReceivedEvent extends EventObject {

  private static final long serialVersionUID = 1L;

  private final String mMessage;
  private final KmlDataset mKmlDataset;
  private final KmlNetworkLink mKmlNetworkLink;  

  /**
   * Creates a new KmlNetworkLinkMessageReceivedEvent.
   * 
   * @param dataset The source of this event.
   * @param networkLink The network link the message belongs to.
   * @param message The status message.
   */
  KmlNetworkLinkMessageReceivedEvent(KmlDataset dataset, KmlNetworkLink networkLink, String message) {
    // EventObject rejects a null source with IllegalArgumentException, so dataset must be
    // non-null. networkLink and message are not checked.
    super(dataset);
    mKmlDataset = dataset;
    mKmlNetworkLink = networkLink;
    mMessage = message;
  }

  /**
   * Gets the message.
   * 
   * @return The message.
   */
  public String getMessage() {
    return mMessage;
  }

  /**
   * Gets the {@link KmlNetworkLink KmlNetworkLink} source of the message.
   * 
   * @return The {@link KmlNetworkLink KmlNetworkLink} source of the message.
   */
  public KmlNetworkLink getNetworkLink() {
    return mKmlNetworkLink;
  }

  /**
   * Gets the {@link KmlDataset KmlDataset} source of the event. 
   * 
   * @return The {@link KmlDataset KmlDataset} source of the event.
   */
  @Override
  public KmlDataset getSource() {
    // The override narrows the return type to KmlDataset, so listeners need no cast. It returns
    // the field that is set together with the superclass source.
    return mKmlDataset;
  }

}
