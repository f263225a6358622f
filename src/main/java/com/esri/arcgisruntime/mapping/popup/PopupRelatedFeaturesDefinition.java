package com.esri.arcgisruntime.mapping.popup;

import com.esri.arcgisruntime.impl.util.ListWrapper;
import com.esri.arcgisruntime.internal.jni.CorePopupRelatedFeaturesDefinition;

import java.util.List;

/**
 * Represents information used to display features related to the feature being evaluated for the popup.
 */
public final class PopupRelatedFeaturesDefinition {

  private final CorePopupRelatedFeaturesDefinition mCorePopupRelatedFeaturesDefinition;
  /**
   * Lazily built sort-order list. With no setter, the first list created is the only instance ever
   * handed out.
   */
  private v<PopupRelatedFeaturesSortOrder> mSortOrder;

  /**
   * Initialize a PopupRelatedFeaturesDefinition object.
   */
  public PopupRelatedFeaturesDefinition() {
    // Creates a fresh core object owned by this wrapper. createFromInternal shares the caller's
    // core object instead.
    mCorePopupRelatedFeaturesDefinition = new CorePopupRelatedFeaturesDefinition();
  }

  /**
   * Internal constructor to initialize the model object from internal core object.
   *
   * @param corePopupRelatedFeaturesDefinition Internal core PopupRelatedFeaturesDefinition object to wrap.
   */
  private PopupRelatedFeaturesDefinition(CorePopupRelatedFeaturesDefinition corePopupRelatedFeaturesDefinition) {
    mCorePopupRelatedFeaturesDefinition = corePopupRelatedFeaturesDefinition;
  }

  /**
   * Internal method to create an instance of this class using core internal object.
   *
   * @param corePopupRelatedFeaturesDefinition core popup related features definition object
   * @return A new PopupRelatedFeaturesDefinition instance wrapping the core internal
   * PopupRelatedFeaturesDefinition object, or null if the core object is null
   */
  public static PopupRelatedFeaturesDefinition createFromInternal(
      CorePopupRelatedFeaturesDefinition corePopupRelatedFeaturesDefinition) {
    // A null core maps to null rather than to a wrapper whose accessors would all throw.
    return corePopupRelatedFeaturesDefinition != null
        ? new PopupRelatedFeaturesDefinition(corePopupRelatedFeaturesDefinition) : null;
  }

  /**
   * Returns the internal object wrapped by this model object.
   *
   * @return the core PopupRelatedFeaturesDefinition object
   */
  public CorePopupRelatedFeaturesDefinition getInternal() {
    return mCorePopupRelatedFeaturesDefinition;
  }

  /**
   * Returns the list of PopupRelatedFeaturesSortOrder objects associated with this PopupRelatedFeaturesDefinition
   * instance.
   *
   * @return {@link List} of PopupRelatedFeaturesSortOrder objects
   */
  public List<PopupRelatedFeaturesSortOrder> getSortOrder() {
    if (mSortOrder == null) {
      // Built on first access. The same instance is returned on every later call.
      mSortOrder = new ListWrapper<>(mCorePopupRelatedFeaturesDefinition.d());
    }
    return mSortOrder;
  }

  /**
   * Boolean value to determine the display of related features.
   *
   * @return true if related features are displayed in the PopUp, otherwise false
   */
  public boolean isShowRelatedFeatures() {
    // Read from the core on every call; no copy is kept here.
    return mCorePopupRelatedFeaturesDefinition.c();
  }

  /**
   * Sets whether to show related features.
   *
   * @param showRelatedFeatures True if related features are displayed in the PopUp, false otherwise
   */
  public void setShowRelatedFeatures(boolean showRelatedFeatures) {
    mCorePopupRelatedFeaturesDefinition.a(showRelatedFeatures);
  }
}
