package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native renderer object through its handle.
 */
public class CoreRenderer {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreRenderer fromHandle(long handle) {
    CoreRenderer instance = null;
    if (handle != 0) {
      instance = new CoreRenderer();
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
      System.err.println("Error - exception thrown in finalizer of CoreRenderer.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  public CoreRenderer() {
    handle = nativeCreate();
  }

  public String getRotationExpression() {
    return nativeGetRotationExpression(getHandle());
  }

  public Object getRotationType() {
    return nativeGetRotationType(getHandle());
  }

  public CoreRendererSceneProperties getSceneProperties() {
    return CoreRendererSceneProperties.fromHandle(nativeGetSceneProperties(getHandle()));
  }

  public CoreSymbol getSymbol(CoreFeature feature, boolean flag) {
    return CoreSymbol.createFromHandle(nativeGetSymbol(getHandle(), feature, flag));
  }

  public CoreSymbol getSymbol(CoreGraphic graphic, boolean flag) {
    return CoreSymbol.createFromHandle(nativeGetSymbol(getHandle(), graphic != null ? graphic.getHandle() : 0, flag));
  }

  public CoreDictionary getUnknownJson() {
    return CoreDictionary.createFromHandle(nativeGetUnknownJson(getHandle()));
  }

  public CoreDictionary getUnsupportedJson() {
    return CoreDictionary.createFromHandle(nativeGetUnsupportedJson(getHandle()));
  }

  public void setRotationExpression(String text) {
    nativeSetRotationExpression(getHandle(), text);
  }

  public void setRotationType(Object objectValue) {
    nativeSetRotationType(getHandle(), objectValue);
  }

  public String toJson() {
    return nativeToJson(getHandle());
  }

  public static Object fromJson(String text) {
    return nativeFromJson(text);
  }

  private static native long nativeCreate();
  private static native String nativeGetRotationExpression(long handle);
  private static native Object nativeGetRotationType(long handle);
  private static native long nativeGetSceneProperties(long handle);
  private static native long nativeGetSymbol(long handle, CoreFeature feature, boolean flag);
  private static native long nativeGetSymbol(long handle, long graphic, boolean flag);
  private static native long nativeGetUnknownJson(long handle);
  private static native long nativeGetUnsupportedJson(long handle);
  private static native void nativeSetRotationExpression(long handle, String text);
  private static native void nativeSetRotationType(long handle, Object objectValue);
  private static native String nativeToJson(long handle);
  private static native Object nativeFromJson(String text);
}
