/*
 * Wraps a core relationship description between two tables. Only createFromInternal constructs it,
 * returning null for a null core object, and a final field fixes the wrapped reference.
 */
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.internal.jni.CoreRelationshipInfo;

/**
 * A relationship between two tables of a service.
 */
public final class RelationshipInfo {

  private final CoreRelationshipInfo mCoreRelationshipInfo;

  private RelationshipInfo(CoreRelationshipInfo core) {
    mCoreRelationshipInfo = core;
  }

  /**
   * Wraps the core object; null stays null.
   */
  public static RelationshipInfo createFromInternal(CoreRelationshipInfo core) {
    return core != null ? new RelationshipInfo(core) : null;
  }

  public CoreRelationshipInfo getInternal() {
    return mCoreRelationshipInfo;
  }
}
