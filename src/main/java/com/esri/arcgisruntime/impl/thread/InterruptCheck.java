/*
 * Lets background loops stop at a chosen point once their thread is interrupted.
 */
package com.esri.arcgisruntime.impl.thread;

import java.util.concurrent.CancellationException;

/**
 * Stops background work whose thread was interrupted (its future was cancelled).
 */
public final class InterruptCheck {

  private InterruptCheck() {
  }

  public static void a() {
    // isInterrupted leaves the flag set, so later blocking calls on this thread still see it.
    if (Thread.currentThread().isInterrupted()) {
      throw new CancellationException();
    }
  }
}
