/*
 * Adapts a plain Runnable to ListenerRunner: handle ignores the Void event and just calls the
 * Runnable.
 */
package com.esri.arcgisruntime.internal.common;

import com.esri.arcgisruntime.impl.event.listener.ListenerRunner;

/**
 * A listener runner for a plain Runnable listener (events carry nothing).
 */
public final class RunnableWrapper extends ListenerRunner<Runnable, Void> {

  public RunnableWrapper(Runnable listener) {
    super(listener);
  }

  @Override
  protected void handle(Void event) {
    getListener().run();
  }
}
