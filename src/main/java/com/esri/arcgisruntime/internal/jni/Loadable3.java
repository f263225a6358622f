package com.esri.arcgisruntime.internal.jni;

/**
 * Adds load control, load and request-required listeners and status and error queries to RemoteResource.
 */
public interface Loadable3 extends RemoteResource {
  void addLoadStatusListener(LoadStatusListener loadStatusListener);
  void addLoadCompletedListener(DoneLoadingListener doneLoadingListener);
  void cancelLoad();
  void load();
  void retryLoad();
  void setRequestRequiredListener(RequestRequiredListener listener);

  CoreError getLoadError();
  LoadStatus2 getLoadStatus();
}
