package com.esri.arcgisruntime.data;




import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.impl.util.FeatureIterator;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.jni.CoreFeatureQueryResult;

import java.util.Iterator;
import java.util.List;

/**
 * A set of features and their associated fields, returned by a query. A FeatureQueryResult can be iterated through to
 * get each Feature in the result.
 */
public final class FeatureQueryResult implements FeatureSet {

  private r mFeatureIterator;
  private List<Field> mFields;
  private GeometryType mGeometryType;
  private SpatialReference mSpatialReference;

  private final CoreFeatureQueryResult mCoreFeatureQueryResult;

  /**
   * Private, so instances come only from createFromInternal, which maps a null core result to
   * null.
   */
  private FeatureQueryResult(CoreFeatureQueryResult coreFeatureQueryResult) {
    mCoreFeatureQueryResult = coreFeatureQueryResult;
  }

  public static FeatureQueryResult createFromInternal(CoreFeatureQueryResult coreFeatureQueryResult) {
    return (coreFeatureQueryResult != null) ? new FeatureQueryResult(coreFeatureQueryResult) : null;
  }

  /**
   * Gets the list of fields of this query result.
   *
   * @return a list of fields
   */
  @Override
  public List<Field> getFields() {
    if (mFields == null) {
      // Built once, and later calls return the same list of fields.
      mFields = IdListParser.toList(mCoreFeatureQueryResult.b());
    }
    return mFields;
  }

  /**
   * Gets the {@link GeometryType type of geometry} for this query result.
   *
   * @return geometry type of the query result
   */
  @Override
  public GeometryType getGeometryType() {
    // Only a non-null geometry type is cached. A null value is fetched from the core again on
    // every call.
    if (mGeometryType == null) {
      mGeometryType = CoreConverter.convert(mCoreFeatureQueryResult.c());
    }
    return mGeometryType;
  }

  /**
   * Internal use only.
   */
  public CoreFeatureQueryResult getInternal() {
    return mCoreFeatureQueryResult;
  }

  /**
   * Gets the spatial reference for the geometry objects in this query result.
   *
   * @return spatial reference of the query result
   */
  @Override
  public SpatialReference getSpatialReference() {
    // Only a non-null spatial reference is cached. A null value is fetched from the core again on
    // every call.
    if (mSpatialReference == null) {
      mSpatialReference
          = SpatialReference.createFromInternal(mCoreFeatureQueryResult.f());
    }
    return mSpatialReference;
  }

  /**
   * Gets the flag indicating whether there are more records associated with this query that could not be
   * transferred.
   *
   * @return true if the number of features returned has exceeded the transfer limit
   */
  public boolean isTransferLimitExceeded() {
    // Not cached: the flag is read from the core result on every call.
    return mCoreFeatureQueryResult.e();
  }

  /**
   * Gets an iterator for the features of the dataset. Any previously returned iterator is released.
   *
   * @return an iterator over the features in the dataset
   */
  @Override
  public Iterator<Feature> iterator() {
    // Only the latest iterator is tracked. Code still holding an earlier one must not rely on it
    // after b() is called here.
    if (mFeatureIterator != null) {
      mFeatureIterator.b();
    }
    mFeatureIterator = new FeatureIterator<>(
        mCoreFeatureQueryResult.g());
    return mFeatureIterator;
  }
}
