/*
 * Immutable event that carries the Loadable whose status changed and the status it moved to.
 * Listeners read the Loadable from getSource and the new state from getNewLoadStatus.
 */
package com.esri.arcgisruntime.loadable;

import java.util.EventObject;

/**
 * Tells a LoadStatusChangedListener the new load status of its source.
 */
public final class LoadStatusChangedEvent extends EventObject {

  private static final long serialVersionUID = 1L;

  private final LoadStatus mNewLoadStatus;

  public LoadStatusChangedEvent(Loadable source, LoadStatus newLoadStatus) {
    super(source);
    mNewLoadStatus = newLoadStatus;
  }

  public LoadStatus getNewLoadStatus() {
    return mNewLoadStatus;
  }
}
