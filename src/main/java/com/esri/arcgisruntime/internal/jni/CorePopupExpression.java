/*
 * Wraps a native popup expression whose name, title, expression text and
 * CorePopupExpressionReturnType are set and read through static native methods keyed by the
 * handle. createFromHandle uses a private constructor that stores the handle directly, so adopting
 * a handle never allocates a native object first. Instances made with the public constructor own a
 * new native object, and either kind frees its object once through dispose or finalize.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native popup expression object through its handle.
 */
public class CorePopupExpression {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CorePopupExpression createFromHandle(long handle) {
    CorePopupExpression instance = null;
    if (handle != 0) {
      // Goes through the private constructor, so nativeCreate is never called for an adopted
      // handle.
      instance = new CorePopupExpression(handle);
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
      System.err.println("Error - exception thrown in finalizer of CorePopupExpression.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  public CorePopupExpression() {
    handle = nativeCreate();
  }

  /**
   * Private, so only createFromHandle can attach an existing handle; it skips nativeCreate.
   */
  private CorePopupExpression(long handle) {
    this.handle = handle;
  }

  public void setExpression(String text) {
    nativeSetExpression(getHandle(), text);
  }

  public String getExpression() {
    return nativeGetExpression(getHandle());
  }

  public void setName(String text) {
    nativeSetName(getHandle(), text);
  }

  public void setTitle(String text) {
    nativeSetTitle(getHandle(), text);
  }

  public String getName() {
    return nativeGetName(getHandle());
  }

  /**
   * The native int goes through CorePopupExpressionReturnType.fromValue, which throws
   * UnsupportedOperationException for any code other than 0 or 1.
   */
  public CorePopupExpressionReturnType getReturnType() {
    return CorePopupExpressionReturnType.fromValue(nativeGetReturnType(getHandle()));
  }

  public String getTitle() {
    return nativeGetTitle(getHandle());
  }

  /**
   * returnType must not be null: getValue is called on it, so null throws NullPointerException
   * before any native call.
   */
  public void setReturnType(CorePopupExpressionReturnType returnType) {
    nativeSetReturnType(getHandle(), returnType.getValue());
  }

  private static native long nativeCreate();
  private static native void nativeSetExpression(long handle, String text);
  private static native String nativeGetExpression(long handle);
  private static native void nativeSetName(long handle, String text);
  private static native void nativeSetTitle(long handle, String text);
  private static native String nativeGetName(long handle);
  private static native int nativeGetReturnType(long handle);
  private static native String nativeGetTitle(long handle);
  private static native void nativeSetReturnType(long handle, int returnType);
}
