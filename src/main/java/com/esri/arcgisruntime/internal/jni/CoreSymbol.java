/*
 * Wraps a native symbol handle in a Java object. Instances come from createFromHandle or fromJson.
 * Each accessor passes the stored handle to a native method and hands any returned handle to
 * another wrapper, such as CoreTask or CoreDictionary. The handle field is shared by the accessors
 * and the private dispose, which only the finalizer calls, so a call made after disposal passes 0
 * to native code.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native symbol object through its handle.
 */
public class CoreSymbol {

  static {
    // Class loading runs this block once, before any static or instance member of this class can
    // be used, so every native call here comes after it.
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Native pointer used by every call here; 0 means no native object or one already destroyed by
   * dispose.
   */
  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreSymbol createFromHandle(long handle) {
    CoreSymbol instance = null;
    if (handle != 0) {
      instance = new CoreSymbol();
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
  private void dispose() {
    // compareAndSet lets only the first caller through, even across threads, so a second dispose
    // does nothing and nativeDestroy runs at most once per wrapper.
    if (mDisposed.compareAndSet(false, true)) {
      if (handle != 0) {
        nativeDestroy(handle);
      }
      // The field is cleared even when it was already 0, so getHandle never returns a pointer that
      // has been destroyed.
      handle = 0;
    }
  }

  @Override
  protected void finalize() throws Throwable {
    try {
      // Any exception from native teardown is printed rather than rethrown, and the finally block
      // always chains to Object.finalize.
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreSymbol.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  /**
   * Guard flag for dispose; it starts false and only ever moves to true.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  protected CoreSymbol() {
  }
  public static CoreSymbol fromJson(String json) {
    // If nativeFromJson returns 0, this returns null instead of a wrapper.
    return CoreSymbol.createFromHandle(nativeFromJson(json));
  }

  public CoreTask createSwatch(int width, int height, float screenScale, int backgroundColor, CoreGeometry geometry) {
    // A null geometry is sent as handle 0, and the returned task handle is wrapped by
    // CoreTask.wrap.
    return CoreTask.wrap(nativeCreateSwatch(getHandle(), width, height, screenScale, backgroundColor, geometry != null ? geometry.getHandle() : 0));
  }

  public CoreDictionary getUnknownJson() {
    return CoreDictionary.createFromHandle(nativeGetUnknownJSON(getHandle()));
  }

  public CoreDictionary getUnsupportedJson() {
    return CoreDictionary.createFromHandle(nativeGetUnsupportedJSON(getHandle()));
  }

  public String toJson() {
    return nativeToJSON(getHandle());
  }

  private static native long nativeFromJson(String json);
  private static native long nativeCreateSwatch(long handle, int width, int height, float screenScale, int backgroundColor, long geometry);
  private static native long nativeGetUnknownJSON(long handle);
  private static native long nativeGetUnsupportedJSON(long handle);
  private static native String nativeToJSON(long handle);
}
