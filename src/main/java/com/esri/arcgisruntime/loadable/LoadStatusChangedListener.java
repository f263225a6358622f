/*
 * Has one abstract method, so a lambda can implement it.
 */
package com.esri.arcgisruntime.loadable;

/**
 * Receives the load status changes of a Loadable.
 */
public interface LoadStatusChangedListener {
  void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent);
}
