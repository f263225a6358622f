package com.esri.arcgisruntime.internal.jni;

public interface RequestRequiredListener extends RequestCallback {
  void onRequestRequired(CoreRequest value);
}
