/*
 * Wraps a native offline map item info object that holds item metadata: title, description,
 * snippet, access information, terms of use, tags and a thumbnail. The public constructor creates
 * a native object to fill through the setters, while fromPointer adopts an existing handle.
 * Strings cross to and from native code as they are, while tags and the thumbnail come back as
 * CoreVector and CoreImage wrappers. The native object is destroyed once, through dispose or the
 * finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native offline map item info object through its handle.
 */
public class CoreOfflineMapItemInfo {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreOfflineMapItemInfo fromPointer(long handle) {
    CoreOfflineMapItemInfo instance = null;
    if (handle != 0) {
      // The public constructor is used here, so nativeCreate has already given this wrapper a
      // native object of its own.
      instance = new CoreOfflineMapItemInfo();
      if (instance.handle != 0) {
        // That object is destroyed before the given handle replaces it, so adopting a handle
        // leaves no native object unreachable.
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
    // The atomic flag lets only the first dispose or finalizer call destroy the native object.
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
      // Problems in dispose go to standard error, and super.finalize still runs in the finally
      // block.
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreOfflineMapItemInfo.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  public CoreOfflineMapItemInfo() {
    // An instance built this way owns the native object created here until dispose.
    handle = nativeCreate();
  }

  public String getAccessInformation() {
    return nativeGetAccessInformation(getHandle());
  }

  public String getDescription() {
    return nativeGetDescription(getHandle());
  }

  public String getSnippet() {
    return nativeGetSnippet(getHandle());
  }

  public CoreVector getTags() {
    // Tags come back as a native vector handle, which CoreVector.fromHandle wraps.
    return CoreVector.fromHandle(nativeGetTags(getHandle()));
  }

  public String getTermsOfUse() {
    return nativeGetTermsOfUse(getHandle());
  }

  public CoreImage getThumbnail() {
    // The thumbnail handle is wrapped by CoreImage.createFromHandle.
    return CoreImage.createFromHandle(nativeGetThumbnail(getHandle()));
  }

  public String getTitle() {
    return nativeGetTitle(getHandle());
  }

  public void setAccessInformation(String text) {
    nativeSetAccessInformation(getHandle(), text);
  }

  public void setDescription(String text) {
    nativeSetDescription(getHandle(), text);
  }

  public void setSnippet(String text) {
    nativeSetSnippet(getHandle(), text);
  }

  public void setTermsOfUse(String text) {
    nativeSetTermsOfUse(getHandle(), text);
  }

  public void setThumbnail(CoreImage thumbnail) {
    // A null image is sent to native code as handle 0.
    nativeSetThumbnail(getHandle(), thumbnail != null ? thumbnail.getHandle() : 0);
  }

  public void setTitle(String text) {
    nativeSetTitle(getHandle(), text);
  }

  private static native long nativeCreate();
  private static native String nativeGetAccessInformation(long handle);
  private static native String nativeGetDescription(long handle);
  private static native String nativeGetSnippet(long handle);
  private static native long nativeGetTags(long handle);
  private static native String nativeGetTermsOfUse(long handle);
  private static native long nativeGetThumbnail(long handle);
  private static native String nativeGetTitle(long handle);
  private static native void nativeSetAccessInformation(long handle, String text);
  private static native void nativeSetDescription(long handle, String text);
  private static native void nativeSetSnippet(long handle, String text);
  private static native void nativeSetTermsOfUse(long handle, String text);
  private static native void nativeSetThumbnail(long handle, long thumbnail);
  private static native void nativeSetTitle(long handle, String text);
}
