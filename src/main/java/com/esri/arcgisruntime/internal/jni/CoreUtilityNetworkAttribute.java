package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native utility network attribute object through its handle.
 */
public class CoreUtilityNetworkAttribute {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreUtilityNetworkAttribute createFromHandle(long handle) {
    CoreUtilityNetworkAttribute instance = null;
    if (handle != 0) {
      instance = new CoreUtilityNetworkAttribute();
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
      System.err.println("Error - exception thrown in finalizer of CoreUtilityNetworkAttribute.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  public CoreUtilityNetworkAttribute() {
    handle = nativeCreate();
  }

  public Object b() {
    return nativeGetDataType(getHandle());
  }

  public Object c() {
    return nativeGetDomain(getHandle());
  }

  public boolean f() {
    return nativeIsApportionable(getHandle());
  }

  public boolean g() {
    return nativeIsSubstitution(getHandle());
  }

  public boolean h() {
    return nativeIsSystemDefined(getHandle());
  }

  public String i() {
    return nativeGetName(getHandle());
  }

  public CoreUtilityNetworkAttribute j() {
    return CoreUtilityNetworkAttribute.createFromHandle(nativeGetNetworkAttributeToSubstitute(getHandle()));
  }

  private static native long nativeCreate();
  private static native Object nativeGetDataType(long handle);
  private static native Object nativeGetDomain(long handle);
  private static native boolean nativeIsApportionable(long handle);
  private static native boolean nativeIsSubstitution(long handle);
  private static native boolean nativeIsSystemDefined(long handle);
  private static native String nativeGetName(long handle);
  private static native long nativeGetNetworkAttributeToSubstitute(long handle);
}
