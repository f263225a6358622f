/*
 * Implementers supply only onDoneLoading; leaving doneLoading unoverridden keeps both entry points
 * running the same code.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Told when a core object has finished loading; the error is null on success. Usable as a lambda target.
 */
public interface DoneLoadingListener {
  void onDoneLoading(CoreError error);

  /**
   * Some core objects call it under this name; it is the same call as onDoneLoading.
   */
  default void doneLoading(CoreError error) {
    onDoneLoading(error);
  }
}
