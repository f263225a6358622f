/*
 * Wraps a core Arcade expression object in an immutable public type. The constructor is private,
 * so instances come only from createFromInternal, which returns null for a null core object.
 * getInternal hands the same core object back to callers that talk to the native layer.
 */
package com.esri.arcgisruntime.arcade;

import com.esri.arcgisruntime.internal.jni.CoreArcadeExpression;

/**
 * An expression in the Arcade language, as a renderer holds it (e.g. the scale expression of a dictionary renderer).
 */
public final class ArcadeExpression {

  private final CoreArcadeExpression mCoreArcadeExpression;

  private ArcadeExpression(CoreArcadeExpression coreArcadeExpression) {
    mCoreArcadeExpression = coreArcadeExpression;
  }

  /**
   * Creates an ArcadeExpression from its core object.
   *
   * @param coreArcadeExpression the core expression
   * @return the expression, or null if the core expression is null
   */
  public static ArcadeExpression createFromInternal(CoreArcadeExpression coreArcadeExpression) {
    return coreArcadeExpression != null ? new ArcadeExpression(coreArcadeExpression) : null;
  }

  public CoreArcadeExpression getInternal() {
    return mCoreArcadeExpression;
  }
}
