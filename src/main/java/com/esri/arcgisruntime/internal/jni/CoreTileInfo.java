/*
 * Exposes a native tile description to Java: dpi, image format, compression quality, levels of
 * detail, origin, spatial reference and tile size. Every getter forwards the stored handle to a
 * static native method. Instances come either from fromPointer, which adopts an existing handle,
 * or from the public constructor, which has native code build a new object. dispose and the
 * finalizer share the mDisposed flag, so the native destroy runs at most once. After that, handle
 * is 0 and every getter passes 0 to native code.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native tile info object through its handle.
 */
public class CoreTileInfo {

  static {
    // Runs once, when the class is first loaded, so it comes before any native method of this
    // class is called.
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Native address of the wrapped object; it is 0 when there is none or after dispose.
   */
  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreTileInfo fromPointer(long handle) {
    CoreTileInfo instance = null;
    if (handle != 0) {
      instance = new CoreTileInfo();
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
    // compareAndSet lets only the first caller past, so dispose racing the finalizer on another
    // thread cannot destroy the object twice.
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
      // Exceptions from dispose are printed rather than rethrown, so the finally block still
      // reaches super.finalize.
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreTileInfo.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  protected CoreTileInfo() {
  }

  public float getCompressionQuality() {
    return nativeGetCompressionQuality(getHandle());
  }

  public int getDpi() {
    return nativeGetDpi(getHandle());
  }

  public TileImageFormat getFormat() {
    // The native int is mapped back to the enum through TileImageFormat.fromValue.
    return TileImageFormat.fromValue(nativeGetFormat(getHandle()));
  }

  public CoreArray getLevelsOfDetail() {
    return CoreArray.fromHandle(nativeGetLevelsOfDetail(getHandle()));
  }

  public CorePoint getOrigin() {
    return CorePoint.fromHandle(nativeGetOrigin(getHandle()));
  }

  public CoreSpatialReference getSpatialReference() {
    return CoreSpatialReference.fromPointer(nativeGetSpatialReference(getHandle()));
  }

  public int getTileHeight() {
    return nativeGetTileHeight(getHandle());
  }

  public int getTileWidth() {
    return nativeGetTileWidth(getHandle());
  }

  public CoreTileInfo(int dpi, TileImageFormat imageFormat, CoreArray levelsOfDetail, CorePoint origin, CoreSpatialReference spatialReference, int tileHeight, int tileWidth) {
    // Null levelsOfDetail, origin or spatialReference are sent as handle 0. imageFormat is
    // dereferenced directly, so a null format throws NullPointerException before native code runs.
    handle = nativeCreateWithLevelsOfDetail(dpi, imageFormat.getValue(), levelsOfDetail != null ? levelsOfDetail.getNativeHandle() : 0, origin != null ? origin.getHandle() : 0, spatialReference != null ? spatialReference.getHandle() : 0, tileHeight, tileWidth);
  }

  private static native float nativeGetCompressionQuality(long handle);
  private static native int nativeGetDpi(long handle);
  private static native int nativeGetFormat(long handle);
  private static native long nativeGetLevelsOfDetail(long handle);
  private static native long nativeGetOrigin(long handle);
  private static native long nativeGetSpatialReference(long handle);
  private static native int nativeGetTileHeight(long handle);
  private static native int nativeGetTileWidth(long handle);
  private static native long nativeCreateWithLevelsOfDetail(int dpi, int imageFormat, long levelsOfDetail, long origin, long spatialReference, int tileHeight, int tileWidth);
}
