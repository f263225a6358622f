package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.internal.jni.CoreViewLabelProperties;

/**
 * Provides options to control label display. ViewLabelProperties supports a labeling and an animation property.
 */
public final class ViewLabelProperties {

  /**
   * Every getter and setter forwards to this object and nothing is cached here. A change made
   * through getInternal() is therefore seen by this wrapper at once, and the reverse also holds.
   */
  private final CoreViewLabelProperties mCoreViewLabelProperties;

  /**
   * Instantiates a ViewLabelProperties object for labeling and animation purposes.
   */
  public ViewLabelProperties() {
    this(new CoreViewLabelProperties());
  }

  /**
   * Creates an instance of {@link ViewLabelProperties} from an existing CoreViewLabelProperties instance.
   */
  public static ViewLabelProperties createFromInternal(
      CoreViewLabelProperties coreViewLabelProperties) {
    // A null core object gives a null result instead of a wrapper.
    return coreViewLabelProperties == null ? null : new ViewLabelProperties(coreViewLabelProperties);
  }

  /**
   * Returns the live core object held in the field.
   */
  public CoreViewLabelProperties getInternal() {
    return mCoreViewLabelProperties;
  }

  /**
   * Get whether labels are displayed with animation when they are drawn and erased.
   *
   * @return Whether displayed labels have animation.
   */
  public boolean isAnimationEnabled() {
    return mCoreViewLabelProperties.isAnimationEnabled();
  }

  /**
   * Get whether labels are displayed in the map or scene view.
   *
   * @return Whether labels are displayed in the map or scene view.
   */
  public boolean isLabelingEnabled() {
    return mCoreViewLabelProperties.isLabelingEnabled();
  }

  /**
   * Set whether labels are displayed with animation when they are drawn and erased.
   *
   * @param animationEnabled Whether displayed labels have animation.
   */
  public void setAnimationEnabled(boolean animationEnabled) {
    mCoreViewLabelProperties.setAnimationEnabled(animationEnabled);
  }

  /**
   * Set whether labels are displayed in the map or scene view.
   *
   * @param labelingEnabled Whether labels are displayed in the map or scene view.
   */
  public void setLabelingEnabled(boolean labelingEnabled) {
    mCoreViewLabelProperties.setLabelingEnabled(labelingEnabled);
  }

  /**
   * Creates a ViewLabelProperties object.
   *
   * @param labelingEnabled  Whether labels are displayed in the map or scene view.
   * @param animationEnabled Whether displayed labels have animation.
   */
  public ViewLabelProperties(boolean labelingEnabled, boolean animationEnabled) {
    // The two flags are passed in labeling-then-animation order. Both are boolean, so swapping
    // them would compile and silently swap their meanings.
    this(new CoreViewLabelProperties(labelingEnabled, animationEnabled));
  }

  /**
   * All constructors funnel through here.
   */
  private ViewLabelProperties(CoreViewLabelProperties coreViewLabelProperties) {
    mCoreViewLabelProperties = coreViewLabelProperties;
  }
}
