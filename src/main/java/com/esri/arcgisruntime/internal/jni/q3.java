package com.esri.arcgisruntime.internal.jni;

public interface q3 {
  void a();
}
