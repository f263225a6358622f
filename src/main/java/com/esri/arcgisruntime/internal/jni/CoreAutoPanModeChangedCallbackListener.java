/*
 * Single-method callback that receives the new auto-pan mode value each time it changes.
 */
package com.esri.arcgisruntime.internal.jni;

public interface CoreAutoPanModeChangedCallbackListener {
  void onAutoPanModeChanged(CoreAutoPanMode value);
}
