package com.esri.arcgisruntime.tasks.offlinemap;



import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.internal.jni.CoreOfflineMapParametersKey;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.utilitynetworks.UtilityNetwork;

/**
 * Key identifying the offline parameters of a layer, service feature table or utility network.
 * 
 */
public final class OfflineMapParametersKey {
  /**
   * The key's identity lives entirely in this core key; equals and hashCode both delegate to it.
   */
  private final CoreOfflineMapParametersKey mCoreOfflineMapParametersKey;

  /**
   * UNKNOWN is the value for a core key type that has no matching constant here.
   */
  public enum Type {
    
    /**
     * Generate geodatabase parameters.
     */
    GENERATE_GEODATABASE,
    /**
     * Export vector tile parameters.
     */
    EXPORT_VECTOR_TILES,
    /**
     * Export tile cache parameters.
     */
    EXPORT_TILE_CACHE,
    /**
     * Unknown parameters for this version of the API. 
     */
    UNKNOWN
  }

  private OfflineMapParametersKey(CoreOfflineMapParametersKey coreOfflineMapParametersKey) {
    mCoreOfflineMapParametersKey = coreOfflineMapParametersKey;
  }

  /**
   * Construct a key for a layer.
   * 
   * @param layer the layer
   */
  public OfflineMapParametersKey(Layer layer) {
    // The check runs before the core key is built, so a null layer fails with a named argument.
    Preconditions.checkNotNull(layer, "layer");
    mCoreOfflineMapParametersKey = new CoreOfflineMapParametersKey(layer.getInternal());
  }
  

  /**
   * Construct a key for a ServiceFeatureTable.
   * 
   * @param featureTable the service feature table
   */
  public OfflineMapParametersKey(ServiceFeatureTable featureTable) {
    Preconditions.checkNotNull(featureTable, "serviceFeatureTable");
    mCoreOfflineMapParametersKey  = new CoreOfflineMapParametersKey(featureTable.getInternal());
  }

  /**
   * Construct a key for a UtilityNetwork.
   * 
   * @param value the utility network
   */
  public OfflineMapParametersKey(UtilityNetwork value) {
    // The static helper lets the null check run inside the this(...) call, which must come first
    // in the constructor.
    this(createCoreKey(value));
  }
   
  private static CoreOfflineMapParametersKey createCoreKey(UtilityNetwork value) {
    Preconditions.checkNotNull(value, "utilityNetwork");
    return new CoreOfflineMapParametersKey(value.getInternal());
  }
  /**
   * Creates an OfflineMapParametersKey from internal CoreOfflineMapParametersKey.
   * 
   * @param coreOfflineMapParametersKey the internal CoreOfflineMapParametersKey object
   * @return new OfflineMapParametersKey object
   */
  public static OfflineMapParametersKey createFromInternal(CoreOfflineMapParametersKey coreOfflineMapParametersKey) {
    return coreOfflineMapParametersKey != null ? new OfflineMapParametersKey(coreOfflineMapParametersKey) : null;
  }

  @Override
  public boolean equals(Object obj) {
    // instanceof is false for null and for any other type, so both of those return false.
    if (obj instanceof OfflineMapParametersKey) {
      CoreOfflineMapParametersKey key1 = mCoreOfflineMapParametersKey;
      CoreOfflineMapParametersKey key2 = ((OfflineMapParametersKey)obj).mCoreOfflineMapParametersKey;
      // Equality is decided by the core keys, not by wrapper identity. Two wrappers around
      // matching core keys are equal.
      return key1.isEqual(key2);
    }
    return false;
  }

  /**
   * Gets an OfflineMapParametersKey object as internal CoreOfflineMapParametersKey.
   * 
   * @return the internal CoreOfflineMapParametersKey object
   */

  public CoreOfflineMapParametersKey getInternal() {
    return mCoreOfflineMapParametersKey;
  }

  /**
   * Gets the key's service URL.
   * 
   * @return key's URL
   */
  public String getServiceUrl() {
    return mCoreOfflineMapParametersKey.getServiceUrl();
  }

  /**
   * Gets the key's type.
   * 
   * @return key's type
   */
  public Type getType() {
    return CoreConverter.toOfflineMapParametersKeyType(mCoreOfflineMapParametersKey.getType());
  }
  
  @Override
  public int hashCode() {
    // The cast narrows the core hash to an int. Keys the core treats as equal must produce equal
    // hashes for HashMap and HashSet lookups to work.
    return (int)mCoreOfflineMapParametersKey.getHash();
  }

} // OfflineMapParametersKey
