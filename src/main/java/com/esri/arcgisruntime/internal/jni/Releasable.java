/*
 * Declares one no-argument release method that returns nothing.
 */
package com.esri.arcgisruntime.internal.jni;

public interface Releasable {

  void release();
}
