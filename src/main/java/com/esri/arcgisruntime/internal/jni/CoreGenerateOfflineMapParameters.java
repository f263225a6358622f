package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native generate offline map parameters object through its handle.
 */
public class CoreGenerateOfflineMapParameters {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGenerateOfflineMapParameters createFromHandle(long handle) {
    CoreGenerateOfflineMapParameters instance = null;
    if (handle != 0) {
      instance = new CoreGenerateOfflineMapParameters();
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
      System.err.println("Error - exception thrown in finalizer of CoreGenerateOfflineMapParameters.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  public CoreGenerateOfflineMapParameters() {
    handle = nativeCreate();
  }

  public CoreGeometry getAreaOfInterest() {
    return CoreGeometry.createFromHandle(nativeGetAreaOfInterest(getHandle()));
  }

  public Object getAttachmentSyncDirection() {
    return nativeGetAttachmentSyncDirection(getHandle());
  }

  public boolean getContinueOnErrors() {
    return nativeGetContinueOnErrors(getHandle());
  }

  public boolean getDefinitionExpressionFilterEnabled() {
    return nativeGetDefinitionExpressionFilterEnabled(getHandle());
  }

  public Object getDestinationTableRowFilter() {
    return nativeGetDestinationTableRowFilter(getHandle());
  }

  public Object getEsriVectorTilesDownloadOption() {
    return nativeGetEsriVectorTilesDownloadOption(getHandle());
  }

  public boolean getIncludeBasemap() {
    return nativeGetIncludeBasemap(getHandle());
  }

  public CoreOfflineMapItemInfo getItemInfo() {
    return CoreOfflineMapItemInfo.fromPointer(nativeGetItemInfo(getHandle()));
  }

  public double getMaxScale() {
    return nativeGetMaxScale(getHandle());
  }

  public double getMinScale() {
    return nativeGetMinScale(getHandle());
  }

  public Object getOnlineOnlyServicesOption() {
    return nativeGetOnlineOnlyServicesOption(getHandle());
  }

  public String getReferenceBasemapDirectory() {
    return nativeGetReferenceBasemapDirectory(getHandle());
  }

  public String getReferenceBasemapFilename() {
    return nativeGetReferenceBasemapFilename(getHandle());
  }

  public Object getReturnLayerAttachmentOption() {
    return nativeGetReturnLayerAttachmentOption(getHandle());
  }

  public boolean getReturnSchemaOnlyForEditableLayers() {
    return nativeGetReturnSchemaOnlyForEditableLayers(getHandle());
  }

  public Object getUpdateMode() {
    return nativeGetUpdateMode(getHandle());
  }

  public void setAreaOfInterest(CoreGeometry geometry) {
    nativeSetAreaOfInterest(getHandle(), geometry != null ? geometry.getHandle() : 0);
  }

  public void setAttachmentSyncDirection(Object objectValue) {
    nativeSetAttachmentSyncDirection(getHandle(), objectValue);
  }

  public void setContinueOnErrors(boolean flag) {
    nativeSetContinueOnErrors(getHandle(), flag);
  }

  public void setDefinitionExpressionFilterEnabled(boolean flag) {
    nativeSetDefinitionExpressionFilterEnabled(getHandle(), flag);
  }

  public void setDestinationTableRowFilter(Object objectValue) {
    nativeSetDestinationTableRowFilter(getHandle(), objectValue);
  }

  public void setEsriVectorTilesDownloadOption(Object objectValue) {
    nativeSetEsriVectorTilesDownloadOption(getHandle(), objectValue);
  }

  public void setIncludeBasemap(boolean flag) {
    nativeSetIncludeBasemap(getHandle(), flag);
  }

  public void setItemInfo(CoreOfflineMapItemInfo offlineMapItemInfo) {
    nativeSetItemInfo(getHandle(), offlineMapItemInfo != null ? offlineMapItemInfo.getHandle() : 0);
  }

  public void setMaxScale(double value) {
    nativeSetMaxScale(getHandle(), value);
  }

  public void setMinScale(double value) {
    nativeSetMinScale(getHandle(), value);
  }

  public void setOnlineOnlyServicesOption(Object objectValue) {
    nativeSetOnlineOnlyServicesOption(getHandle(), objectValue);
  }

  public void setReferenceBasemapDirectory(String text) {
    nativeSetReferenceBasemapDirectory(getHandle(), text);
  }

  public void setReferenceBasemapFilename(String text) {
    nativeSetReferenceBasemapFilename(getHandle(), text);
  }

  public void setReturnLayerAttachmentOption(Object objectValue) {
    nativeSetReturnLayerAttachmentOption(getHandle(), objectValue);
  }

  public void setReturnSchemaOnlyForEditableLayers(boolean flag) {
    nativeSetReturnSchemaOnlyForEditableLayers(getHandle(), flag);
  }

  public void setUpdateMode(Object objectValue) {
    nativeSetUpdateMode(getHandle(), objectValue);
  }

  private static native long nativeCreate();
  private static native long nativeGetAreaOfInterest(long handle);
  private static native Object nativeGetAttachmentSyncDirection(long handle);
  private static native boolean nativeGetContinueOnErrors(long handle);
  private static native boolean nativeGetDefinitionExpressionFilterEnabled(long handle);
  private static native Object nativeGetDestinationTableRowFilter(long handle);
  private static native Object nativeGetEsriVectorTilesDownloadOption(long handle);
  private static native boolean nativeGetIncludeBasemap(long handle);
  private static native long nativeGetItemInfo(long handle);
  private static native double nativeGetMaxScale(long handle);
  private static native double nativeGetMinScale(long handle);
  private static native Object nativeGetOnlineOnlyServicesOption(long handle);
  private static native String nativeGetReferenceBasemapDirectory(long handle);
  private static native String nativeGetReferenceBasemapFilename(long handle);
  private static native Object nativeGetReturnLayerAttachmentOption(long handle);
  private static native boolean nativeGetReturnSchemaOnlyForEditableLayers(long handle);
  private static native Object nativeGetUpdateMode(long handle);
  private static native void nativeSetAreaOfInterest(long handle, long geometry);
  private static native void nativeSetAttachmentSyncDirection(long handle, Object objectValue);
  private static native void nativeSetContinueOnErrors(long handle, boolean flag);
  private static native void nativeSetDefinitionExpressionFilterEnabled(long handle, boolean flag);
  private static native void nativeSetDestinationTableRowFilter(long handle, Object objectValue);
  private static native void nativeSetEsriVectorTilesDownloadOption(long handle, Object objectValue);
  private static native void nativeSetIncludeBasemap(long handle, boolean flag);
  private static native void nativeSetItemInfo(long handle, long offlineMapItemInfo);
  private static native void nativeSetMaxScale(long handle, double value);
  private static native void nativeSetMinScale(long handle, double value);
  private static native void nativeSetOnlineOnlyServicesOption(long handle, Object objectValue);
  private static native void nativeSetReferenceBasemapDirectory(long handle, String text);
  private static native void nativeSetReferenceBasemapFilename(long handle, String text);
  private static native void nativeSetReturnLayerAttachmentOption(long handle, Object objectValue);
  private static native void nativeSetReturnSchemaOnlyForEditableLayers(long handle, boolean flag);
  private static native void nativeSetUpdateMode(long handle, Object objectValue);
}
