/*
 * Wraps a native feature edit result and adds access to per-attachment results on top of
 * CoreEditResult; instances come only from handles returned by native code.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreFeatureEditResult extends CoreEditResult {

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreFeatureEditResult() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreFeatureEditResult createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreFeatureEditResult instance = new CoreFeatureEditResult();
    instance.setHandle(nativeHandle);
    return instance;
  }

  /**
   * Only delegates to createFromHandle, so the result is exactly this class.
   */
  public static CoreFeatureEditResult createTypedFromHandle(long handle) {
    return createFromHandle(handle);
  }

  private static native long nativeGetAttachmentResults(long handle);

  public CoreArray getAttachmentResults() {
    return CoreArray.fromHandle(nativeGetAttachmentResults(getHandle()));
  }
}
