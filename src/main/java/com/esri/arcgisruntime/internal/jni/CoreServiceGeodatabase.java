package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native service geodatabase object through its handle.
 */
public class CoreServiceGeodatabase extends Loadable3 {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreServiceGeodatabase fromPointer(long handle) {
    CoreServiceGeodatabase instance = null;
    if (handle != 0) {
      instance = new CoreServiceGeodatabase();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreServiceGeodatabase() {
    handle = nativeCreate();
  }

  public CoreTask a() {
    return CoreTask.wrap(nativeApplyEditsAsync(getHandle()));
  }

  public void a(String text) {
    nativeSwitchVersionAsync(getHandle(), text);
  }

  public CoreTask b() {
    return CoreTask.wrap(nativeCloseAsync(getHandle()));
  }

  public CoreServiceFeatureTable b(long value) {
    return CoreServiceFeatureTable.fromPointer(nativeGetTable(getHandle(), value));
  }

  public CoreTask k() {
    return CoreTask.wrap(nativeFetchVersionsAsync(getHandle()));
  }

  public Object l() {
    return nativeGetConnectedTables(getHandle());
  }

  public String m() {
    return nativeGetDefaultVersionName(getHandle());
  }

  public Object o() {
    return nativeGetPortalItem(getHandle());
  }

  public Object p() {
    return nativeGetServiceInfo(getHandle());
  }

  public Object q() {
    return nativeGetSessionType(getHandle());
  }

  public boolean r() {
    return nativeIsSupportsBranchVersioning(getHandle());
  }

  public String s() {
    return nativeGetUri(getHandle());
  }

  public String t() {
    return nativeGetVersionName(getHandle());
  }

  public boolean u() {
    return nativeHasLocalEdits(getHandle());
  }

  public CoreTask v() {
    return CoreTask.wrap(nativeUndoLocalEditsAsync(getHandle()));
  }

  public static CoreServiceGeodatabase fromPointer(Object objectValue) {
    return CoreServiceGeodatabase.fromPointer(nativeFromPointer(objectValue));
  }

  private static native long nativeCreate();
  private static native long nativeApplyEditsAsync(long handle);
  private static native void nativeSwitchVersionAsync(long handle, String text);
  private static native long nativeCloseAsync(long handle);
  private static native long nativeGetTable(long handle, long value);
  private static native long nativeFetchVersionsAsync(long handle);
  private static native Object nativeGetConnectedTables(long handle);
  private static native String nativeGetDefaultVersionName(long handle);
  private static native Object nativeGetPortalItem(long handle);
  private static native Object nativeGetServiceInfo(long handle);
  private static native Object nativeGetSessionType(long handle);
  private static native boolean nativeIsSupportsBranchVersioning(long handle);
  private static native String nativeGetUri(long handle);
  private static native String nativeGetVersionName(long handle);
  private static native boolean nativeHasLocalEdits(long handle);
  private static native long nativeUndoLocalEditsAsync(long handle);
  private static native long nativeFromPointer(Object objectValue);
}
