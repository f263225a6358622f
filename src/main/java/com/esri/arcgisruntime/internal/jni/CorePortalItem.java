package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native portal item object through its handle.
 */
public class CorePortalItem extends CoreItem {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CorePortalItem createTypedFromHandle(long handle) {
    CorePortalItem instance = null;
    if (handle != 0) {
      instance = new CorePortalItem();
      instance.handle = handle;
    }
    return instance;
  }

  public CorePortalItem() {
    handle = nativeCreate();
  }

  public CoreAccess getAccess() {
    return CoreAccess.fromValue(nativeGetAccess(getHandle()));
  }

  public String getAccessAndUseConstraintsHtml() {
    return nativeGetAccessAndUseConstraintsHtml(getHandle());
  }

  public float getAverageRating() {
    return nativeGetAverageRating(getHandle());
  }

  public int getCommentCount() {
    return nativeGetCommentCount(getHandle());
  }

  public String getCulture() {
    return nativeGetCulture(getHandle());
  }

  public String getFolderId() {
    return nativeGetFolderId(getHandle());
  }

  public String getGuid() {
    return nativeGetGuid(getHandle());
  }

  public String getItemId() {
    return nativeGetItemId(getHandle());
  }

  public String getOwner() {
    return nativeGetOwner(getHandle());
  }

  public CorePortal getPortal() {
    return CorePortal.createFromHandle(nativeGetPortal(getHandle()));
  }

  public int getRatingCount() {
    return nativeGetRatingCount(getHandle());
  }

  public String getServiceUrl() {
    return nativeGetServiceUrl(getHandle());
  }

  public long getSize() {
    return nativeGetSize(getHandle());
  }

  public CoreLoadableImage getThumbnail() {
    return CoreLoadableImage.fromHandle(nativeGetThumbnail(getHandle()));
  }

  public Object getType() {
    return nativeGetType(getHandle());
  }

  public String getTypeName() {
    return nativeGetTypeName(getHandle());
  }

  public CoreDictionary getUnknownJson() {
    return CoreDictionary.createFromHandle(nativeGetUnknownJson(getHandle()));
  }

  public CoreDictionary getUnsupportedJson() {
    return CoreDictionary.createFromHandle(nativeGetUnsupportedJson(getHandle()));
  }

  public int getViewCount() {
    return nativeGetViewCount(getHandle());
  }

  public boolean isCommentsEnabled() {
    return nativeIsCommentsEnabled(getHandle());
  }

  public void setAccess(CoreAccess access) {
    nativeSetAccess(getHandle(), access);
  }

  public void setAccessAndUseConstraintsHtml(String text) {
    nativeSetAccessAndUseConstraintsHtml(getHandle(), text);
  }

  public void setDescription(String text) {
    nativeSetDescription(getHandle(), text);
  }

  public void setDescriptionInternal(String text) {
    nativeSetDescriptionInternal(getHandle(), text);
  }

  public void setSnippet(String text) {
    nativeSetSnippet(getHandle(), text);
  }

  public void setSnippetInternal(String text) {
    nativeSetSnippetInternal(getHandle(), text);
  }

  public void setTags(CoreVector vector) {
    nativeSetTags(getHandle(), vector != null ? vector.getHandle() : 0);
  }

  public void setTitle(String text) {
    nativeSetTitle(getHandle(), text);
  }

  public String toJson() {
    return nativeToJson(getHandle());
  }

  private static native long nativeCreate();
  private static native int nativeGetAccess(long handle);
  private static native String nativeGetAccessAndUseConstraintsHtml(long handle);
  private static native float nativeGetAverageRating(long handle);
  private static native int nativeGetCommentCount(long handle);
  private static native String nativeGetCulture(long handle);
  private static native String nativeGetFolderId(long handle);
  private static native String nativeGetGuid(long handle);
  private static native String nativeGetItemId(long handle);
  private static native String nativeGetOwner(long handle);
  private static native long nativeGetPortal(long handle);
  private static native int nativeGetRatingCount(long handle);
  private static native String nativeGetServiceUrl(long handle);
  private static native long nativeGetSize(long handle);
  private static native long nativeGetThumbnail(long handle);
  private static native Object nativeGetType(long handle);
  private static native String nativeGetTypeName(long handle);
  private static native long nativeGetUnknownJson(long handle);
  private static native long nativeGetUnsupportedJson(long handle);
  private static native int nativeGetViewCount(long handle);
  private static native boolean nativeIsCommentsEnabled(long handle);
  private static native void nativeSetAccess(long handle, CoreAccess access);
  private static native void nativeSetAccessAndUseConstraintsHtml(long handle, String text);
  private static native void nativeSetDescription(long handle, String text);
  private static native void nativeSetDescriptionInternal(long handle, String text);
  private static native void nativeSetSnippet(long handle, String text);
  private static native void nativeSetSnippetInternal(long handle, String text);
  private static native void nativeSetTags(long handle, long vector);
  private static native void nativeSetTitle(long handle, String text);
  private static native String nativeToJson(long handle);
}
