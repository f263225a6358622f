/*
 * Extends Future so callers can register and remove Runnable callbacks instead of blocking on get.
 */
package com.esri.arcgisruntime.concurrent;

import java.util.concurrent.Future;

/**
 * A Future that runs listeners once it is done (completed, failed or cancelled).
 */
public interface ListenableFuture<V> extends Future<V> {

  /**
   * Adds a listener run once the future is done; a future already done runs it straight away.
   */
  void addDoneListener(Runnable listener);

  boolean removeDoneListener(Runnable listener);
}
