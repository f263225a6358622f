package com.esri.arcgisruntime.internal.jni;

public class CoreArcGISFeatureTable extends CoreFeatureTable {

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreArcGISFeatureTable() {
  }

  private void setHandle(long newHandle) {
    nativeHandle = newHandle;
  }

  public static CoreArcGISFeatureTable createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreArcGISFeatureTable instance = new CoreArcGISFeatureTable();
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native Object nativeCreateFeature(long handle, long value);

  public Object createFeature(CoreFeatureSubtype value) {
    return nativeCreateFeature(getHandle(), value != null ? value.getHandle() : 0);
  }

  private static native void nativeCreateFeature2(long handle, long value0, Object value1);

  public void createFeature(CoreFeatureSubtype value0, Object value1) {
    nativeCreateFeature2(getHandle(), value0 != null ? value0.getHandle() : 0, value1);
  }

  private static native Object nativeCreateFeature3(long handle, long value);

  public Object createFeature(CoreFeatureTemplate value) {
    return nativeCreateFeature3(getHandle(), value != null ? value.getHandle() : 0);
  }

  private static native Object nativeCreateFeature4(long handle, long value0, Object value1);

  public Object createFeature(CoreFeatureTemplate value0, Object value1) {
    return nativeCreateFeature4(getHandle(), value0 != null ? value0.getHandle() : 0, value1);
  }

  private static native Object nativeCreateFeature5(long handle, long value);

  public Object createFeature(CoreFeatureType value) {
    return nativeCreateFeature5(getHandle(), value != null ? value.getHandle() : 0);
  }

  private static native Object nativeCreateFeature6(long handle, long value0, Object value1);

  public Object createFeature(CoreFeatureType value0, Object value1) {
    return nativeCreateFeature6(getHandle(), value0 != null ? value0.getHandle() : 0, value1);
  }

  private static native long nativeGetAddedFeatures(long handle);

  public CoreTask getAddedFeatures() {
    return CoreTask.wrap(nativeGetAddedFeatures(getHandle()));
  }

  private static native int nativeGetAddedFeaturesCount(long handle);

  public int getAddedFeaturesCount() {
    return nativeGetAddedFeaturesCount(getHandle());
  }

  private static native Object nativeGetDefaultSubtypeCode(long handle);

  public Object getDefaultSubtypeCode() {
    return nativeGetDefaultSubtypeCode(getHandle());
  }

  private static native long nativeGetDeletedFeatures(long handle);

  public CoreTask getDeletedFeatures() {
    return CoreTask.wrap(nativeGetDeletedFeatures(getHandle()));
  }

  private static native int nativeGetDeletedFeaturesCount(long handle);

  public int getDeletedFeaturesCount() {
    return nativeGetDeletedFeaturesCount(getHandle());
  }

  private static native Object nativeGetEditableAttributeFields(long handle);

  public Object getEditableAttributeFields() {
    return nativeGetEditableAttributeFields(getHandle());
  }

  private static native Object nativeGetFeatureSubtypes(long handle);

  public Object getFeatureSubtypes() {
    return nativeGetFeatureSubtypes(getHandle());
  }

  private static native long nativeGetFeatureTemplate(long handle, String value);

  public CoreFeatureTemplate getFeatureTemplate(String value) {
    return CoreFeatureTemplate.createFromHandle(nativeGetFeatureTemplate(getHandle(), value));
  }

  private static native Object nativeGetFeatureTemplates(long handle);

  public Object getFeatureTemplates() {
    return nativeGetFeatureTemplates(getHandle());
  }

  private static native long nativeGetFeatureType(long handle, String value);

  public CoreFeatureType getFeatureType(String value) {
    return CoreFeatureType.createFromHandle(nativeGetFeatureType(getHandle(), value));
  }

  private static native Object nativeGetFeatureTypes(long handle);

  public Object getFeatureTypes() {
    return nativeGetFeatureTypes(getHandle());
  }

  private static native byte[] nativeGetGlobalIdField(long handle);

  public String getGlobalIdField() {
    byte[] bytes = nativeGetGlobalIdField(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native Object nativeGetLayerInfo(long handle);

  public Object getLayerInfo() {
    return nativeGetLayerInfo(getHandle());
  }

  private static native Object nativeGetLocalEdits(long handle);

  public Object getLocalEdits() {
    return nativeGetLocalEdits(getHandle());
  }

  private static native int nativeGetLocalEditsCount(long handle);

  public int getLocalEditsCount() {
    return nativeGetLocalEditsCount(getHandle());
  }

  private static native byte[] nativeGetObjectIdField(long handle);

  public String getObjectIdField() {
    byte[] bytes = nativeGetObjectIdField(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native Object nativeGetRelatedTables(long handle);

  public Object getRelatedTables() {
    return nativeGetRelatedTables(getHandle());
  }

  private static native long nativeGetServiceLayerId(long handle);

  public long getServiceLayerId() {
    return nativeGetServiceLayerId(getHandle());
  }

  private static native byte[] nativeGetSubtypeField(long handle);

  public String getSubtypeField() {
    byte[] bytes = nativeGetSubtypeField(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native byte[] nativeGetTypeIdField(long handle);

  public String getTypeIdField() {
    byte[] bytes = nativeGetTypeIdField(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native Object nativeGetUnknownJson(long handle);

  public Object getUnknownJson() {
    return nativeGetUnknownJson(getHandle());
  }

  private static native Object nativeGetUnsupportedJson(long handle);

  public Object getUnsupportedJson() {
    return nativeGetUnsupportedJson(getHandle());
  }

  private static native long nativeGetUpdatedFeatures(long handle);

  public CoreTask getUpdatedFeatures() {
    return CoreTask.wrap(nativeGetUpdatedFeatures(getHandle()));
  }

  private static native int nativeGetUpdatedFeaturesCount(long handle);

  public int getUpdatedFeaturesCount() {
    return nativeGetUpdatedFeaturesCount(getHandle());
  }

  private static native boolean nativeHasAttachments(long handle);

  public boolean hasAttachments() {
    return nativeHasAttachments(getHandle());
  }

  private static native boolean nativeHasLocalEdits(long handle);

  public boolean hasLocalEdits() {
    return nativeHasLocalEdits(getHandle());
  }

  private static native boolean nativeIsUseAdvancedSymbology(long handle);

  public boolean isUseAdvancedSymbology() {
    return nativeIsUseAdvancedSymbology(getHandle());
  }

  private static native long nativeQueryRelatedFeatureCount(long handle, long value);

  public CoreTask queryRelatedFeatureCount(CoreArcGISFeature value) {
    return CoreTask.wrap(nativeQueryRelatedFeatureCount(getHandle(), value != null ? value.getHandle() : 0));
  }

  private static native Object nativeQueryRelatedFeatures(long handle, long value);

  public Object queryRelatedFeatures(CoreArcGISFeature value) {
    return nativeQueryRelatedFeatures(getHandle(), value != null ? value.getHandle() : 0);
  }

  private static native void nativeSetUseAdvancedSymbology(long handle, boolean value);

  public void setUseAdvancedSymbology(boolean value) {
    nativeSetUseAdvancedSymbology(getHandle(), value);
  }

  private static native Object nativeValidateRelationshipConstraints(long handle, long value);

  public Object validateRelationshipConstraints(CoreArcGISFeature value) {
    return nativeValidateRelationshipConstraints(getHandle(), value != null ? value.getHandle() : 0);
  }
}
