/*
 * Single-method interface; onBasemapChanged hands the implementer a CoreBasemap value.
 */
package com.esri.arcgisruntime.internal.jni;

public interface BasemapListener {
  void onBasemapChanged(CoreBasemap value);
}
