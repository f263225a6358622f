/*
 * Wraps a native sort order for related features, which holds an order-by field and a relationship
 * id. Setters and getters pass the handle to native methods, and the order-by field crosses as a
 * CoreOrderBy handle in both directions. Construction either makes a new native object or adopts
 * one through createFromHandle, and dispose frees it once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native popup related features sort order object through its handle.
 */
public class CorePopupRelatedFeaturesSortOrder {

  static {
    // Ensures the runtime is initialized before any native method of this class runs.
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CorePopupRelatedFeaturesSortOrder createFromHandle(long handle) {
    CorePopupRelatedFeaturesSortOrder instance = null;
    if (handle != 0) {
      instance = new CorePopupRelatedFeaturesSortOrder();
      // The freshly constructed wrapper already owns a native object from nativeCreate, so that
      // object is destroyed before being replaced; skipping this would leak it.
      if (instance.handle != 0) {
        nativeDestroy(instance.handle);
      }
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
    // The atomic flag makes repeated and concurrent calls, including the finalizer's, destroy the
    // native object only once.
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
      System.err.println("Error - exception thrown in finalizer of CorePopupRelatedFeaturesSortOrder.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  public CorePopupRelatedFeaturesSortOrder() {
    handle = nativeCreate();
  }

  public void setOrderByField(CoreOrderBy orderByField) {
    // A null field is sent as handle 0.
    nativeSetOrderByField(getHandle(), orderByField != null ? orderByField.getHandle() : 0);
  }

  public void setRelationshipId(long value) {
    nativeSetRelationshipId(getHandle(), value);
  }

  public CoreOrderBy getOrderByField() {
    return CoreOrderBy.fromPointer(nativeGetOrderByField(getHandle()));
  }

  public long getRelationshipId() {
    return nativeGetRelationshipId(getHandle());
  }

  private static native long nativeCreate();
  private static native void nativeSetOrderByField(long handle, long orderByField);
  private static native void nativeSetRelationshipId(long handle, long value);
  private static native long nativeGetOrderByField(long handle);
  private static native long nativeGetRelationshipId(long handle);
}
