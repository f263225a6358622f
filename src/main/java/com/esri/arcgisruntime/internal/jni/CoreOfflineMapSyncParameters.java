/*
 * Wraps a native sync parameters object that Java code can create directly and then change. Every
 * getter and setter passes the stored handle to a static native accessor, with enums converted
 * through fromValue on the way out and getValue on the way in. Other code reads the same native
 * object through getHandle, as CoreOfflineMapSyncTask.syncOfflineMap does. dispose frees it once,
 * with finalize as the fallback.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native offline map sync parameters object through its handle.
 */
public class CoreOfflineMapSyncParameters {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreOfflineMapSyncParameters createFromHandle(long handle) {
    CoreOfflineMapSyncParameters instance = null;
    if (handle != 0) {
      // The public no-argument constructor has already allocated a native object through
      // nativeCreate, so that object is destroyed before the given handle is adopted; otherwise it
      // would have no wrapper left to free it.
      instance = new CoreOfflineMapSyncParameters();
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
    if (mDisposed.compareAndSet(false, true)) {
      if (handle != 0) {
        nativeDestroy(handle);
      }
      // After this, getters and setters pass handle 0 to native code.
      handle = 0;
    }
  }

  @Override
  protected void finalize() throws Throwable {
    try {
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreOfflineMapSyncParameters.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  public CoreOfflineMapSyncParameters() {
    // Every instance built here owns a new native object that dispose must free.
    handle = nativeCreate();
  }

  public boolean getKeepGeodatabaseDeltas() {
    return nativeGetKeepGeodatabaseDeltas(getHandle());
  }

  public CorePreplannedScheduledUpdatesOption getPreplannedScheduledUpdatesOption() {
    return CorePreplannedScheduledUpdatesOption.fromValue(nativeGetPreplannedScheduledUpdatesOption(getHandle()));
  }

  public boolean getRollbackOnFailure() {
    return nativeGetRollbackOnFailure(getHandle());
  }

  public SyncDirection getSyncDirection() {
    return SyncDirection.fromValue(nativeGetSyncDirection(getHandle()));
  }

  public void setKeepGeodatabaseDeltas(boolean flag) {
    nativeSetKeepGeodatabaseDeltas(getHandle(), flag);
  }

  public void setPreplannedScheduledUpdatesOption(CorePreplannedScheduledUpdatesOption objectValue) {
    // A null option throws NullPointerException at getValue before native code is reached.
    nativeSetPreplannedScheduledUpdatesOption(getHandle(), objectValue.getValue());
  }

  public void setRollbackOnFailure(boolean flag) {
    nativeSetRollbackOnFailure(getHandle(), flag);
  }

  public void setSyncDirection(SyncDirection syncDirection) {
    // Null throws NullPointerException here as well; the enum goes to native code as its int
    // value.
    nativeSetSyncDirection(getHandle(), syncDirection.getValue());
  }

  private static native long nativeCreate();
  private static native boolean nativeGetKeepGeodatabaseDeltas(long handle);
  private static native int nativeGetPreplannedScheduledUpdatesOption(long handle);
  private static native boolean nativeGetRollbackOnFailure(long handle);
  private static native int nativeGetSyncDirection(long handle);
  private static native void nativeSetKeepGeodatabaseDeltas(long handle, boolean flag);
  private static native void nativeSetPreplannedScheduledUpdatesOption(long handle, int objectValue);
  private static native void nativeSetRollbackOnFailure(long handle, boolean flag);
  private static native void nativeSetSyncDirection(long handle, int syncDirection);
}
