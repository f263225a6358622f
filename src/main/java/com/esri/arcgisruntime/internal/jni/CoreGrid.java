package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native grid object through its handle.
 */
public class CoreGrid {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGrid fromPointer(long handle) {
    CoreGrid instance = null;
    if (handle != 0) {
      instance = new CoreGrid();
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
      System.err.println("Error - exception thrown in finalizer of CoreGrid.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  public CoreGrid() {
    handle = nativeCreate();
  }

  public double getLabelOffset() {
    return nativeGetLabelOffset(getHandle());
  }

  public Object getLabelPosition() {
    return nativeGetLabelPosition(getHandle());
  }

  public int getLevelCount() {
    return nativeGetLevelCount(getHandle());
  }

  public CoreSymbol getLineSymbol(int value) {
    return CoreSymbol.createFromHandle(nativeGetLineSymbol(getHandle(), value));
  }

  public CoreSymbol getTextSymbol(int value) {
    return CoreSymbol.createFromHandle(nativeGetTextSymbol(getHandle(), value));
  }

  public boolean isLabelVisible() {
    return nativeIsLabelVisible(getHandle());
  }

  public boolean isVisible() {
    return nativeIsVisible(getHandle());
  }

  public void setLabelOffset(double value) {
    nativeSetLabelOffset(getHandle(), value);
  }

  public void setLabelPosition(Object objectValue) {
    nativeSetLabelPosition(getHandle(), objectValue);
  }

  public void setLabelVisible(boolean flag) {
    nativeSetLabelVisible(getHandle(), flag);
  }

  public void setLineSymbol(int value, CoreSymbol symbol) {
    nativeSetLineSymbol(getHandle(), value, symbol != null ? symbol.getHandle() : 0);
  }

  public void setTextSymbol(int value, CoreSymbol symbol) {
    nativeSetTextSymbol(getHandle(), value, symbol != null ? symbol.getHandle() : 0);
  }

  public void setVisible(boolean flag) {
    nativeSetVisible(getHandle(), flag);
  }

  private static native long nativeCreate();
  private static native double nativeGetLabelOffset(long handle);
  private static native Object nativeGetLabelPosition(long handle);
  private static native int nativeGetLevelCount(long handle);
  private static native long nativeGetLineSymbol(long handle, int value);
  private static native long nativeGetTextSymbol(long handle, int value);
  private static native boolean nativeIsLabelVisible(long handle);
  private static native boolean nativeIsVisible(long handle);
  private static native void nativeSetLabelOffset(long handle, double value);
  private static native void nativeSetLabelPosition(long handle, Object objectValue);
  private static native void nativeSetLabelVisible(long handle, boolean flag);
  private static native void nativeSetLineSymbol(long handle, int value, long symbol);
  private static native void nativeSetTextSymbol(long handle, int value, long symbol);
  private static native void nativeSetVisible(long handle, boolean flag);
}
