/*
 * Wraps a native utility element, gives read access to the objects and values that describe it,
 * and offers two settable properties: the fraction along an edge and the terminal. Handle results
 * from native getters become new wrapper objects, and setters pass plain values or a terminal
 * handle straight to native code. The element owns its handle and frees it once through dispose or
 * the finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native utility element object through its handle.
 */
public class CoreUtilityElement {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreUtilityElement createFromHandle(long handle) {
    CoreUtilityElement instance = null;
    if (handle != 0) {
      instance = new CoreUtilityElement();
      instance.handle = handle;
    }
    return instance;
  }

  public long getHandle() {
    return handle;
  }

  /**
   * Destroys the native object at most once and sets handle to 0.
   */
  public void dispose() {
    if (mDisposed.compareAndSet(false, true)) {
      if (handle != 0) {
        nativeDestroy(handle);
      }
      handle = 0;
    }
  }

  @Override
  protected void finalize() throws Throwable {
    try {
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreUtilityElement.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  protected CoreUtilityElement() {
  }

  public void setFractionAlongEdge(double value) {
    // No range is checked on the Java side; the double goes to native code as given.
    nativeSetFractionAlongEdge(getHandle(), value);
  }

  public CoreUtilityAssetGroup getAssetGroup() {
    // Uses CoreUtilityAssetGroup.createFromHandle, so a native 0 gives null and any other value
    // gives a new group wrapper that owns its own handle.
    return CoreUtilityAssetGroup.createFromHandle(nativeGetAssetGroup(getHandle()));
  }

  public CoreUtilityAssetType getAssetType() {
    return CoreUtilityAssetType.createFromHandle(nativeGetAssetType(getHandle()));
  }

  public double getFractionAlongEdge() {
    return nativeGetFractionAlongEdge(getHandle());
  }

  public CoreGUID getGlobalId() {
    return CoreGUID.fromHandle(nativeGetGlobalId(getHandle()));
  }

  public boolean isValid() {
    return nativeIsValid(getHandle());
  }

  public CoreUtilityNetworkSource getNetworkSource() {
    return CoreUtilityNetworkSource.createFromHandle(nativeGetNetworkSource(getHandle()));
  }

  public long getObjectId() {
    // Returned as a long, unlike the int codes of asset groups and types, so object ids beyond the
    // int range come through intact.
    return nativeGetObjectId(getHandle());
  }

  public CoreUtilityTerminal getTerminal() {
    return CoreUtilityTerminal.fromHandle(nativeGetTerminal(getHandle()));
  }

  public void setTerminal(CoreUtilityTerminal terminal) {
    // A null terminal is sent as handle 0; the terminal wrapper keeps its own handle, and this
    // call does not dispose it.
    nativeSetTerminal(getHandle(), terminal != null ? terminal.getHandle() : 0);
  }

  private static native void nativeSetFractionAlongEdge(long handle, double value);
  private static native long nativeGetAssetGroup(long handle);
  private static native long nativeGetAssetType(long handle);
  private static native double nativeGetFractionAlongEdge(long handle);
  private static native long nativeGetGlobalId(long handle);
  private static native boolean nativeIsValid(long handle);
  private static native long nativeGetNetworkSource(long handle);
  private static native long nativeGetObjectId(long handle);
  private static native long nativeGetTerminal(long handle);
  private static native void nativeSetTerminal(long handle, long terminal);
}
