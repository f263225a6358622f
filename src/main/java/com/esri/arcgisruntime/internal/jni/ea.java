package com.esri.arcgisruntime.internal.jni;

public interface ea {
  void a(n5 value);
}
