/*
 * Callback receiving a CoreTileKey; it has a single method, so lambdas fit.
 */
package com.esri.arcgisruntime.internal.jni;

public interface GenerateRequestListener {
  void onGenerateRequest(CoreTileKey value);
}
