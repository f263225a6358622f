package com.esri.arcgisruntime.internal.jni;

public interface DoneLoadingListener {
  void doneLoading(CoreError value);
  void onDoneLoading(CoreError value);
}
