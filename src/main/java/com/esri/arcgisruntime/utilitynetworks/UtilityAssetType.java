package com.esri.arcgisruntime.utilitynetworks;

import com.esri.arcgisruntime.a.d.j;
import com.esri.arcgisruntime.a.q.i0;
import com.esri.arcgisruntime.internal.jni.CoreUtilityAssetType;

import java.util.List;

/**
 * A type of individual feature. Asset types group objects with common properties, including connectivity behavior,
 * connectivity constraints, subnetwork participation, domain network and category membership.
 */
public final class UtilityAssetType {

  /**
   * Only this callback calls the private constructor, so wrappers are created only through
   * WRAPPER_CACHE.
   */
  private static final j.a<CoreUtilityAssetType, UtilityAssetType> WRAPPER_CALLBACK = new j.a<CoreUtilityAssetType, UtilityAssetType>() {
    @Override
    public UtilityAssetType a(CoreUtilityAssetType internal) {
      return new UtilityAssetType(internal);
    }
  };

  private static final j<CoreUtilityAssetType, UtilityAssetType> WRAPPER_CACHE = new j<>(WRAPPER_CALLBACK);

  /**
   * Gets or creates an instance of UtilityAssetType that wraps an existing CoreUtilityAssetType. Only one wrapper will
   * be created for each unique CoreUtilityAssetType.
   */
  public static UtilityAssetType createFromInternal(CoreUtilityAssetType internal) {
    // Null in gives null out; the cache is never asked to wrap null.
    return internal != null ? WRAPPER_CACHE.a(internal) : null;
  }

  private final CoreUtilityAssetType mCoreUtilityAssetType;
  private List<UtilityCategory> mUtilityCategoryList;

  private UtilityAssetType(CoreUtilityAssetType internal) {
    mCoreUtilityAssetType = internal;
  }

  /**
   * Gets the association deletion semantics for a given asset type.
   *
   * @return deletion semantics for the asset type
   */
  public UtilityAssociationDeletionSemantics getAssociationDeletionSemantics() {
    // Read from the core on every call. The only thing this wrapper stores besides the core object
    // is the category list.
    return com.esri.arcgisruntime.a.q.j.a(mCoreUtilityAssetType.b());
  }

  /**
   * Gets the role of the utility association.
   *
   * @return role of the utility association
   */
  public UtilityAssociationRole getAssociationRole() {
    return com.esri.arcgisruntime.a.q.j.a(mCoreUtilityAssetType.c());
  }

  /**
   * Gets the list of categories to classify an asset type.
   *
   * @return list of categories to classify an asset type
   */
  public List<UtilityCategory> getCategories() {
    // Filled on the first call and returned as the same instance afterwards. If the conversion
    // gives null, the next call tries again.
    if (mUtilityCategoryList == null) {
      mUtilityCategoryList = i0.a(mCoreUtilityAssetType.e());
    }
    return mUtilityCategoryList;
  }

  /**
   * Gets the code that defines the asset type.
   *
   * @return code that defines the asset type
   */
  public int getCode() {
    return mCoreUtilityAssetType.f();
  }

  /**
   * Gets the container view scale of the asset type.
   *
   * @return scale as a double
   */
  public double getContainerViewScale() {
    return mCoreUtilityAssetType.g();
  }

  /**
   * Gets the internal SDK object that is wrapped by this class.
   *
   * @return internal SDK object that is wrapped by this class
   */
  public CoreUtilityAssetType getInternal() {
    return mCoreUtilityAssetType;
  }

  /**
   * Gets the name of the asset type.
   *
   * @return name of the asset type
   */
  public String getName() {
    return mCoreUtilityAssetType.i();
  }

  /**
   * Gets the terminal configuration of an asset type. The terminal configuration is an instance of
   * UtilityTerminalConfiguration.
   *
   * @return terminal configuration of an asset type
   */
  public UtilityTerminalConfiguration getTerminalConfiguration() {
    // Not cached, unlike the categories; each call asks the core again.
    return UtilityTerminalConfiguration.createFromInternal(mCoreUtilityAssetType.j());
  }

}
