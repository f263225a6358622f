/*
 * Records the application context once and initializes the runtime environment on every call.
 */
package com.esri.arcgisruntime.support.util;

import android.content.Context;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Makes sure the runtime is initialized before a task that needs the application context runs.
 */
public final class RuntimeInitializer {

  private static volatile Context sApplicationContext;

  private RuntimeInitializer() {
  }

  public static void initialize(Context context) {
    // The first non-null context wins; later contexts are ignored, and the application context is
    // kept in preference to the one passed.
    if (context != null && sApplicationContext == null) {
      sApplicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
    // The runtime is initialized even when the context is null.
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * The application context given to initialize, or null.
   */
  public static Context getApplicationContext() {
    return sApplicationContext;
  }
}
