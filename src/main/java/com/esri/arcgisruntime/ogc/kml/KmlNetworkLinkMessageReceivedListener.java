package com.esri.arcgisruntime.ogc.kml;

/**
 * Listener of messages received by KML network links.
 */
public interface KmlNetworkLinkMessageReceivedListener {

  /**
   * Called when the event occurs.
   *
   * @param event the event
   */
  void onKmlNetworkLinkMessageReceived(KmlNetworkLinkMessageReceivedEvent event);
}
