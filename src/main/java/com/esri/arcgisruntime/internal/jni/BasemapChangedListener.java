package com.esri.arcgisruntime.internal.jni;

public interface BasemapChangedListener {
  void onBasemapChanged(CoreBasemap value);
}
