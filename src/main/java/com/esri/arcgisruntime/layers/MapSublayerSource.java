package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreMapSublayerSource;

/**
 * A sublayer source that refers to a map layer of a map service by its id. This is a child of
 * {@link SublayerSource}.
 */
public final class MapSublayerSource extends SublayerSource {

  private CoreMapSublayerSource mCoreMapSublayerSource;

  /**
   * Constructs the mapSublayerSource from the id of a map layer.
   *
   * @param layerId of the map layer in the map service
   */
  public MapSublayerSource(int layerId) {
    // The id is checked before the core object exists. Negative values are rejected and zero is
    // accepted.
    this(createCoreFromId(layerId));
  }

  private static CoreMapSublayerSource createCoreFromId(int layerId) {
    Preconditions.checkNotNegative(layerId, "id");

    return new CoreMapSublayerSource(layerId);
  }

  private MapSublayerSource(CoreMapSublayerSource coreMapSublayerSource) {
    super(coreMapSublayerSource);

    mCoreMapSublayerSource = coreMapSublayerSource;
  }

  /**
   * Null maps to null. Each call builds a new wrapper, so two calls with one core object give two
   * distinct instances that share state.
   */
  public static MapSublayerSource createFromInternal(CoreMapSublayerSource coreMapSublayerSource) {
    if (coreMapSublayerSource == null) {
      return null;
    }

    return new MapSublayerSource(coreMapSublayerSource);
  }

  @Override
  public CoreMapSublayerSource getInternal() { return mCoreMapSublayerSource; }

  public String getGeodatabaseVersion() {
    return mCoreMapSublayerSource.getGeodatabaseVersion();
  }

  /**
   * The id is set from an int in the public constructor but read back as a long.
   */
  public long getMapSublayerId() {
    return mCoreMapSublayerSource.getMapSublayerId();
  }

  public void setGeodatabaseVersion(String geodatabaseVersion) {
    mCoreMapSublayerSource.setGeodatabaseVersion(geodatabaseVersion);
  }
}
