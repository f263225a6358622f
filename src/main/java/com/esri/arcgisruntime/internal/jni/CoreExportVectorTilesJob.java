/*
 * Wraps a native export-vector-tiles job whose handle comes from CoreJob, and reads its output
 * paths, parameters, portal item and result by passing that handle to static native calls.
 * Instances come only from createFromHandle. A portal-item-changed observer is registered by
 * giving native code this object, and native code then calls onPortalItemChanged, which forwards
 * to the stored observer.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreExportVectorTilesJob extends CoreJob {

  static {
    // Runs once when the class is initialized, so it comes before any native call made through
    // this class.
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreExportVectorTilesJob() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  /**
   * A zero handle means no native job and gives null; otherwise the handle is adopted, and the
   * protected constructor allocates nothing extra.
   */
  public static CoreExportVectorTilesJob createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreExportVectorTilesJob instance = new CoreExportVectorTilesJob();
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native byte[] nativeGetItemResourceCachePath(long handle);

  public String getItemResourceCachePath() {
    // Native code returns UTF-8 bytes; null bytes give a null path, not an empty string.
    byte[] bytes = nativeGetItemResourceCachePath(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native byte[] nativeGetVectorTileCachePath(long handle);

  public String getVectorTileCachePath() {
    byte[] bytes = nativeGetVectorTileCachePath(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  /**
   * Held as a strong reference, so a registered observer stays reachable as long as this job is.
   */
  private ActionObserver mPortalItemChangedCallbackListener;
  /**
   * Native registration token; 0 means nothing is registered.
   */
  private long mPortalItemChangedCallbackHandle;

  private static native long nativeSetPortalItemChangedCallback(long handle, Object callbackObject);

  private static native void nativeDestroyPortalItemChangedCallback(long handle, long callbackHandle);

  /**
   * Only one callback is kept: an earlier one is removed first, and null just unregisters.
   */
  public void setPortalItemChangedCallback(ActionObserver listener) {
    if (mPortalItemChangedCallbackHandle != 0) {
      nativeDestroyPortalItemChangedCallback(getHandle(), mPortalItemChangedCallbackHandle);
      mPortalItemChangedCallbackHandle = 0;
    }
    mPortalItemChangedCallbackListener = listener;
    if (listener != null) {
      mPortalItemChangedCallbackHandle = nativeSetPortalItemChangedCallback(getHandle(), this);
    }
  }

  /**
   * Called from native code when the portal item changes.
   */
  protected void onPortalItemChanged() {
    // Read once into a local so that clearing the field between the check and the call cannot lead
    // to a null dereference.
    ActionObserver listener = mPortalItemChangedCallbackListener;
    if (listener != null) {
      listener.onUpdated();
    }
  }

  private static native long nativeGetParameters(long handle);

  public CoreExportVectorTilesParameters getParameters() {
    return CoreExportVectorTilesParameters.createFromHandle(nativeGetParameters(getHandle()));
  }

  private static native long nativeGetPortalItem(long handle);

  public CorePortalItem getPortalItem() {
    return CorePortalItem.createTypedFromHandle(nativeGetPortalItem(getHandle()));
  }

  private static native long nativeGetResult(long handle);

  public CoreExportVectorTilesResult getResult() {
    // A zero result handle from native code gives null.
    return CoreExportVectorTilesResult.createFromHandle(nativeGetResult(getHandle()));
  }
}
