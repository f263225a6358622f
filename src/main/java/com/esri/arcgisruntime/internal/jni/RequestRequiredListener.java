package com.esri.arcgisruntime.internal.jni;

/**
 * Handed each request a core object needs to make; usable as a lambda target (handle).
 */
public interface RequestRequiredListener extends RequestCallback {

  /**
   * The core objects' callbacks call it under this name; it is the same call as handle.
   */
  default void onRequestRequired(CoreRequest request) {
    handle(request);
  }
}
