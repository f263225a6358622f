/*
 * A single-method callback, onTaskCompleted, that passes no data; a lambda can implement it.
 */
package com.esri.arcgisruntime.internal.jni;

public interface TaskCompletedListener {
  void onTaskCompleted();
}
