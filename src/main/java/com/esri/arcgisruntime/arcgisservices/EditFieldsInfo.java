/*
 * Wraps a core edit-fields description and exposes four field names, each read from the core
 * object on every call with no caching. createFromInternal is the only factory and maps null to
 * null, which lets ArcGISFeatureLayerInfo.getEditFieldsInfo return null for a layer without such
 * fields.
 */
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.internal.jni.CoreEditFieldsInfo;

/**
 * The fields of a layer that record who created and last edited each feature, and when.
 */
public final class EditFieldsInfo {

  private final CoreEditFieldsInfo mCoreEditFieldsInfo;

  private EditFieldsInfo(CoreEditFieldsInfo core) {
    mCoreEditFieldsInfo = core;
  }

  /**
   * Wraps the core object; null stays null.
   */
  public static EditFieldsInfo createFromInternal(CoreEditFieldsInfo core) {
    return core != null ? new EditFieldsInfo(core) : null;
  }

  public CoreEditFieldsInfo getInternal() {
    return mCoreEditFieldsInfo;
  }

  public String getCreationDateField() {
    return mCoreEditFieldsInfo.getCreationDateField();
  }

  public String getCreatorField() {
    return mCoreEditFieldsInfo.getCreatorField();
  }

  public String getEditDateField() {
    return mCoreEditFieldsInfo.getEditDateField();
  }

  public String getEditorField() {
    return mCoreEditFieldsInfo.getEditorField();
  }
}
