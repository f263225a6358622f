/*
 * Wraps a core label definition in an immutable public type. createFromInternal is the only
 * factory and returns null for null, while getInternal returns the wrapped core object.
 */
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.internal.jni.CoreLabelDefinition;

/**
 * How the features of a layer are labeled.
 */
public final class LabelDefinition {

  private final CoreLabelDefinition mCoreLabelDefinition;

  private LabelDefinition(CoreLabelDefinition core) {
    mCoreLabelDefinition = core;
  }

  /**
   * Wraps the core object; null stays null.
   */
  public static LabelDefinition createFromInternal(CoreLabelDefinition core) {
    return core != null ? new LabelDefinition(core) : null;
  }

  public CoreLabelDefinition getInternal() {
    return mCoreLabelDefinition;
  }
}
