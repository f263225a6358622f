package com.esri.arcgisruntime.utilitynetworks;

import com.esri.arcgisruntime.impl.util.CoreConverter;




import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.internal.jni.CoreUtilityDomainNetwork;

import java.util.List;

/**
 * A logical subset of the utility network.
 */
public final class UtilityDomainNetwork {

  /**
   * This is the only caller of the private constructor, so new wrappers come only from
   * WRAPPER_CACHE.
   */
  private static final WrapperCache.WrapperCallback<CoreUtilityDomainNetwork, UtilityDomainNetwork> WRAPPER_CALLBACK = new WrapperCache.WrapperCallback<CoreUtilityDomainNetwork, UtilityDomainNetwork>() {
    @Override
    public UtilityDomainNetwork create(CoreUtilityDomainNetwork internal) {
      return new UtilityDomainNetwork(internal);
    }
  };

  private static final WrapperCache<CoreUtilityDomainNetwork, UtilityDomainNetwork> WRAPPER_CACHE = new WrapperCache<>(WRAPPER_CALLBACK);

  /**
   * Gets or creates an instance of UtilityDomainNetwork that wraps an existing CoreUtilityDomainNetwork. Only one
   * wrapper will be created for each unique CoreUtilityDomainNetwork.
   */
  public static UtilityDomainNetwork createFromInternal(CoreUtilityDomainNetwork internal) {
    // A null core object yields null and bypasses the cache.
    return internal != null ? WRAPPER_CACHE.get(internal) : null;
  }

  private final CoreUtilityDomainNetwork mCoreUtilityDomainNetwork;
  /**
   * These three lists are filled lazily and independently by their getters. Each stays null until
   * it is first asked for.
   */
  private List<UtilityNetworkSource> mUtilityNetworkSourceList;
  private List<UtilityTierGroup> mUtilityTierGroupList;
  private List<UtilityTier> mUtilityTierList;

  private UtilityDomainNetwork(CoreUtilityDomainNetwork internal) {
    mCoreUtilityDomainNetwork = internal;
  }

  /**
   * Gets the domain network alias name.
   *
   * @return the domain network alias name
   */
  public String getAlias() {
    return mCoreUtilityDomainNetwork.b();
  }

  /**
   * Gets the domain network ID.
   *
   * @return domain network ID
   */
  public int getDomainNetworkId() {
    return mCoreUtilityDomainNetwork.c();
  }

  /**
   * Gets the internal SDK object that is wrapped by this class.
   *
   * @return the internal SDK object that is wrapped by this class
   */
  public CoreUtilityDomainNetwork getInternal() {
    return mCoreUtilityDomainNetwork;
  }

  /**
   * Gets the domain network name.
   *
   * @return the domain network name
   */
  public String getName() {
    return mCoreUtilityDomainNetwork.g();
  }

  /**
   * Gets the list of utility network sources for the domain network.
   *
   * @return list of utility network sources for the domain network
   */
  public List<UtilityNetworkSource> getNetworkSources() {
    // Converted once, then the same list is returned. A null result is not held and is fetched
    // again on the next call.
    if (mUtilityNetworkSourceList == null) {
      mUtilityNetworkSourceList = IdListParser.toList(mCoreUtilityDomainNetwork.h());
    }
    return mUtilityNetworkSourceList;
  }

  /**
   * Gets the subnetwork controller type for the domain network.
   *
   * @return the subnetwork controller type for the domain network
   */
  public UtilitySubnetworkControllerType getSubnetworkControllerType() {
    // Scalar and enum properties are read from the core on each call rather than cached.
    return CoreConverter.convert(mCoreUtilityDomainNetwork.i());
  }

  /**
   * Gets the tier of a utility network given a specific tier name.
   *
   * @param tierName name of the tier requested
   * @throws IllegalArgumentException when tier name is null
   * @return tier of a utility network given a specific tier name
   */
  public UtilityTier getTier(String tierName) {
    // The name check comes before the core call, so a null name never reaches the core.
    Preconditions.checkNotEmpty(tierName, "tierName");
    return UtilityTier.createFromInternal(mCoreUtilityDomainNetwork.a(tierName));
  }

  /**
   * Gets the tier group given a tier group name.
   *
   * @param tierGroupName name of the tier group requested
   * @throws IllegalArgumentException when tier group name is null
   * @return tier group given a tier group name when tier group name exists, or null if there is no tier
   *         group with tier group name
   */
  public UtilityTierGroup getTierGroup(String tierGroupName) {
    // Same order as getTier: the null check runs before the core lookup.
    Preconditions.checkNotEmpty(tierGroupName, "tierGroupName");
    return UtilityTierGroup.createFromInternal(mCoreUtilityDomainNetwork.b(tierGroupName));
  }

  /**
   * Gets the list of utility tier groups for the domain network.
   *
   * @return list of utility tier groups for the domain network
   */
  public List<UtilityTierGroup> getTierGroups() {
    // Same lazy rule as the network sources. Nothing in this class resets the field once it is
    // set.
    if (mUtilityTierGroupList == null) {
      mUtilityTierGroupList = IdListParser.toList(mCoreUtilityDomainNetwork.j());
    }
    return mUtilityTierGroupList;
  }

  /**
   * Gets the tier type for the domain network.
   *
   * @return the tier type for the domain network
   */
  public UtilityTierType getTierType() {
    return CoreConverter.convert(mCoreUtilityDomainNetwork.k());
  }

  /**
   * Gets the list of tiers for the domain network.
   *
   * @return list of tiers for the domain network
   */
  public List<UtilityTier> getTiers() {
    // Same lazy pattern as the other two lists, so a null conversion result is retried on the next
    // call.
    if (mUtilityTierList == null) {
      mUtilityTierList = IdListParser.toList(mCoreUtilityDomainNetwork.l());
    }
    return mUtilityTierList;
  }

  /**
   * Indicates whether the domain network represents a structure network.
   *
   * @return true if the domain network represents a structure network, and false otherwise
   */
  public boolean isStructureNetwork() {
    return mCoreUtilityDomainNetwork.f();
  }

}
