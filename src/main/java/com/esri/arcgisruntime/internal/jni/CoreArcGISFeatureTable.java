/*
 * Proxy for a native ArcGIS feature table layered on CoreFeatureTable. Queries about local edits,
 * related features and counts return CoreTask wrappers. Schema details such as field names,
 * templates, types and subtypes are read synchronously, and six createFeature overloads build new
 * CoreArcGISFeature wrappers from a subtype, template or type with an optional geometry. Every
 * method takes the handle from getHandle(), converts each object argument to its handle or to 0
 * for null, and wraps the native result in the matching Java type.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreArcGISFeatureTable extends CoreFeatureTable {

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Leaves the handle unset; createFromHandle stores one straight after construction.
   */
  protected CoreArcGISFeatureTable() {
  }

  private void setHandle(long newHandle) {
    // Stores into the inherited field nativeHandle, whereas the other wrappers in this package
    // write a field named handle.
    nativeHandle = newHandle;
  }

  public static CoreArcGISFeatureTable createFromHandle(long nativeHandle) {
    // A zero handle gives null, so callers receive no wrapper rather than one holding handle 0.
    if (nativeHandle == 0) {
      return null;
    }
    CoreArcGISFeatureTable instance = new CoreArcGISFeatureTable();
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native long nativeGetAddedFeatures(long handle);

  public CoreTask getAddedFeatures() {
    // Returns only the wrapped task; getDeletedFeatures and getUpdatedFeatures follow the same
    // shape.
    return CoreTask.wrap(nativeGetAddedFeatures(getHandle()));
  }

  private static native long nativeGetDeletedFeatures(long handle);

  public CoreTask getDeletedFeatures() {
    return CoreTask.wrap(nativeGetDeletedFeatures(getHandle()));
  }

  private static native long nativeGetFeatureTemplate(long handle, String value);

  public CoreFeatureTemplate getFeatureTemplate(String value) {
    // The string is handed to native code as is to select the template, and the native result is
    // wrapped by CoreFeatureTemplate.createFromHandle.
    return CoreFeatureTemplate.createFromHandle(nativeGetFeatureTemplate(getHandle(), value));
  }

  private static native long nativeGetFeatureType(long handle, String value);

  public CoreFeatureType getFeatureType(String value) {
    return CoreFeatureType.createFromHandle(nativeGetFeatureType(getHandle(), value));
  }

  private static native byte[] nativeGetGlobalIdField(long handle);

  public String getGlobalIdField() {
    // Field names come back as UTF-8 bytes. A null array stays null, other arrays are decoded, and
    // an encoding failure is rethrown as an ArcGISRuntimeException with COMMONUSERDEFINEDFAILURE.
    byte[] bytes = nativeGetGlobalIdField(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native byte[] nativeGetObjectIdField(long handle);

  public String getObjectIdField() {
    // Same decoding as getGlobalIdField.
    byte[] bytes = nativeGetObjectIdField(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native long nativeGetServiceLayerId(long handle);

  public long getServiceLayerId() {
    return nativeGetServiceLayerId(getHandle());
  }

  private static native byte[] nativeGetSubtypeField(long handle);

  public String getSubtypeField() {
    // Same decoding as getGlobalIdField.
    byte[] bytes = nativeGetSubtypeField(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native byte[] nativeGetTypeIdField(long handle);

  public String getTypeIdField() {
    // Same decoding as getGlobalIdField.
    byte[] bytes = nativeGetTypeIdField(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native long nativeGetUpdatedFeatures(long handle);

  public CoreTask getUpdatedFeatures() {
    return CoreTask.wrap(nativeGetUpdatedFeatures(getHandle()));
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
    // A null feature is sent as handle 0, and the result is the wrapped task, not the count
    // itself.
    return CoreTask.wrap(nativeQueryRelatedFeatureCount(getHandle(), value != null ? value.getHandle() : 0));
  }

  private static native void nativeSetUseAdvancedSymbology(long handle, boolean value);

  public void setUseAdvancedSymbology(boolean value) {
    // Changes the native setting right away, and isUseAdvancedSymbology reads it back from native
    // code.
    nativeSetUseAdvancedSymbology(getHandle(), value);
  }

  private static native long nativeCreateFeature(long handle, long featureSubtype);

  public CoreArcGISFeature createFeature(CoreFeatureSubtype featureSubtype) {
    // Subtype overload: a null subtype is passed as 0. A zero native result gives a null
    // CoreArcGISFeature, because createFromHandle returns null for 0.
    return CoreArcGISFeature.createFromHandle(nativeCreateFeature(getHandle(), featureSubtype != null ? featureSubtype.getHandle() : 0));
  }

  private static native long nativeCreateFeature2(long handle, long featureSubtype, long geometry);

  public CoreArcGISFeature createFeature(CoreFeatureSubtype featureSubtype, CoreGeometry geometry) {
    // Adds a geometry to the subtype form, and subtype and geometry are each mapped to 0
    // independently when null.
    return CoreArcGISFeature.createFromHandle(nativeCreateFeature2(getHandle(), featureSubtype != null ? featureSubtype.getHandle() : 0, geometry != null ? geometry.getHandle() : 0));
  }

  private static native long nativeCreateFeature3(long handle, long featureTemplate);

  public CoreArcGISFeature createFeature(CoreFeatureTemplate featureTemplate) {
    // The template-based overloads mirror the subtype ones: this one has no geometry, and the next
    // overload takes one.
    return CoreArcGISFeature.createFromHandle(nativeCreateFeature3(getHandle(), featureTemplate != null ? featureTemplate.getHandle() : 0));
  }

  private static native long nativeCreateFeature4(long handle, long featureTemplate, long geometry);

  public CoreArcGISFeature createFeature(CoreFeatureTemplate featureTemplate, CoreGeometry geometry) {
    return CoreArcGISFeature.createFromHandle(nativeCreateFeature4(getHandle(), featureTemplate != null ? featureTemplate.getHandle() : 0, geometry != null ? geometry.getHandle() : 0));
  }

  private static native long nativeCreateFeature5(long handle, long featureType);

  public CoreArcGISFeature createFeature(CoreFeatureType featureType) {
    // The feature-type overloads follow the same rules: null arguments become 0, and a zero result
    // yields null.
    return CoreArcGISFeature.createFromHandle(nativeCreateFeature5(getHandle(), featureType != null ? featureType.getHandle() : 0));
  }

  private static native long nativeCreateFeature6(long handle, long featureType, long geometry);

  public CoreArcGISFeature createFeature(CoreFeatureType featureType, CoreGeometry geometry) {
    return CoreArcGISFeature.createFromHandle(nativeCreateFeature6(getHandle(), featureType != null ? featureType.getHandle() : 0, geometry != null ? geometry.getHandle() : 0));
  }

  private static native long nativeGetDefaultSubtypeCode(long handle);

  public CoreElement getDefaultSubtypeCode() {
    // The default subtype code comes back as a CoreElement wrapped with CoreElement.fromHandle.
    return CoreElement.fromHandle(nativeGetDefaultSubtypeCode(getHandle()));
  }

  private static native long nativeGetEditableAttributeFields(long handle);

  public CoreArray getEditableAttributeFields() {
    // Collections such as fields, subtypes, templates, types and related tables are returned as
    // CoreArray wrappers around native arrays.
    return CoreArray.fromHandle(nativeGetEditableAttributeFields(getHandle()));
  }

  private static native long nativeGetFeatureSubtypes(long handle);

  public CoreArray getFeatureSubtypes() {
    return CoreArray.fromHandle(nativeGetFeatureSubtypes(getHandle()));
  }

  private static native long nativeGetFeatureTemplates(long handle);

  public CoreArray getFeatureTemplates() {
    return CoreArray.fromHandle(nativeGetFeatureTemplates(getHandle()));
  }

  private static native long nativeGetFeatureTypes(long handle);

  public CoreArray getFeatureTypes() {
    return CoreArray.fromHandle(nativeGetFeatureTypes(getHandle()));
  }

  private static native long nativeGetLayerInfo(long handle);

  public CoreArcGISFeatureLayerInfo getLayerInfo() {
    // Wraps the native layer info in CoreArcGISFeatureLayerInfo. A zero handle gives null, and a
    // non-null result owns its native handle until disposed.
    return CoreArcGISFeatureLayerInfo.createFromHandle(nativeGetLayerInfo(getHandle()));
  }

  private static native long nativeGetLocalEdits(long handle);

  public CoreTask getLocalEdits() {
    // Returns a task wrapper; getLocalEditsCount returns a separate task for the count alone.
    return CoreTask.wrap(nativeGetLocalEdits(getHandle()));
  }

  private static native long nativeGetRelatedTables(long handle);

  public CoreArray getRelatedTables() {
    return CoreArray.fromHandle(nativeGetRelatedTables(getHandle()));
  }

  private static native long nativeGetUnknownJson(long handle);

  public CoreDictionary getUnknownJson() {
    // Unknown and unsupported JSON each come back as a CoreDictionary wrapped by createFromHandle.
    return CoreDictionary.createFromHandle(nativeGetUnknownJson(getHandle()));
  }

  private static native long nativeGetUnsupportedJson(long handle);

  public CoreDictionary getUnsupportedJson() {
    return CoreDictionary.createFromHandle(nativeGetUnsupportedJson(getHandle()));
  }

  private static native long nativeQueryRelatedFeatures(long handle, long feature);

  public CoreTask queryRelatedFeatures(CoreArcGISFeature feature) {
    // This overload carries no query parameters. The two-argument form adds
    // CoreRelatedQueryParameters, which is also mapped to 0 when null.
    return CoreTask.wrap(nativeQueryRelatedFeatures(getHandle(), feature != null ? feature.getHandle() : 0));
  }

  private static native long nativeValidateRelationshipConstraints(long handle, long feature);

  public CoreTask validateRelationshipConstraints(CoreArcGISFeature feature) {
    // Returns a task wrapper; the constraint check runs in native code for the given feature, and
    // null is sent as 0.
    return CoreTask.wrap(nativeValidateRelationshipConstraints(getHandle(), feature != null ? feature.getHandle() : 0));
  }

  private static native long nativeQueryRelatedFeatures2(long handle, long feature, long relatedQueryParameters);

  public CoreTask queryRelatedFeatures(CoreArcGISFeature feature, CoreRelatedQueryParameters relatedQueryParameters) {
    return CoreTask.wrap(nativeQueryRelatedFeatures2(getHandle(), feature != null ? feature.getHandle() : 0, relatedQueryParameters != null ? relatedQueryParameters.getHandle() : 0));
  }

  private static native long nativeGetRelatedTables2(long handle, long relationshipInfo);

  public CoreArray getRelatedTables(CoreRelationshipInfo relationshipInfo) {
    // Restricts related tables to one relationship. A null relationshipInfo is sent as 0, and the
    // result is wrapped by CoreArray.fromHandle.
    return CoreArray.fromHandle(nativeGetRelatedTables2(getHandle(), relationshipInfo != null ? relationshipInfo.getHandle() : 0));
  }

  private static native long nativeQueryRelatedFeatureCount2(long handle, long feature, long relatedQueryParameters);

  public CoreTask queryRelatedFeatureCount(CoreArcGISFeature feature, CoreRelatedQueryParameters relatedQueryParameters) {
    // Two-argument form of queryRelatedFeatureCount; both handles are mapped to 0 when null.
    return CoreTask.wrap(nativeQueryRelatedFeatureCount2(getHandle(), feature != null ? feature.getHandle() : 0, relatedQueryParameters != null ? relatedQueryParameters.getHandle() : 0));
  }

  private static native long nativeGetUpdatedFeaturesCount(long handle);

  public CoreTask getUpdatedFeaturesCount() {
    // The four count methods each return a wrapped task rather than a number.
    return CoreTask.wrap(nativeGetUpdatedFeaturesCount(getHandle()));
  }

  private static native long nativeGetAddedFeaturesCount(long handle);

  public CoreTask getAddedFeaturesCount() {
    return CoreTask.wrap(nativeGetAddedFeaturesCount(getHandle()));
  }

  private static native long nativeGetDeletedFeaturesCount(long handle);

  public CoreTask getDeletedFeaturesCount() {
    return CoreTask.wrap(nativeGetDeletedFeaturesCount(getHandle()));
  }

  private static native long nativeGetLocalEditsCount(long handle);

  public CoreTask getLocalEditsCount() {
    return CoreTask.wrap(nativeGetLocalEditsCount(getHandle()));
  }
}
