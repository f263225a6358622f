package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native kml network link object through its handle.
 */
public class CoreKMLNetworkLink extends CoreKMLNode {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreKMLNetworkLink fromPointer(long handle) {
    CoreKMLNetworkLink instance = null;
    if (handle != 0) {
      instance = new CoreKMLNetworkLink();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreKMLNetworkLink() {
    handle = nativeCreate();
  }

  public boolean D() {
    return nativeCanFlyToNode(getHandle());
  }

  public CoreArray E() {
    return CoreArray.fromHandle(nativeGetChildNodes(getHandle()));
  }

  public boolean F() {
    return nativeHasRefreshVisibility(getHandle());
  }

  public boolean G() {
    return nativeIsOpen(getHandle());
  }

  public boolean H() {
    return nativeIsPartiallyVisible(getHandle());
  }

  public Object I() {
    return nativeGetListItemType(getHandle());
  }

  public long J() {
    return nativeGetRefreshInterval(getHandle());
  }

  public Object K() {
    return nativeGetRefreshMode(getHandle());
  }

  public String L() {
    return nativeGetUri(getHandle());
  }

  public Object M() {
    return nativeGetViewRefreshMode(getHandle());
  }

  public long N() {
    return nativeGetViewRefreshTime(getHandle());
  }

  public void O() {
    nativeRefresh(getHandle());
  }

  public void a(Object objectValue) {
    nativeSetRefreshMode(getHandle(), objectValue);
  }

  public void c(boolean flag) {
    nativeSetCanFlyToNode(getHandle(), flag);
  }

  public void c(long value) {
    nativeSetRefreshInterval(getHandle(), value);
  }

  public void d(boolean flag) {
    nativeSetRefreshVisibility(getHandle(), flag);
  }

  public void d(long value) {
    nativeSetViewRefreshTime(getHandle(), value);
  }

  public void e(boolean flag) {
    nativeSetOpen(getHandle(), flag);
  }

  public void g(String text) {
    nativeSetUri(getHandle(), text);
  }

  private static native long nativeCreate();
  private static native boolean nativeCanFlyToNode(long handle);
  private static native long nativeGetChildNodes(long handle);
  private static native boolean nativeHasRefreshVisibility(long handle);
  private static native boolean nativeIsOpen(long handle);
  private static native boolean nativeIsPartiallyVisible(long handle);
  private static native Object nativeGetListItemType(long handle);
  private static native long nativeGetRefreshInterval(long handle);
  private static native Object nativeGetRefreshMode(long handle);
  private static native String nativeGetUri(long handle);
  private static native Object nativeGetViewRefreshMode(long handle);
  private static native long nativeGetViewRefreshTime(long handle);
  private static native void nativeRefresh(long handle);
  private static native void nativeSetRefreshMode(long handle, Object objectValue);
  private static native void nativeSetCanFlyToNode(long handle, boolean flag);
  private static native void nativeSetRefreshInterval(long handle, long value);
  private static native void nativeSetRefreshVisibility(long handle, boolean flag);
  private static native void nativeSetViewRefreshTime(long handle, long value);
  private static native void nativeSetOpen(long handle, boolean flag);
  private static native void nativeSetUri(long handle, String text);
}
