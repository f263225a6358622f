/*
 * Four states reported by Loadable.getLoadStatus and carried by LoadStatusChangedEvent.
 */
package com.esri.arcgisruntime.loadable;

/**
 * The load state of a Loadable resource.
 */
public enum LoadStatus {
  LOADED,
  LOADING,
  FAILED_TO_LOAD,
  NOT_LOADED
}
