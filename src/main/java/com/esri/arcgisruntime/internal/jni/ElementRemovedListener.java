/*
 * Same shape as ElementAddedListener: one method taking a long and a CoreElement, so a lambda
 * fits.
 */
package com.esri.arcgisruntime.internal.jni;

public interface ElementRemovedListener {
  void onElementRemoved(long value0, CoreElement value1);
}
