/*
 * Builds and edits a native popup definition: title, description, edit and display flags, and a
 * related features definition, with fields, media and expressions read back as CoreVector results.
 * An instance either creates its own native object through the public constructor or adopts one
 * through fromHandle. fromGeoElement and fromPopupSource use fromHandle after asking native code
 * to build a definition from an element. Every setter and getter forwards getHandle to a static
 * native method, so they all act on the same native object until dispose or finalize frees it.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native popup definition object through its handle.
 */
public class CorePopupDefinition {

  static {
    // Runs before any static method of the class can execute, including nativeCreate and the
    // factory methods.
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CorePopupDefinition fromHandle(long handle) {
    CorePopupDefinition instance = null;
    if (handle != 0) {
      instance = new CorePopupDefinition();
      // The public constructor has already run nativeCreate, so the wrapper holds its own new
      // native object. That object is destroyed here before the adopted handle replaces it;
      // otherwise nothing would own it.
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
    // compareAndSet makes this run at most once across threads; afterwards handle is 0, and
    // getHandle returns 0 to every native call.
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
      System.err.println("Error - exception thrown in finalizer of CorePopupDefinition.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  /**
   * Allocates a new native definition; fromHandle also goes through here and then swaps the
   * handle.
   */
  public CorePopupDefinition() {
    handle = nativeCreate();
  }

  public void setAllowDelete(boolean flag) {
    nativeSetAllowDelete(getHandle(), flag);
  }

  public void setDescription(String text) {
    nativeSetDescription(getHandle(), text);
  }

  public boolean isAllowDelete() {
    return nativeIsAllowDelete(getHandle());
  }

  public void setAllowEdit(boolean flag) {
    nativeSetAllowEdit(getHandle(), flag);
  }

  public void setTitle(String text) {
    nativeSetTitle(getHandle(), text);
  }

  public boolean isAllowEdit() {
    return nativeIsAllowEdit(getHandle());
  }

  public void setAllowEditGeometry(boolean flag) {
    nativeSetAllowEditGeometry(getHandle(), flag);
  }

  public void setShowAttachments(boolean flag) {
    nativeSetShowAttachments(getHandle(), flag);
  }

  public boolean isAllowEditGeometry() {
    return nativeIsAllowEditGeometry(getHandle());
  }

  public void setShowEditSummary(boolean flag) {
    nativeSetShowEditSummary(getHandle(), flag);
  }

  public String getDescription() {
    return nativeGetDescription(getHandle());
  }

  public void setShowRelatedRecords(boolean flag) {
    nativeSetShowRelatedRecords(getHandle(), flag);
  }

  /**
   * Passes the native collection to CoreVector.fromHandle on every call; getFields and getMedia do
   * the same with their own native getters.
   */
  public CoreVector getExpressions() {
    return CoreVector.fromHandle(nativeGetExpressions(getHandle()));
  }

  public CoreVector getFields() {
    return CoreVector.fromHandle(nativeGetFields(getHandle()));
  }

  public CoreVector getMedia() {
    return CoreVector.fromHandle(nativeGetMedia(getHandle()));
  }

  /**
   * Passes the native result to CorePopupRelatedFeaturesDefinition.fromPointer rather than storing
   * a Java-side reference.
   */
  public CorePopupRelatedFeaturesDefinition getRelatedFeaturesDefinition() {
    return CorePopupRelatedFeaturesDefinition.fromPointer(nativeGetRelatedFeaturesDefinition(getHandle()));
  }

  public boolean isShowAttachments() {
    return nativeIsShowAttachments(getHandle());
  }

  public boolean isShowEditSummary() {
    return nativeIsShowEditSummary(getHandle());
  }

  public boolean isShowRelatedRecords() {
    return nativeIsShowRelatedRecords(getHandle());
  }

  public String getTitle() {
    return nativeGetTitle(getHandle());
  }

  /**
   * A null element is sent as handle 0, and if the native call returns 0, fromHandle gives null,
   * so callers must check for null.
   */
  public static CorePopupDefinition fromGeoElement(CoreElement geoElement) {
    return CorePopupDefinition.fromHandle(nativeCreateWithGeoElement(geoElement != null ? geoElement.getHandle() : 0));
  }

  /**
   * Same path as fromGeoElement, but through a different native factory.
   */
  public static CorePopupDefinition fromPopupSource(CoreElement popupSource) {
    return CorePopupDefinition.fromHandle(nativeCreateWithPopupSource(popupSource != null ? popupSource.getHandle() : 0));
  }

  /**
   * A null argument passes handle 0 to the native setter.
   */
  public void setRelatedFeaturesDefinition(CorePopupRelatedFeaturesDefinition relatedFeaturesDefinition) {
    nativeSetRelatedFeaturesDefinition(getHandle(), relatedFeaturesDefinition != null ? relatedFeaturesDefinition.getHandle() : 0);
  }

  private static native long nativeCreate();
  private static native void nativeSetAllowDelete(long handle, boolean flag);
  private static native void nativeSetDescription(long handle, String text);
  private static native boolean nativeIsAllowDelete(long handle);
  private static native void nativeSetAllowEdit(long handle, boolean flag);
  private static native void nativeSetTitle(long handle, String text);
  private static native boolean nativeIsAllowEdit(long handle);
  private static native void nativeSetAllowEditGeometry(long handle, boolean flag);
  private static native void nativeSetShowAttachments(long handle, boolean flag);
  private static native boolean nativeIsAllowEditGeometry(long handle);
  private static native void nativeSetShowEditSummary(long handle, boolean flag);
  private static native String nativeGetDescription(long handle);
  private static native void nativeSetShowRelatedRecords(long handle, boolean flag);
  private static native long nativeGetExpressions(long handle);
  private static native long nativeGetFields(long handle);
  private static native long nativeGetMedia(long handle);
  private static native long nativeGetRelatedFeaturesDefinition(long handle);
  private static native boolean nativeIsShowAttachments(long handle);
  private static native boolean nativeIsShowEditSummary(long handle);
  private static native boolean nativeIsShowRelatedRecords(long handle);
  private static native String nativeGetTitle(long handle);
  private static native long nativeCreateWithGeoElement(long geoElement);
  private static native long nativeCreateWithPopupSource(long popupSource);
  private static native void nativeSetRelatedFeaturesDefinition(long handle, long relatedFeaturesDefinition);
}
