/*
 * Reads the properties of a native service document object, such as author, title and keywords.
 * Each getter passes the stored handle to one static native method and keeps no Java-side state.
 * Instances come only from fromPointer. After dispose, every getter passes a handle of 0.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native service document info object through its handle.
 */
public class CoreServiceDocumentInfo {

  static {
    // Class loading runs this first, so the runtime environment is ready before any of the native
    // getters below.
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreServiceDocumentInfo fromPointer(long handle) {
    CoreServiceDocumentInfo instance = null;
    if (handle != 0) {
      instance = new CoreServiceDocumentInfo();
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
    // Only the first of several dispose calls, including the one from the finalizer, passes
    // compareAndSet and reaches nativeDestroy.
    if (mDisposed.compareAndSet(false, true)) {
      if (handle != 0) {
        nativeDestroy(handle);
      }
      handle = 0;
    }
  }

  @Override
  protected void finalize() throws Throwable {
    // Exceptions from dispose are printed and swallowed here so they do not escape the finalizer,
    // and super.finalize still runs in the finally block.
    try {
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreServiceDocumentInfo.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  protected CoreServiceDocumentInfo() {
  }

  public int getAntiAliasingMode() {
    // The mode comes back as the raw native integer and is not mapped to an enum; the same holds
    // for getTextAntiAliasingMode.
    return nativeGetAntiAliasingMode(getHandle());
  }

  public String getAuthor() {
    return nativeGetAuthor(getHandle());
  }

  public String getCategory() {
    return nativeGetCategory(getHandle());
  }

  public String getComments() {
    return nativeGetComments(getHandle());
  }

  public CoreArray getKeywords() {
    // Unlike the other getters, the native side returns an array handle here, which
    // CoreArray.fromHandle wraps.
    return CoreArray.fromHandle(nativeGetKeywords(getHandle()));
  }

  public String getSubject() {
    return nativeGetSubject(getHandle());
  }

  public int getTextAntiAliasingMode() {
    return nativeGetTextAntiAliasingMode(getHandle());
  }

  public String getTitle() {
    return nativeGetTitle(getHandle());
  }

  private static native int nativeGetAntiAliasingMode(long handle);
  private static native String nativeGetAuthor(long handle);
  private static native String nativeGetCategory(long handle);
  private static native String nativeGetComments(long handle);
  private static native long nativeGetKeywords(long handle);
  private static native String nativeGetSubject(long handle);
  private static native int nativeGetTextAntiAliasingMode(long handle);
  private static native String nativeGetTitle(long handle);
}
