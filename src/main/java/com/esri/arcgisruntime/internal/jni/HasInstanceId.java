/*
 * Exposes an id as a boxed Long, so implementers can return null.
 */
package com.esri.arcgisruntime.internal.jni;

public interface HasInstanceId {
  Long getInstanceId();
}
