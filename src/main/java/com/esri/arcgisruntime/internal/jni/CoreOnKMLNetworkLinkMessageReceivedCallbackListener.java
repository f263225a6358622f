/*
 * Declares the callback that receives a KML network link together with the message text it got.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Called when a KML network link receives a message. It has one abstract method, so lambdas fit.
 */
public interface CoreOnKMLNetworkLinkMessageReceivedCallbackListener {
  void onKmlNetworkLinkMessageReceived(CoreKMLNetworkLink networkLink, String message);
}
