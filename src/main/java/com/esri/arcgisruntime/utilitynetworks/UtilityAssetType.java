package com.esri.arcgisruntime.utilitynetworks;

import com.esri.arcgisruntime.impl.util.CoreConverter;



import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.util.IdListParser;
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
  private static final WrapperCache.WrapperCallback<CoreUtilityAssetType, UtilityAssetType> WRAPPER_CALLBACK = new WrapperCache.WrapperCallback<CoreUtilityAssetType, UtilityAssetType>() {
    @Override
    public UtilityAssetType create(CoreUtilityAssetType internal) {
      return new UtilityAssetType(internal);
    }
  };

  private static final WrapperCache<CoreUtilityAssetType, UtilityAssetType> WRAPPER_CACHE = new WrapperCache<>(WRAPPER_CALLBACK);

  /**
   * Gets or creates an instance of UtilityAssetType that wraps an existing CoreUtilityAssetType. Only one wrapper will
   * be created for each unique CoreUtilityAssetType.
   */
  public static UtilityAssetType createFromInternal(CoreUtilityAssetType internal) {
    // Null in gives null out; the cache is never asked to wrap null.
    return internal != null ? WRAPPER_CACHE.get(internal) : null;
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
    return CoreConverter.convert(mCoreUtilityAssetType.b());
  }

  /**
   * Gets the role of the utility association.
   *
   * @return role of the utility association
   */
  public UtilityAssociationRole getAssociationRole() {
    return CoreConverter.convert(mCoreUtilityAssetType.c());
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
      mUtilityCategoryList = IdListParser.toList(mCoreUtilityAssetType.e());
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
