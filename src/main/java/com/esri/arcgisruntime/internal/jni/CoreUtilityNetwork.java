package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native utility network object through its handle.
 */
public class CoreUtilityNetwork extends Loadable3 {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreUtilityNetwork createFromHandle(long handle) {
    CoreUtilityNetwork instance = null;
    if (handle != 0) {
      instance = new CoreUtilityNetwork();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreUtilityNetwork() {
    handle = nativeCreate();
  }

  public CoreUtilityElement a(CoreArcGISFeature arcGISFeature) {
    return CoreUtilityElement.createFromHandle(nativeCreateElement(getHandle(), arcGISFeature));
  }

  public CoreUtilityElement a(CoreArcGISFeature arcGISFeature, recovery recovery) {
    return CoreUtilityElement.createFromHandle(nativeCreateElement(getHandle(), arcGISFeature, recovery));
  }

  public CoreUtilityElement a(CoreEnvelope envelope) {
    return CoreUtilityElement.createFromHandle(nativeGetAssociationsAsync(getHandle(), envelope));
  }

  public CoreUtilityElement a(CoreUtilityAssetType utilityAssetType, Object objectValue, recovery recovery) {
    return CoreUtilityElement.createFromHandle(nativeCreateElement(getHandle(), utilityAssetType != null ? utilityAssetType.getHandle() : 0, objectValue, recovery));
  }

  public CoreUtilityElement a(CoreUtilityElement utilityElement) {
    return CoreUtilityElement.createFromHandle(nativeGetAssociationsAsync(getHandle(), utilityElement != null ? utilityElement.getHandle() : 0));
  }

  public CoreUtilityElement a(CoreUtilityTraceParameters utilityTraceParameters) {
    return CoreUtilityElement.createFromHandle(nativeTraceAsync(getHandle(), utilityTraceParameters != null ? utilityTraceParameters.getHandle() : 0));
  }

  public CoreUtilityElement a(CoreVector vector) {
    return CoreUtilityElement.createFromHandle(nativeFetchFeaturesForElementsAsync(getHandle(), vector != null ? vector.getHandle() : 0));
  }

  public CoreUtilityElement a(recovery recovery) {
    return CoreUtilityElement.createFromHandle(nativeQueryNamedTraceConfigurationsAsync(getHandle(), recovery));
  }

  public CoreUtilityNetworkDefinition i() {
    return CoreUtilityNetworkDefinition.fromPointer(nativeGetDefinition(getHandle()));
  }

  public CoreGeodatabase j() {
    return CoreGeodatabase.createFromHandle(nativeGetGeodatabase(getHandle()));
  }

  public long k() {
    return nativeGetNamedTraceConfigurations(getHandle());
  }

  public String l() {
    return nativeGetName(getHandle());
  }

  public Object m() {
    return nativeGetServiceGeodatabase(getHandle());
  }

  public String n() {
    return nativeGetUri(getHandle());
  }

  private static native long nativeCreate();
  private static native long nativeCreateElement(long handle, CoreArcGISFeature arcGISFeature);
  private static native long nativeCreateElement(long handle, CoreArcGISFeature arcGISFeature, recovery recovery);
  private static native long nativeGetAssociationsAsync(long handle, CoreEnvelope envelope);
  private static native long nativeCreateElement(long handle, long utilityAssetType, Object objectValue, recovery recovery);
  private static native long nativeGetAssociationsAsync(long handle, long utilityElement);
  private static native long nativeTraceAsync(long handle, long utilityTraceParameters);
  private static native long nativeFetchFeaturesForElementsAsync(long handle, long vector);
  private static native long nativeQueryNamedTraceConfigurationsAsync(long handle, recovery recovery);
  private static native long nativeGetDefinition(long handle);
  private static native long nativeGetGeodatabase(long handle);
  private static native long nativeGetNamedTraceConfigurations(long handle);
  private static native String nativeGetName(long handle);
  private static native Object nativeGetServiceGeodatabase(long handle);
  private static native String nativeGetUri(long handle);
}
