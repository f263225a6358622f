package com.esri.arcgisruntime.internal.jni;

public interface LocatorTaskApi {
  String getName();
  void setName(String value);
}
