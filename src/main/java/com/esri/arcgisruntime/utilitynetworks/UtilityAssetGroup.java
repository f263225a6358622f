package com.esri.arcgisruntime.utilitynetworks;



import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.internal.jni.CoreUtilityAssetGroup;

import java.util.List;

/**
 * A grouping of asset types that can be classified together.
 */
public final class UtilityAssetGroup {

  /**
   * Only this callback calls the private constructor, so every wrapper is built through
   * WRAPPER_CACHE.
   */
  private static final WrapperCache.WrapperCallback<CoreUtilityAssetGroup, UtilityAssetGroup> WRAPPER_CALLBACK = new WrapperCache.WrapperCallback<CoreUtilityAssetGroup, UtilityAssetGroup>() {
    @Override
    public UtilityAssetGroup create(CoreUtilityAssetGroup internal) {
      return new UtilityAssetGroup(internal);
    }
  };

  private static final WrapperCache<CoreUtilityAssetGroup, UtilityAssetGroup> WRAPPER_CACHE = new WrapperCache<>(WRAPPER_CALLBACK);

  /**
   * Gets or creates an instance of UtilityAssetGroup that wraps an existing CoreUtilityAssetGroup. Only
   * one wrapper will be created for each unique CoreUtilityAssetGroup.
   */
  public static UtilityAssetGroup createFromInternal(CoreUtilityAssetGroup internal) {
    // A null core object returns null without touching the cache.
    return internal != null ? WRAPPER_CACHE.get(internal) : null;
  }

  private final CoreUtilityAssetGroup mCoreUtilityAssetGroup;
  private List<UtilityAssetType> mUtilityAssetTypes;

  private UtilityAssetGroup(CoreUtilityAssetGroup internal) {
    mCoreUtilityAssetGroup = internal;
  }

  /**
   * Gets the asset type with the specified code.
   *
   * @param code asset type code
   * @return asset type for the given code
   */
  public UtilityAssetType getAssetType(String code) {
    // The code goes to the core unchecked. A null core result becomes a null asset type, since
    // UtilityAssetType.createFromInternal maps null to null.
    return UtilityAssetType.createFromInternal(mCoreUtilityAssetGroup.a(code));
  }

  /**
   * Gets the list of asset types.
   *
   * @return list of asset types
   */
  public List<UtilityAssetType> getAssetTypes() {
    // Built on the first call, and the same list instance is returned after that. A null result is
    // not kept, so the next call tries again.
    if (mUtilityAssetTypes == null) {
      mUtilityAssetTypes = IdListParser.toList(mCoreUtilityAssetGroup.b());
    }
    return mUtilityAssetTypes;
  }

  /**
   * Gets the code that defines the asset group.
   *
   * @return group code
   */
  public int getCode() {
    return mCoreUtilityAssetGroup.c();
  }

  /**
   * Gets the internal SDK object that is wrapped by this class.
   * @return internal SDK object that is wrapped by this class
   */
  public CoreUtilityAssetGroup getInternal() {
    return mCoreUtilityAssetGroup;
  }

  /**
   * Gets the name of the asset group.
   *
   * @return asset group name
   */
  public String getName() {
    return mCoreUtilityAssetGroup.f();
  }
}
