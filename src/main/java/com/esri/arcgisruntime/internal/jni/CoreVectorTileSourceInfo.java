/*
 * Reads the properties of a native vector tile source info through its handle. Plain values such
 * as names, URIs, scales, counts and the export flag come straight from native functions, while
 * object-valued properties return handles that are wrapped in new CoreVectorTileStyle,
 * CoreEnvelope, CoreArray, CorePoint or CoreSpatialReference objects through their factory
 * methods. The wrapper itself is created only by fromHandle, which CoreVectorTileCache uses for
 * its source info, and is freed once by dispose or the finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native vector tile source info object through its handle.
 */
public class CoreVectorTileSourceInfo {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreVectorTileSourceInfo fromHandle(long handle) {
    CoreVectorTileSourceInfo instance = null;
    if (handle != 0) {
      instance = new CoreVectorTileSourceInfo();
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
      System.err.println("Error - exception thrown in finalizer of CoreVectorTileSourceInfo.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  protected CoreVectorTileSourceInfo() {
  }

  public boolean canExportTiles() {
    // Passed through as is; nothing here ties this flag to getMaxExportTilesCount.
    return nativeCanExportTiles(getHandle());
  }

  public CoreVectorTileStyle getDefaultStyle() {
    // A zero style handle becomes null; any other handle gets a new CoreVectorTileStyle that owns
    // it.
    return CoreVectorTileStyle.fromHandle(nativeGetDefaultStyle(getHandle()));
  }

  public String getDefaultStyleUri() {
    return nativeGetDefaultStyleUri(getHandle());
  }

  public CoreEnvelope getFullExtent() {
    // Each extent is fetched anew from native code on every call; nothing is cached on the Java
    // side.
    return CoreEnvelope.createFromHandle(nativeGetFullExtent(getHandle()));
  }

  public CoreEnvelope getInitialExtent() {
    return CoreEnvelope.createFromHandle(nativeGetInitialExtent(getHandle()));
  }

  public CoreArray getLevelsOfDetail() {
    // The levels of detail arrive as one native array handle wrapped by CoreArray.
    return CoreArray.fromHandle(nativeGetLevelsOfDetail(getHandle()));
  }

  public int getMaxExportTilesCount() {
    return nativeGetMaxExportTilesCount(getHandle());
  }

  public double getMaxScale() {
    // Scales come back as raw doubles with no range check on the Java side.
    return nativeGetMaxScale(getHandle());
  }

  public double getMinScale() {
    return nativeGetMinScale(getHandle());
  }

  public String getName() {
    return nativeGetName(getHandle());
  }

  public CorePoint getOrigin() {
    return CorePoint.fromHandle(nativeGetOrigin(getHandle()));
  }

  public CoreSpatialReference getSpatialReference() {
    // Unlike the other object getters, this one wraps through fromPointer.
    return CoreSpatialReference.fromPointer(nativeGetSpatialReference(getHandle()));
  }

  public String getUri() {
    return nativeGetUri(getHandle());
  }

  public String getVersion() {
    // Returned exactly as native code gives it; no parsing happens here.
    return nativeGetVersion(getHandle());
  }

  private static native boolean nativeCanExportTiles(long handle);
  private static native long nativeGetDefaultStyle(long handle);
  private static native String nativeGetDefaultStyleUri(long handle);
  private static native long nativeGetFullExtent(long handle);
  private static native long nativeGetInitialExtent(long handle);
  private static native long nativeGetLevelsOfDetail(long handle);
  private static native int nativeGetMaxExportTilesCount(long handle);
  private static native double nativeGetMaxScale(long handle);
  private static native double nativeGetMinScale(long handle);
  private static native String nativeGetName(long handle);
  private static native long nativeGetOrigin(long handle);
  private static native long nativeGetSpatialReference(long handle);
  private static native String nativeGetUri(long handle);
  private static native String nativeGetVersion(long handle);
}
