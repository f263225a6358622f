/*
 * A one-method interface with no arguments and no result, so a lambda can implement it.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Told when the core view asks for a draw.
 */
public interface CoreDrawRequestedCallback {
  void a();
}
