/*
 * A callback interface with the single method onPortal, so a lambda can implement it.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Handed the portal a core layer works with.
 */
public interface PortalListener {
  void onPortal(CorePortal portal);
}
