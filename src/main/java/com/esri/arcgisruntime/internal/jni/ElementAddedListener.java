/*
 * One abstract method taking a long and a CoreElement, so a lambda can implement it.
 */
package com.esri.arcgisruntime.internal.jni;

public interface ElementAddedListener {
  void onElementAdded(long value0, CoreElement value1);
}
