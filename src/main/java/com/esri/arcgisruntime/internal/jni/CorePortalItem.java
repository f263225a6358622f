/*
 * Wraps a native portal item: its metadata getters and setters, its JSON form, its owning portal,
 * its thumbnail, and a load lifecycle from Loadable3. Three native callbacks (done-loading,
 * load-status-changed and request-required) are registered with this wrapper as the target. Native
 * code calls onDoneLoading, onLoadStatusChanged and onRequestRequired, which forward the events to
 * listeners held by WeakReference. Each registration keeps a native id that dispose releases
 * before delegating to CoreItem, which supplies the handle field.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.lang.ref.WeakReference;

/**
 * Wraps one native portal item object through its handle.
 */
public class CorePortalItem extends CoreItem implements Loadable3 {

  static {
    // Initializes the runtime when the class loads, before any native call here.
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CorePortalItem createTypedFromHandle(long handle) {
    CorePortalItem instance = null;
    if (handle != 0) {
      instance = new CorePortalItem();
      // The protected constructor creates no native object, so the handle is assigned with nothing
      // to release first.
      instance.handle = handle;
    }
    return instance;
  }

  protected CorePortalItem() {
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
    // Wraps the native portal with CorePortal.createFromHandle, which returns null for handle 0.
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

  public CorePortalItemType getType() {
    return CorePortalItemType.fromValue(nativeGetType(getHandle()));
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
    // A null vector is sent as handle 0.
    nativeSetTags(getHandle(), vector != null ? vector.getHandle() : 0);
  }

  public void setTitle(String text) {
    nativeSetTitle(getHandle(), text);
  }

  public String toJson() {
    return nativeToJson(getHandle());
  }

  public CorePortalItem(String json, CorePortal portal) {
    // A null portal becomes handle 0, here and in the other two constructors.
    handle = nativeCreateWithJsonPortal(json, portal != null ? portal.getHandle() : 0);
  }

  public CorePortalItem(CorePortal portal, String itemId) {
    handle = nativeCreateWithPortalItemId(portal != null ? portal.getHandle() : 0, itemId);
  }

  public CorePortalItem(CorePortal portal, CorePortalItemType type) {
    // The type, unlike the portal, is dereferenced through getValue(), so a null type throws
    // NullPointerException before any native call.
    handle = nativeCreateWithPortalType(portal != null ? portal.getHandle() : 0, type.getValue());
  }

  public void setOwner(String owner) {
    nativeSetOwner(getHandle(), owner);
  }

  public void setFolderId(String folderId) {
    nativeSetFolderId(getHandle(), folderId);
  }

  /**
   * Held weakly, so registering a listener does not keep it alive; once it is collected, events
   * fall to the no-listener branches below.
   */
  private WeakReference<DoneLoadingListener> mDoneLoadingCallbackListener;
  /**
   * Native registration id for the done-loading callback, 0 when none is registered; it and the
   * listener are set and cleared together.
   */
  private long mDoneLoadingCallbackHandle;

  private WeakReference<LoadStatusListener> mLoadStatusChangedCallbackListener;
  private long mLoadStatusChangedCallbackHandle;

  /**
   * Releases all three native registrations; each step does nothing when its id is already 0, so a
   * second call changes nothing.
   */
  private void destroyCallbacks() {
    destroyDoneLoadingCallback();
    destroyLoadStatusChangedCallback();
    destroyRequestRequiredCallback();
  }

  private void destroyDoneLoadingCallback() {
    if (mDoneLoadingCallbackHandle != 0) {
      // Passes the item handle, so this must run while the native item still exists.
      nativeDestroyPortalItemDoneLoadingCallback(handle, mDoneLoadingCallbackHandle);
      mDoneLoadingCallbackHandle = 0;
      mDoneLoadingCallbackListener = null;
    }
  }

  /**
   * Only one listener is kept: an earlier registration is removed first, and null just unregisters.
   */
  @Override
  public void addLoadCompletedListener(DoneLoadingListener listener) {
    // Without this release, the earlier native id would be overwritten and never freed.
    destroyDoneLoadingCallback();
    if (listener != null) {
      mDoneLoadingCallbackListener = new WeakReference<DoneLoadingListener>(listener);
      // Native code receives this wrapper, not the listener, and later calls onDoneLoading on it;
      // the returned id is what destroyDoneLoadingCallback releases.
      mDoneLoadingCallbackHandle = nativeSetDoneLoadingCallback(handle, this);
    }
  }

  /**
   * Called from native code. An event nobody listens to is disposed here.
   */
  protected void onDoneLoading(long nativeError) {
    CoreError coreError = CoreError.fromHandle(nativeError);
    // get() returns null once the listener has been garbage-collected, and that case is treated
    // the same as having no listener.
    DoneLoadingListener listener = (mDoneLoadingCallbackListener != null) ? mDoneLoadingCallbackListener.get() : null;
    if (listener != null) {
      listener.onDoneLoading(coreError);
    } else if (coreError != null) {
      coreError.dispose();
    }
  }

  private void destroyLoadStatusChangedCallback() {
    if (mLoadStatusChangedCallbackHandle != 0) {
      // Called with the item handle, so it must run before the native item is freed.
      nativeDestroyPortalItemLoadStatusChangedCallback(handle, mLoadStatusChangedCallbackHandle);
      mLoadStatusChangedCallbackHandle = 0;
      mLoadStatusChangedCallbackListener = null;
    }
  }

  /**
   * Only one listener is kept: an earlier registration is removed first, and null just unregisters.
   */
  @Override
  public void addLoadStatusListener(LoadStatusListener listener) {
    // As in addLoadCompletedListener, the old id must be released before it is overwritten.
    destroyLoadStatusChangedCallback();
    if (listener != null) {
      mLoadStatusChangedCallbackListener = new WeakReference<LoadStatusListener>(listener);
      // Native code gets this wrapper and calls onLoadStatusChanged on it.
      mLoadStatusChangedCallbackHandle = nativeSetLoadStatusChangedCallback(handle, this);
    }
  }

  /**
   * Called from native code.
   */
  protected void onLoadStatusChanged(int status) {
    // A collected listener silently drops the status change; nothing needs releasing, since the
    // status is a plain int.
    LoadStatusListener listener = (mLoadStatusChangedCallbackListener != null) ? mLoadStatusChangedCallbackListener.get() : null;
    if (listener != null) {
      // The int status is converted to LoadStatus2 only when someone is listening.
      listener.onLoadStatusChanged(LoadStatus2.fromValue(status));
    }
  }

  /**
   * Weak like the other listeners; the id is 0 while unregistered.
   */
  private WeakReference<RequestRequiredListener> mRequestRequiredCallbackListener;
  private long mRequestRequiredCallbackHandle;

  private void destroyRequestRequiredCallback() {
    if (mRequestRequiredCallbackHandle != 0) {
      nativeDestroyPortalItemRequestRequiredCallback(handle, mRequestRequiredCallbackHandle);
      mRequestRequiredCallbackHandle = 0;
      mRequestRequiredCallbackListener = null;
    }
  }

  /**
   * Same single-listener rule as the load listeners.
   */
  @Override
  public void setRequestRequiredListener(RequestRequiredListener listener) {
    // Replacing without releasing would lose the earlier native id, and null leaves no
    // registration.
    destroyRequestRequiredCallback();
    if (listener != null) {
      mRequestRequiredCallbackListener = new WeakReference<RequestRequiredListener>(listener);
      // Native code calls onRequestRequired on this wrapper; the returned id is released by
      // destroyRequestRequiredCallback.
      mRequestRequiredCallbackHandle = nativeSetRequestRequiredCallback(handle, this);
    }
  }

  /**
   * Called from native code. Without a live listener the request is released here.
   */
  protected void onRequestRequired(long nativeRequest) {
    // The request is wrapped before checking for a listener, so it can be destroyed below if none
    // is live.
    CoreRequest request = CoreRequest.fromTypedHandle(nativeRequest);
    RequestRequiredListener listener = (mRequestRequiredCallbackListener != null) ? mRequestRequiredCallbackListener.get() : null;
    if (listener != null) {
      listener.handle(request);
    } else if (request != null) {
      request.destroy();
    }
  }

  @Override
  public void cancelLoad() {
    // Forwards to native code; getLoadStatus and getLoadError read the resulting state.
    nativeCancelLoad(getHandle());
  }

  @Override
  public void load() {
    nativeLoad(getHandle());
  }

  @Override
  public void retryLoad() {
    nativeRetryLoad(getHandle());
  }

  @Override
  public CoreError getLoadError() {
    return CoreError.fromHandle(nativeGetLoadError(getHandle()));
  }

  @Override
  public LoadStatus2 getLoadStatus() {
    // The native int is mapped with LoadStatus2.fromValue, the same conversion onLoadStatusChanged
    // uses.
    return LoadStatus2.fromValue(nativeGetLoadStatus(getHandle()));
  }

  @Override
  public void dispose() {
    // Callback registrations are released first because each release call passes handle, which
    // must still name the native item.
    destroyCallbacks();
    super.dispose();
  }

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
  private static native int nativeGetType(long handle);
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
  private static native long nativeCreateWithJsonPortal(String json, long portal);
  private static native long nativeCreateWithPortalItemId(long portal, String itemId);
  private static native long nativeCreateWithPortalType(long portal, int type);
  private static native void nativeSetOwner(long handle, String owner);
  private static native void nativeSetFolderId(long handle, String folderId);
  private static native void nativeDestroyPortalItemDoneLoadingCallback(long handle, long callbackHandle);
  private static native long nativeSetDoneLoadingCallback(long handle, Object callback);
  private static native void nativeDestroyPortalItemLoadStatusChangedCallback(long handle, long callbackHandle);
  private static native long nativeSetLoadStatusChangedCallback(long handle, Object callback);
  private static native void nativeDestroyPortalItemRequestRequiredCallback(long handle, long callbackHandle);
  private static native long nativeSetRequestRequiredCallback(long handle, Object callback);
  private static native void nativeCancelLoad(long handle);
  private static native void nativeLoad(long handle);
  private static native void nativeRetryLoad(long handle);
  private static native long nativeGetLoadError(long handle);
  private static native int nativeGetLoadStatus(long handle);
}
