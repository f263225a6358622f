package com.esri.arcgisruntime.utilitynetworks;

import com.esri.arcgisruntime.impl.util.ListenableListImpl;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.internal.jni.CoreUtilityNetworkDefinition;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.List;

/**
 * The definition of a utility network schema.
 *
 * <p>This contains schema properties of the utility network that are used for reference when creating a
 * UtilityNetwork, or for performing custom logic when working with one.</p>
 */
public final class UtilityNetworkDefinition {
  /**
   * Every getter reads through this handle. The list and extent fields are caches filled on first
   * use.
   */
  private final CoreUtilityNetworkDefinition mCoreUtilityNetworkDefinition;
  private List<UtilityCategory> mUtilityCategoryList;
  private List<UtilityDomainNetwork> mUtilityDomainNetworkList;
  private Envelope mExtent;
  private List<UtilityNetworkAttribute> mNetworkAttributeList;
  private ListenableList<UtilityNetworkSource> mNetworkSourceList;
  private List<UtilityTerminalConfiguration> mUtilityTerminalConfigurations;

  private UtilityNetworkDefinition(CoreUtilityNetworkDefinition coreUtilityNetworkDefinition) {
    mCoreUtilityNetworkDefinition = coreUtilityNetworkDefinition;
  }

  /**
   * Builds a new wrapper on every call, with no wrapper cache. Two definitions over the same core
   * object keep separate lazily filled fields.
   */
  public static UtilityNetworkDefinition createFromInternal(
      CoreUtilityNetworkDefinition coreUtilityNetworkDefinition) {
    if (coreUtilityNetworkDefinition != null) {
      return new UtilityNetworkDefinition(coreUtilityNetworkDefinition);
    }
    return null;
  }

  /**
   * Gets all the utility categories in the utility network.
   *
   * <p>The utility categories identify which elements in the utility network (and
   * any subnetwork that may exist), get included in a trace. They provide a way for a utility
   * network trace to take into account complex situations without having to apply restrictions for a
   * trace.</p>
   *
   * <p>For instance, when an electric network has photovoltaic asset groups (sources of active
   * generation), in some cases it may be necessary to remove load asset groups from a trace. A utility
   * category exists in the sample database schema for this specific purpose.</p>
   *
   * @return all the utility categories in the utility network
   */
  public List<UtilityCategory> getCategories() {
    // The core list is read only on the first call. The same List instance is returned afterwards.
    if (mUtilityCategoryList == null) {
      mUtilityCategoryList = IdListParser.toList(mCoreUtilityNetworkDefinition.b());
    }
    return mUtilityCategoryList;
  }

  /**
   * Gets the specified utility domain network.
   *
   * <p>Domain networks contain assets and have connectivity and asset types that are independent from other domain
   * networks.</p>
   *
   * @param domainNetworkName the name of the domain network
   * @return the domain network, or null if not found
   * @throws java.lang.NullPointerException if the domain network name is null
   * @throws java.lang.IllegalArgumentException if the domain network name is empty
   */
  public UtilityDomainNetwork getDomainNetwork(String domainNetworkName) {
    // Validation runs before the core lookup, so a null or empty name never reaches the core
    // object. A name that is not found comes back as null via createFromInternal.
    Preconditions.checkNotEmpty(domainNetworkName, "domainNetworkName");
    return UtilityDomainNetwork.createFromInternal(
        mCoreUtilityNetworkDefinition.a(domainNetworkName));
  }

  /**
   * Gets all the utility domain networks in the utility network schema.
   *
   * <p>Domain networks contain assets and have connectivity and asset types that are independent from other domain
   * networks.</p>
   *
   * @return the domain networks in the utility network
   */
  public List<UtilityDomainNetwork> getDomainNetworks() {
    if (mUtilityDomainNetworkList == null) {
      // Filled once, like getCategories.
      mUtilityDomainNetworkList = IdListParser.toList(mCoreUtilityNetworkDefinition.c());
    }
    return mUtilityDomainNetworkList;
  }

  /**
   * Get the extent the utility network.
   *
   * @return the extent of the network definition
   */
  public Envelope getExtent() {
    // Cached like the lists. A null extent is not remembered and is looked up again on the next
    // call.
    if (mExtent == null) {
      mExtent = Envelope.createFromInternal(mCoreUtilityNetworkDefinition.d());
    }
    return mExtent;
  }


  public CoreUtilityNetworkDefinition getInternal() {
    return mCoreUtilityNetworkDefinition;
  }

  /**
   * Gets the network attribute with the provided name.
   *
   * @param networkAttributeName the network attribute name
   * @return the network attribute with the specified name, or null if not found
   * @throws java.lang.NullPointerException if the network attribute name is null
   * @throws java.lang.IllegalArgumentException if the network attribute name is empty
   */
  public UtilityNetworkAttribute getNetworkAttribute(String networkAttributeName) {
    // Same rule as getDomainNetwork: null or empty is rejected here, and a name that is not found
    // yields null.
    Preconditions.checkNotEmpty(networkAttributeName, "name");
    return UtilityNetworkAttribute.createFromInternal(
        mCoreUtilityNetworkDefinition.b(networkAttributeName));
  }

  /**
   * Gets all network attributes defined in the utility networkk schema.
   *
   * <p>Network attributes store the properties of all network elements, such as capacity, flow direction, functional
   * state, length, and voltage.</p>
   *
   * @return the network attributes in the utility network schema
   */
  public List<UtilityNetworkAttribute> getNetworkAttributes() {
    if (mNetworkAttributeList == null) {
      // Parsed once per definition wrapper.
      mNetworkAttributeList = IdListParser.toList(mCoreUtilityNetworkDefinition.f());
    }
    return mNetworkAttributeList;
  }

  /**
   * Gets the network source with the provided name.
   *
   * <p>Some utility network sources may have "aliases". The alias is another name for a utility network source in
   * the UtilityNetworkDefinition and is the name that is usually used in a user interface.</p>
   *
   * @param networkSourceName the name of the network source
   * @return the network source with the specified name, or null if not found
   * @throws java.lang.NullPointerException if the network source name is null
   * @throws java.lang.IllegalArgumentException if the network source name is empty
   */
  public UtilityNetworkSource getNetworkSource(String networkSourceName) {
    // Rejects null or empty names before the core lookup. An unmatched name yields null through
    // createFromInternal.
    Preconditions.checkNotEmpty(networkSourceName, "name");
    return UtilityNetworkSource.createFromInternal(
        mCoreUtilityNetworkDefinition.c(networkSourceName));
  }

  /**
   * Gets all the utility network sources in the utility network schema.
   *
   * <p>Function outputs require the ability to query for features, tables, and other resources provided by the class
   * UtilityNetworkSource from the UtilityDomainNetwork. A utility network source contains the connectivity of a
   * network and is part of a domain network.</p>
   *
   * @return the utility network sources in the utility network schema
   */
  public ListenableList<UtilityNetworkSource> getNetworkSources() {
    if (mNetworkSourceList == null) {
      // Unlike the other collections here, this returns a ListenableList built over the core
      // collection. It is created once per wrapper.
      mNetworkSourceList = new ListenableListImpl<>(null,
          mCoreUtilityNetworkDefinition.g());
    }
    return mNetworkSourceList;
  }

  /**
   * Gets the schema version of the utility network definition.
   * Schema version indicates what version of the schema the utility network is currently using.
   *
   * @return the schema version of the utility network definition
   */
  public int getSchemaVersion() {
    // Not cached. Each call reads the core value.
    return mCoreUtilityNetworkDefinition.h();
  }

  /**
   * Gets all the utility terminal configurations in the utility network schema.
   *
   * <p>Utility terminal configurations associate terminal names with the utility terminal configuration
   * paths that are allowed during specific utility terminal configuration operations such as trace.</p>
   *
   * @return the utility terminal configurations
   */
  public List<UtilityTerminalConfiguration> getTerminalConfigurations() {
    // Parsed on the first call only, then the same list is returned.
    if (mUtilityTerminalConfigurations == null) {
      mUtilityTerminalConfigurations = IdListParser.toList(
          mCoreUtilityNetworkDefinition.i());
    }
    return mUtilityTerminalConfigurations;
  }
}
