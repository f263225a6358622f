package com.esri.arcgisruntime.internal.jni;

public interface n3 {
  void a();
}
