package com.esri.arcgisruntime.utilitynetworks;

import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.data.ArcGISFeatureTable;
import com.esri.arcgisruntime.internal.jni.CoreUtilityNetworkSource;

import java.util.List;

/**
 * A cross domain network source used to define subnetworks within a tier.
 */
public final class UtilityNetworkSource {
  /**
   * The only caller of the private constructor, so sources are handed out only through
   * WRAPPER_CACHE.
   */
  private static final WrapperCache.WrapperCallback<CoreUtilityNetworkSource, UtilityNetworkSource> WRAPPER_CALLBACK = new WrapperCache.WrapperCallback<CoreUtilityNetworkSource, UtilityNetworkSource>() {
    @Override
    public UtilityNetworkSource create(CoreUtilityNetworkSource coreUtilityNetworkSource) {
      return new UtilityNetworkSource(coreUtilityNetworkSource);
    }
  };
  /**
   * Must follow WRAPPER_CALLBACK, because static fields initialize in declaration order.
   */
  private static final WrapperCache<CoreUtilityNetworkSource, UtilityNetworkSource> WRAPPER_CACHE = new WrapperCache<>(
      WRAPPER_CALLBACK);
  private final CoreUtilityNetworkSource mCoreUtilityNetworkSource;
  private ArcGISFeatureTable mArcGISFeatureTable;
  private List<UtilityAssetGroup> mUtilityAssetGroups;

  /**
   * Null in gives null out, which lets optional core sources pass through without a check at each
   * call site.
   */
  public static UtilityNetworkSource createFromInternal(CoreUtilityNetworkSource utilityNetworkSource) {
    if (utilityNetworkSource != null) {
      return WRAPPER_CACHE.get(utilityNetworkSource);
    }
    return null;
  }

  /**
   * Gets the specified utility asset group belonging to this utility source.
   *
   * <p>Asset groups are logical groupings of network features.</p>
   *
   * @param assetGroupName the name of the asset group
   * @return the asset group, or null if not found
   * @throws java.lang.NullPointerException if the asset group name is null
   * @throws java.lang.IllegalArgumentException if the asset group name is empty
   */
  public UtilityAssetGroup getAssetGroup(String assetGroupName) {
    // Null or empty names fail here with NullPointerException or IllegalArgumentException before
    // any core lookup.
    Preconditions.checkNotEmpty(assetGroupName, "assetGroupName");
    return UtilityAssetGroup.createFromInternal(mCoreUtilityNetworkSource.a(assetGroupName));
  }

  /**
   * Gets all the utility asset groups belonging to this utility source.
   *
   * <p>Asset groups are a logical grouping of network features.</p>
   *
   * @return the asset groups named and referenced in the definition
   */
  public List<UtilityAssetGroup> getAssetGroups() {
    if (mUtilityAssetGroups == null) {
      // Parsed once, then the same list is returned on later calls.
      mUtilityAssetGroups = IdListParser.toList(mCoreUtilityNetworkSource.b());
    }
    return mUtilityAssetGroups;
  }

  /**
   * Gets the ArcGIS feature table for the network source.
   *
   * @return the feature table, or null if the network source corresponds to a subnet
   */
  public ArcGISFeatureTable getFeatureTable() {
    if (mArcGISFeatureTable == null) {
      // The cast assumes the converter yields an ArcGISFeatureTable. A null result, as for subnet
      // sources, casts without error, stays uncached, and is converted again next call.
      mArcGISFeatureTable = (ArcGISFeatureTable) CoreConverter
          .convertFeatureTable(mCoreUtilityNetworkSource.c());
    }
    return mArcGISFeatureTable;
  }


  public CoreUtilityNetworkSource getInternal() {
    return mCoreUtilityNetworkSource;
  }

  /**
   * Gets the name of the network source.
   *
   * <p>When getSourceUsageType is <code>UtilityNetworkSource.UsageType.SUBNET_LINE</code>, the name of the
   * subnetwork source will have the format "subnetworkName--subnetworkTierName".</p>
   *
   * @return the name of the utility source
   */
  public String getName() {
    return mCoreUtilityNetworkSource.f();
  }

  /**
   * Gets the source ID of the network source.
   *
   * @return the source ID
   */
  public int getSourceId() {
    return mCoreUtilityNetworkSource.g();
  }

  /**
   * Gets the source type of the network source.
   *
   * @return the source type of the network source
   */
  public Type getSourceType() {
    return CoreConverter.convertSourceType(mCoreUtilityNetworkSource.h());
  }

  /**
   * Gets the usage type of the network source.
   *
   * @return the usage type of the network source
   */
  public UsageType getSourceUsageType() {
    return CoreConverter.convertUsageType(mCoreUtilityNetworkSource.i());
  }

  private UtilityNetworkSource(CoreUtilityNetworkSource coreUtilityNetworkSource) {
    mCoreUtilityNetworkSource = coreUtilityNetworkSource;
  }

  /**
   * The source types of the utility network sources supported by the utility network.
   *
   * <p>Protocol attributes can operate against all types of simple edge and junction features (JUNCTION and LINE), in
   * Esri nomenclature). This enumeration defines the types of network elements defined in a utility network schema.
   * Generally, schemas have multiple types of junctions and edges. They are classified as edges or junctions,
   * depending on the value of the system (shared) domain values (EdgeJunctionType).</p>
   */
  public enum Type {
    JUNCTION, EDGE
  }

  /**
   * The different usage types of the network sources supported by the utility network.
   */
  public enum UsageType {
    DEVICE, JUNCTION, LINE, ASSEMBLY, SUBNET_LINE, STRUCTURE_JUNCTION, STRUCTURE_LINE, STRUCTURE_BOUNDARY,
    JUNCTION_OBJECT, EDGE_OBJECT, STRUCTURE_JUNCTION_OBJECT, STRUCTURE_EDGE_OBJECT
  }
}
