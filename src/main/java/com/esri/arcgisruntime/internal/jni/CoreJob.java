package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;
import oreJobStatus.NOTSTARTED;

/**
 * Wraps one native job object through its handle.
 */
public class CoreJob {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreJob createFromHandle(long handle) {
    CoreJob instance = null;
    if (handle != 0) {
      instance = new CoreJob();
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
      System.err.println("Error - exception thrown in finalizer of CoreJob.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  public CoreJob() {
    handle = nativeCreate();
  }

  public void addJobChangedCallback(ActionCallback actionCallback) {
    nativeAddJobChangedCallback(getHandle(), actionCallback);
  }

  public void addJobDoneCallback(ActionReceiver actionReceiver) {
    nativeAddJobDoneCallback(getHandle(), actionReceiver);
  }

  public void addProgressChangedCallback(ProgressCallback progressCallback) {
    nativeAddProgressChangedCallback(getHandle(), progressCallback);
  }

  public boolean cancel() {
    return nativeCancel(getHandle());
  }

  public CoreError getError() {
    return CoreError.createFromHandle(nativeGetError(getHandle()));
  }

  public Object getId() {
    return nativeGetId(getHandle());
  }

  public CoreArray getMessages() {
    return CoreArray.fromHandle(nativeGetMessages(getHandle()));
  }

  public int getProgress() {
    return nativeGetProgress(getHandle());
  }

  public String getServerJobId() {
    return nativeGetServerJobId(getHandle());
  }

  public CoreJobStatus.NOTSTARTED getStatus() {
    return nativeGetStatus(getHandle());
  }

  public long l() {
    return nativeGetResult(getHandle());
  }

  public boolean pause() {
    return nativePause(getHandle());
  }

  public void setRequestRequiredCallback(RequestRequiredListener requestRequiredListener) {
    nativeSetRequestRequiredCallback(getHandle(), requestRequiredListener);
  }

  public boolean start() {
    return nativeStart(getHandle());
  }

  public String toJson() {
    return nativeToJson(getHandle());
  }

  public static CoreJob createFromJson(String text) {
    return CoreJob.createFromHandle(nativeCreateFromJson(text));
  }

  private static native long nativeCreate();
  private static native void nativeAddJobChangedCallback(long handle, ActionCallback actionCallback);
  private static native void nativeAddJobDoneCallback(long handle, ActionReceiver actionReceiver);
  private static native void nativeAddProgressChangedCallback(long handle, ProgressCallback progressCallback);
  private static native boolean nativeCancel(long handle);
  private static native long nativeGetError(long handle);
  private static native Object nativeGetId(long handle);
  private static native long nativeGetMessages(long handle);
  private static native int nativeGetProgress(long handle);
  private static native String nativeGetServerJobId(long handle);
  private static native CoreJobStatus.NOTSTARTED nativeGetStatus(long handle);
  private static native long nativeGetResult(long handle);
  private static native boolean nativePause(long handle);
  private static native void nativeSetRequestRequiredCallback(long handle, RequestRequiredListener requestRequiredListener);
  private static native boolean nativeStart(long handle);
  private static native String nativeToJson(long handle);
  private static native long nativeCreateFromJson(String text);
}
