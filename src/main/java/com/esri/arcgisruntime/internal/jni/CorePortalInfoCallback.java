/*
 * Callback type that CorePortal hands to native code through setPortalInfoListener.
 */
package com.esri.arcgisruntime.internal.jni;

public interface CorePortalInfoCallback {
  void a();
}
