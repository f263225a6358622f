/*
 * Contract implemented by RouteTaskImpl among others. loadAsync starts a load and cancelLoad stops
 * it, while status, error and two kinds of listeners report progress. Both remove methods return
 * whether the listener was registered.
 */
package com.esri.arcgisruntime.loadable;

import com.esri.arcgisruntime.ArcGISRuntimeException;

/**
 * A resource whose metadata loads asynchronously.
 */
public interface Loadable {

  void addDoneLoadingListener(Runnable listener);

  void addLoadStatusChangedListener(LoadStatusChangedListener listener);

  void cancelLoad();

  ArcGISRuntimeException getLoadError();

  LoadStatus getLoadStatus();

  void loadAsync();

  boolean removeDoneLoadingListener(Runnable listener);

  boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener);

  void retryLoadAsync();
}
