/*
 * Pairs one listener with the code that delivers an event to it, so an owner keeps a list of
 * runners per listener kind, calls run on each for every event and later drops a runner by passing
 * remove the listener it was built with.
 */
package com.esri.arcgisruntime.impl.event.listener;

import java.util.Collection;

/**
 * Holds one listener and hands it events through handle. Lists of runners let the same listener type
 * be called for each event, and removal finds a runner by its listener.
 */
public abstract class ListenerRunner<L, E> {

  private final L mListener;

  public ListenerRunner(L listener) {
    mListener = listener;
  }

  public L getListener() {
    return mListener;
  }

  /**
   * Passes the event to the listener.
   */
  protected abstract void handle(E event);

  public void run(E event) {
    handle(event);
  }

  /**
   * Removes the first runner holding the listener; returns whether one was found.
   */
  public static <L> boolean remove(Collection<? extends ListenerRunner<L, ?>> runners, L listener) {
    for (ListenerRunner<L, ?> runner : runners) {
      // Matching is by identity, not equals, and stops at the first hit, so a listener added twice
      // needs two removals.
      if (runner.getListener() == listener) {
        return runners.remove(runner);
      }
    }
    return false;
  }
}
