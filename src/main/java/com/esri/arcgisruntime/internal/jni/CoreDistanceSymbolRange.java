package com.esri.arcgisruntime.internal.jni;

public class CoreDistanceSymbolRange {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreDistanceSymbolRange() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreDistanceSymbolRange createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreDistanceSymbolRange instance = new CoreDistanceSymbolRange();
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native long nativeCreateWith(long value);

  public CoreDistanceSymbolRange(CoreSymbol value) {
    this();
    setHandle(nativeCreateWith(value != null ? value.getHandle() : 0));
  }

  private static native long nativeCreateWith2(long value0, double value1, double value2);

  public CoreDistanceSymbolRange(CoreSymbol value0, double value1, double value2) {
    this();
    setHandle(nativeCreateWith2(value0 != null ? value0.getHandle() : 0, value1, value2));
  }

  public long getHandle() {
    return handle;
  }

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
    } finally {
      super.finalize();
    }
  }

  private static native double nativeGetMaxDistance(long handle);

  public double getMaxDistance() {
    return nativeGetMaxDistance(getHandle());
  }

  private static native double nativeGetMinDistance(long handle);

  public double getMinDistance() {
    return nativeGetMinDistance(getHandle());
  }

  private static native Object nativeGetSymbol(long handle);

  public Object getSymbol() {
    return nativeGetSymbol(getHandle());
  }

  private static native void nativeSetMaxDistance(long handle, double value);

  public void setMaxDistance(double value) {
    nativeSetMaxDistance(getHandle(), value);
  }

  private static native void nativeSetMinDistance(long handle, double value);

  public void setMinDistance(double value) {
    nativeSetMinDistance(getHandle(), value);
  }

  private static native void nativeSetSymbol(long handle, long value);

  public void setSymbol(CoreSymbol value) {
    nativeSetSymbol(getHandle(), value != null ? value.getHandle() : 0);
  }
}
