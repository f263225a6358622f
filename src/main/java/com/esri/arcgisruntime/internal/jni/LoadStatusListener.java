/*
 * Single-method interface; onLoadStatusChanged hands the implementer the new LoadStatus2 value.
 */
package com.esri.arcgisruntime.internal.jni;

public interface LoadStatusListener {
  void onLoadStatusChanged(LoadStatus2 newStatus);
}
