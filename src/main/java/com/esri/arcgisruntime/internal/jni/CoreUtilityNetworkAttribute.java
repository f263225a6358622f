/*
 * Exposes one native network attribute read-only. Every getter passes the handle to a native
 * function and converts the result: ints become CoreUtilityNetworkAttributeDataType, and handles
 * become wrappers. The handle is released once, through dispose or the finalizer; after that,
 * getters pass 0.
 */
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
    // The atomic flag lets exactly one of dispose and the finalizer reach nativeDestroy.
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

  protected CoreUtilityNetworkAttribute() {
  }

  public CoreUtilityNetworkAttributeDataType getDataType() {
    // fromValue throws UnsupportedOperationException for any code outside 0 to 3, for example 4.
    return CoreUtilityNetworkAttributeDataType.fromValue(nativeGetDataType(getHandle()));
  }

  public CoreDomain getDomain() {
    // The domain is returned as a new CoreDomain wrapper on each call.
    return CoreDomain.createFromHandle(nativeGetDomain(getHandle()));
  }

  public boolean isApportionable() {
    return nativeIsApportionable(getHandle());
  }

  public boolean isSubstitution() {
    return nativeIsSubstitution(getHandle());
  }

  public boolean isSystemDefined() {
    return nativeIsSystemDefined(getHandle());
  }

  public String getName() {
    return nativeGetName(getHandle());
  }

  public CoreUtilityNetworkAttribute getNetworkAttributeToSubstitute() {
    // Wrapped through this class's own createFromHandle. A 0 from native code comes back as null,
    // and any other value as a new wrapper owning that handle.
    return CoreUtilityNetworkAttribute.createFromHandle(nativeGetNetworkAttributeToSubstitute(getHandle()));
  }

  /**
   * Private native accessors, each taking the attribute handle.
   */
  private static native int nativeGetDataType(long handle);
  private static native long nativeGetDomain(long handle);
  private static native boolean nativeIsApportionable(long handle);
  private static native boolean nativeIsSubstitution(long handle);
  private static native boolean nativeIsSystemDefined(long handle);
  private static native String nativeGetName(long handle);
  private static native long nativeGetNetworkAttributeToSubstitute(long handle);
}
