/*
 * Extends the CoreKMLNode wrapper with the settings a network link keeps: its uri, refresh mode
 * and interval, view refresh mode and time, list item type, open state and child nodes. Every
 * accessor passes the inherited handle to a static native method. Enum values cross as int codes,
 * converted with fromValue on reads and getValue on writes. Refresh status and refresh error are
 * read through the inherited CoreKMLNode getters.
 */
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
      // Builds the subclass wrapper, so the handle is still destroyed through CoreKMLNode's
      // private dispose, reached from release or the finalizer.
      instance = new CoreKMLNetworkLink();
      instance.handle = handle;
    }
    return instance;
  }

  protected CoreKMLNetworkLink() {
  }

  public boolean canFlyToNode() {
    return nativeCanFlyToNode(getHandle());
  }

  public CoreArray getChildNodes() {
    // Child nodes come back as one native handle wrapped by CoreArray.fromHandle; each call builds
    // a new wrapper.
    return CoreArray.fromHandle(nativeGetChildNodes(getHandle()));
  }

  public boolean hasRefreshVisibility() {
    return nativeHasRefreshVisibility(getHandle());
  }

  public boolean isOpen() {
    return nativeIsOpen(getHandle());
  }

  public boolean isPartiallyVisible() {
    return nativeIsPartiallyVisible(getHandle());
  }

  public ListItemType getListItemType() {
    return ListItemType.fromValue(nativeGetListItemType(getHandle()));
  }

  public long getRefreshInterval() {
    return nativeGetRefreshInterval(getHandle());
  }

  public CoreKMLRefreshMode getRefreshMode() {
    // CoreKMLRefreshMode.fromValue throws UnsupportedOperationException for any code other than 0,
    // 1 or 2, so an unknown native mode shows up as that exception.
    return CoreKMLRefreshMode.fromValue(nativeGetRefreshMode(getHandle()));
  }

  public String getUri() {
    return nativeGetUri(getHandle());
  }

  public CoreKMLViewRefreshMode getViewRefreshMode() {
    return CoreKMLViewRefreshMode.fromValue(nativeGetViewRefreshMode(getHandle()));
  }

  public long getViewRefreshTime() {
    return nativeGetViewRefreshTime(getHandle());
  }

  public void refresh() {
    // Only the handle is passed; the call returns nothing, so any result has to be read back
    // through the other getters.
    nativeRefresh(getHandle());
  }

  public void setRefreshMode(CoreKMLRefreshMode objectValue) {
    // A null mode throws NullPointerException from getValue before native code is reached.
    nativeSetRefreshMode(getHandle(), objectValue.getValue());
  }

  public void setCanFlyToNode(boolean flag) {
    nativeSetCanFlyToNode(getHandle(), flag);
  }

  public void setRefreshInterval(long value) {
    // The interval and view refresh time are passed as long values with no range check on the Java
    // side.
    nativeSetRefreshInterval(getHandle(), value);
  }

  public void setRefreshVisibility(boolean flag) {
    nativeSetRefreshVisibility(getHandle(), flag);
  }

  public void setViewRefreshTime(long value) {
    nativeSetViewRefreshTime(getHandle(), value);
  }

  public void setOpen(boolean flag) {
    nativeSetOpen(getHandle(), flag);
  }

  public void setUri(String text) {
    nativeSetUri(getHandle(), text);
  }

  public CoreKMLNetworkLink(String uri) {
    // The uri string is passed unchanged to native code to create the link.
    handle = nativeCreateWithUri(uri);
  }

  public void setListItemType(ListItemType listItemType) {
    // A null list item type throws NullPointerException from getValue.
    nativeSetListItemType(getHandle(), listItemType.getValue());
  }

  public void setViewRefreshMode(CoreKMLViewRefreshMode viewRefreshMode) {
    // A null view refresh mode throws NullPointerException from getValue before the native call.
    nativeSetViewRefreshMode(getHandle(), viewRefreshMode.getValue());
  }

  private static native boolean nativeCanFlyToNode(long handle);
  private static native long nativeGetChildNodes(long handle);
  private static native boolean nativeHasRefreshVisibility(long handle);
  private static native boolean nativeIsOpen(long handle);
  private static native boolean nativeIsPartiallyVisible(long handle);
  private static native int nativeGetListItemType(long handle);
  private static native long nativeGetRefreshInterval(long handle);
  private static native int nativeGetRefreshMode(long handle);
  private static native String nativeGetUri(long handle);
  private static native int nativeGetViewRefreshMode(long handle);
  private static native long nativeGetViewRefreshTime(long handle);
  private static native void nativeRefresh(long handle);
  private static native void nativeSetRefreshMode(long handle, int objectValue);
  private static native void nativeSetCanFlyToNode(long handle, boolean flag);
  private static native void nativeSetRefreshInterval(long handle, long value);
  private static native void nativeSetRefreshVisibility(long handle, boolean flag);
  private static native void nativeSetViewRefreshTime(long handle, long value);
  private static native void nativeSetOpen(long handle, boolean flag);
  private static native void nativeSetUri(long handle, String text);
  private static native long nativeCreateWithUri(String uri);
  private static native void nativeSetListItemType(long handle, int listItemType);
  private static native void nativeSetViewRefreshMode(long handle, int viewRefreshMode);
}
