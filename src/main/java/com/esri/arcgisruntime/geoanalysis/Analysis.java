package com.esri.arcgisruntime.geoanalysis;

import com.esri.arcgisruntime.internal.jni.CoreAnalysis;

/**
 * An {@code Analysis} is an abstract representation of an analysis.
 */
public abstract class Analysis {

  /**
   * The native object behind this analysis; subclasses keep their own typed reference to this same
   * object.
   */
  private final CoreAnalysis mCoreAnalysis;

  protected Analysis(CoreAnalysis coreAnalysis) {
    mCoreAnalysis = coreAnalysis;
  }

  /**
   * Gets the internal implementation of this {@code Analysis}.
   *
   * @return the internal implementation
   */
  public CoreAnalysis getInternal() {
    return mCoreAnalysis;
  }

  /**
   * Indicates whether the analysis is visible.
   *
   * @return {@code true} if the analysis is visible, otherwise {@code false}
   */
  public boolean isVisible() {
    // Visibility is not cached here, so both this getter and the setter go straight to the native
    // object.
    return this.mCoreAnalysis.isVisible();
  }

  /**
   * Sets whether analysis is visible.
   *
   * @param visible {@code true} if the analysis is visible, otherwise {@code false}
   */
  public void setVisible(boolean visible) {
    this.mCoreAnalysis.setVisible(visible);
  }
}
