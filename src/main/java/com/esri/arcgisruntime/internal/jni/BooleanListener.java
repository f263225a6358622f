/*
 * Single-method interface; onChanged hands the implementer one boolean value.
 */
package com.esri.arcgisruntime.internal.jni;

public interface BooleanListener {
  void onChanged(boolean responseBoolean);
}
