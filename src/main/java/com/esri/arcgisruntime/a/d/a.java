package com.esri.arcgisruntime.a.d;

import java.util.concurrent.CancellationException;

/**
 * Stops background work whose thread was interrupted (its future was cancelled).
 */
public final class a {

  private a() {
  }

  public static void a() {
    if (Thread.currentThread().isInterrupted()) {
      throw new CancellationException();
    }
  }
}
