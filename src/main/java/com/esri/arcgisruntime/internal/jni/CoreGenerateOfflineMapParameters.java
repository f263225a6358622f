/*
 * Mutable wrapper over one native set of offline map generation parameters. The constructors
 * create a fresh native object, and createFromHandle adopts an existing one. Every getter and
 * setter passes the handle straight to a matching native method. Enum options are converted to and
 * from int codes through fromValue and getValue, and object options to and from handles, with 0
 * standing for null. dispose or the finalizer frees the native object once.
 */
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
    // The public constructor allocates a native object through nativeCreate, so that object is
    // destroyed before the given handle is adopted; otherwise nothing would ever free it.
    CoreGenerateOfflineMapParameters instance = null;
    if (handle != 0) {
      instance = new CoreGenerateOfflineMapParameters();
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

  /**
   * Creates a new native parameters object; createFromHandle relies on this constructor and then
   * frees the object it made.
   */
  public CoreGenerateOfflineMapParameters() {
    handle = nativeCreate();
  }

  /**
   * Getters convert native results on the way out: handles through the wrapper factories, and int
   * codes through each enum's fromValue, which throws for an unknown code.
   */
  public CoreGeometry getAreaOfInterest() {
    return CoreGeometry.createFromHandle(nativeGetAreaOfInterest(getHandle()));
  }

  public CoreAttachmentSyncDirection getAttachmentSyncDirection() {
    return CoreAttachmentSyncDirection.fromValue(nativeGetAttachmentSyncDirection(getHandle()));
  }

  /**
   * Boolean options are read straight from native code with no conversion.
   */
  public boolean getContinueOnErrors() {
    return nativeGetContinueOnErrors(getHandle());
  }

  public boolean getDefinitionExpressionFilterEnabled() {
    return nativeGetDefinitionExpressionFilterEnabled(getHandle());
  }

  public CoreDestinationTableRowFilter getDestinationTableRowFilter() {
    return CoreDestinationTableRowFilter.fromValue(nativeGetDestinationTableRowFilter(getHandle()));
  }

  public CoreEsriVectorTilesDownloadOption getEsriVectorTilesDownloadOption() {
    return CoreEsriVectorTilesDownloadOption.fromValue(nativeGetEsriVectorTilesDownloadOption(getHandle()));
  }

  public boolean getIncludeBasemap() {
    return nativeGetIncludeBasemap(getHandle());
  }

  /**
   * Item info is wrapped from its handle the same way as the area of interest.
   */
  public CoreOfflineMapItemInfo getItemInfo() {
    return CoreOfflineMapItemInfo.fromPointer(nativeGetItemInfo(getHandle()));
  }

  public double getMaxScale() {
    return nativeGetMaxScale(getHandle());
  }

  public double getMinScale() {
    return nativeGetMinScale(getHandle());
  }

  public CoreOnlineOnlyServicesOption getOnlineOnlyServicesOption() {
    return CoreOnlineOnlyServicesOption.fromValue(nativeGetOnlineOnlyServicesOption(getHandle()));
  }

  /**
   * Strings come back from native code as String directly, unlike the UTF-8 byte arrays used by
   * CoreFloorSite.
   */
  public String getReferenceBasemapDirectory() {
    return nativeGetReferenceBasemapDirectory(getHandle());
  }

  public String getReferenceBasemapFilename() {
    return nativeGetReferenceBasemapFilename(getHandle());
  }

  public CoreReturnLayerAttachmentOption getReturnLayerAttachmentOption() {
    return CoreReturnLayerAttachmentOption.fromValue(nativeGetReturnLayerAttachmentOption(getHandle()));
  }

  public boolean getReturnSchemaOnlyForEditableLayers() {
    return nativeGetReturnSchemaOnlyForEditableLayers(getHandle());
  }

  /**
   * Goes through CoreGenerateOfflineMapUpdateMode.fromValue, so only codes 0 and 1 are accepted;
   * any other code throws.
   */
  public CoreGenerateOfflineMapUpdateMode getUpdateMode() {
    return CoreGenerateOfflineMapUpdateMode.fromValue(nativeGetUpdateMode(getHandle()));
  }

  /**
   * A null geometry is sent as handle 0 instead of throwing.
   */
  public void setAreaOfInterest(CoreGeometry geometry) {
    nativeSetAreaOfInterest(getHandle(), geometry != null ? geometry.getHandle() : 0);
  }

  public void setAttachmentSyncDirection(CoreAttachmentSyncDirection objectValue) {
    // Enum setters call getValue on the argument, so passing null throws NullPointerException
    // before any native call.
    nativeSetAttachmentSyncDirection(getHandle(), objectValue.getValue());
  }

  public void setContinueOnErrors(boolean flag) {
    nativeSetContinueOnErrors(getHandle(), flag);
  }

  public void setDefinitionExpressionFilterEnabled(boolean flag) {
    nativeSetDefinitionExpressionFilterEnabled(getHandle(), flag);
  }

  public void setDestinationTableRowFilter(CoreDestinationTableRowFilter objectValue) {
    nativeSetDestinationTableRowFilter(getHandle(), objectValue.getValue());
  }

  public void setEsriVectorTilesDownloadOption(CoreEsriVectorTilesDownloadOption objectValue) {
    nativeSetEsriVectorTilesDownloadOption(getHandle(), objectValue.getValue());
  }

  public void setIncludeBasemap(boolean flag) {
    nativeSetIncludeBasemap(getHandle(), flag);
  }

  public void setItemInfo(CoreOfflineMapItemInfo offlineMapItemInfo) {
    // Null item info is sent as handle 0, like a null area of interest.
    nativeSetItemInfo(getHandle(), offlineMapItemInfo != null ? offlineMapItemInfo.getHandle() : 0);
  }

  public void setMaxScale(double value) {
    nativeSetMaxScale(getHandle(), value);
  }

  public void setMinScale(double value) {
    nativeSetMinScale(getHandle(), value);
  }

  public void setOnlineOnlyServicesOption(CoreOnlineOnlyServicesOption objectValue) {
    nativeSetOnlineOnlyServicesOption(getHandle(), objectValue.getValue());
  }

  /**
   * The text is passed as a Java String, including null, with no conversion here.
   */
  public void setReferenceBasemapDirectory(String text) {
    nativeSetReferenceBasemapDirectory(getHandle(), text);
  }

  public void setReferenceBasemapFilename(String text) {
    nativeSetReferenceBasemapFilename(getHandle(), text);
  }

  public void setReturnLayerAttachmentOption(CoreReturnLayerAttachmentOption objectValue) {
    nativeSetReturnLayerAttachmentOption(getHandle(), objectValue.getValue());
  }

  public void setReturnSchemaOnlyForEditableLayers(boolean flag) {
    nativeSetReturnSchemaOnlyForEditableLayers(getHandle(), flag);
  }

  /**
   * For example, SYNCWITHFEATURESERVICES is sent as 0 and NOUPDATES as 1.
   */
  public void setUpdateMode(CoreGenerateOfflineMapUpdateMode objectValue) {
    nativeSetUpdateMode(getHandle(), objectValue.getValue());
  }

  /**
   * Creates the native object with the area and scale range in one call; a null area is passed as
   * handle 0.
   */
  public CoreGenerateOfflineMapParameters(CoreGeometry areaOfInterest, double minScale, double maxScale) {
    handle = nativeCreateWithAreaOfInterestMinScaleMaxScale(areaOfInterest != null ? areaOfInterest.getHandle() : 0, minScale, maxScale);
  }

  /**
   * Native entry points: each takes the handle first, with enums as int codes and object values as
   * handles.
   */
  private static native long nativeCreate();
  private static native long nativeGetAreaOfInterest(long handle);
  private static native int nativeGetAttachmentSyncDirection(long handle);
  private static native boolean nativeGetContinueOnErrors(long handle);
  private static native boolean nativeGetDefinitionExpressionFilterEnabled(long handle);
  private static native int nativeGetDestinationTableRowFilter(long handle);
  private static native int nativeGetEsriVectorTilesDownloadOption(long handle);
  private static native boolean nativeGetIncludeBasemap(long handle);
  private static native long nativeGetItemInfo(long handle);
  private static native double nativeGetMaxScale(long handle);
  private static native double nativeGetMinScale(long handle);
  private static native int nativeGetOnlineOnlyServicesOption(long handle);
  private static native String nativeGetReferenceBasemapDirectory(long handle);
  private static native String nativeGetReferenceBasemapFilename(long handle);
  private static native int nativeGetReturnLayerAttachmentOption(long handle);
  private static native boolean nativeGetReturnSchemaOnlyForEditableLayers(long handle);
  private static native int nativeGetUpdateMode(long handle);
  private static native void nativeSetAreaOfInterest(long handle, long geometry);
  private static native void nativeSetAttachmentSyncDirection(long handle, int objectValue);
  private static native void nativeSetContinueOnErrors(long handle, boolean flag);
  private static native void nativeSetDefinitionExpressionFilterEnabled(long handle, boolean flag);
  private static native void nativeSetDestinationTableRowFilter(long handle, int objectValue);
  private static native void nativeSetEsriVectorTilesDownloadOption(long handle, int objectValue);
  private static native void nativeSetIncludeBasemap(long handle, boolean flag);
  private static native void nativeSetItemInfo(long handle, long offlineMapItemInfo);
  private static native void nativeSetMaxScale(long handle, double value);
  private static native void nativeSetMinScale(long handle, double value);
  private static native void nativeSetOnlineOnlyServicesOption(long handle, int objectValue);
  private static native void nativeSetReferenceBasemapDirectory(long handle, String text);
  private static native void nativeSetReferenceBasemapFilename(long handle, String text);
  private static native void nativeSetReturnLayerAttachmentOption(long handle, int objectValue);
  private static native void nativeSetReturnSchemaOnlyForEditableLayers(long handle, boolean flag);
  private static native void nativeSetUpdateMode(long handle, int objectValue);
  private static native long nativeCreateWithAreaOfInterestMinScaleMaxScale(long areaOfInterest, double minScale, double maxScale);
}
