/*
 * Keeps query settings in a core query object that the getters and setters read and write, so the
 * core object is the single source of truth for everything except the geometry. The geometry is
 * also cached in a Java field: setGeometry writes both, and getGeometry converts from the core
 * only while the cache is empty. The nested OrderBy wraps a core ordering and converts its sort
 * direction through CoreConverter. SpatialRelationship values pass through the same converter in
 * both directions.
 */
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreOrderBy;
import com.esri.arcgisruntime.internal.jni.CoreQueryParameters;

/**
 * Parameters of a feature query: a where clause, a geometry with a spatial relationship, and the order of the
 * results.
 */
public final class QueryParameters {

  /**
   * The spatial relationships a query geometry can have with the features it selects.
   */
  public enum SpatialRelationship {
    UNKNOWN,
    RELATE,
    EQUALS,
    DISJOINT,
    INTERSECTS,
    TOUCHES,
    CROSSES,
    WITHIN,
    CONTAINS,
    OVERLAPS,
    ENVELOPE_INTERSECTS,
    INDEX_INTERSECTS
  }

  /**
   * The order of query results by one field.
   */
  public static final class OrderBy {

    /**
     * The direction of the order.
     */
    public enum SortOrder {
      ASCENDING,
      DESCENDING
    }

    private final CoreOrderBy mCoreOrderBy;

    private OrderBy(CoreOrderBy coreOrderBy) {
      mCoreOrderBy = coreOrderBy;
    }

    /**
     * Internal helper method to wrap a native order.
     *
     * @param coreOrderBy the native order
     * @return the order, or null if coreOrderBy is null
     */
    public static OrderBy createFromInternal(CoreOrderBy coreOrderBy) {
      return coreOrderBy != null ? new OrderBy(coreOrderBy) : null;
    }

    /**
     * Gets the field to order by.
     *
     * @return the field name
     */
    public String getFieldName() {
      return mCoreOrderBy.getFieldName();
    }

    /**
     * Gets the direction of the order.
     *
     * @return the sort order
     */
    public SortOrder getSortOrder() {
      // Converts the core sort order to the public enum on each call; OrderBy keeps nothing but
      // the core object.
      return CoreConverter.convert(mCoreOrderBy.getSortOrder());
    }

    /**
     * Internal helper method to get the native order.
     *
     * @return the native order
     */
    public CoreOrderBy getInternal() {
      return mCoreOrderBy;
    }
  }

  /**
   * Backs every setting. getInternal returns this very object, so changes made through it show up
   * in these getters, except for a geometry that is already cached.
   */
  private final CoreQueryParameters mCoreQueryParameters;
  /**
   * A null value means the geometry is read from the core on the next getGeometry call.
   */
  private Geometry mGeometry;

  /**
   * Creates empty query parameters, which select all features.
   */
  public QueryParameters() {
    // A new core object is made for each instance, so two instances never share settings.
    this(new CoreQueryParameters());
  }

  private QueryParameters(CoreQueryParameters coreQueryParameters) {
    mCoreQueryParameters = coreQueryParameters;
  }

  /**
   * Internal helper method to wrap native query parameters.
   *
   * @param coreQueryParameters the native parameters
   * @return the parameters, or null if coreQueryParameters is null
   */
  public static QueryParameters createFromInternal(CoreQueryParameters coreQueryParameters) {
    return coreQueryParameters != null ? new QueryParameters(coreQueryParameters) : null;
  }

  /**
   * Gets the where clause.
   *
   * @return the where clause
   */
  public String getWhereClause() {
    return mCoreQueryParameters.getWhereClause();
  }

  /**
   * Sets the where clause, a SQL expression the features must meet.
   *
   * @param whereClause the where clause
   */
  public void setWhereClause(String whereClause) {
    mCoreQueryParameters.setWhereClause(whereClause);
  }

  /**
   * Gets the geometry the features are related to.
   *
   * @return the geometry
   */
  public Geometry getGeometry() {
    // The first call converts the core geometry and later calls reuse the cached result. Changes
    // made directly on the core object after that point are not seen here.
    if (mGeometry == null) {
      mGeometry = CoreConverter.convert(mCoreQueryParameters.getGeometry());
    }
    return mGeometry;
  }

  /**
   * Sets the geometry the features are related to.
   *
   * @param geometry the geometry
   */
  public void setGeometry(Geometry geometry) {
    // The core object gets the geometry's internal object, or null for a null geometry. The cache
    // then takes the given geometry, so getGeometry returns the same instance that was passed in.
    // After a null, the next get converts from the core again.
    mCoreQueryParameters.setGeometry(geometry != null ? geometry.getInternal() : null);
    mGeometry = geometry;
  }

  /**
   * Gets the spatial relationship between the geometry and the features.
   *
   * @return the spatial relationship
   */
  public SpatialRelationship getSpatialRelationship() {
    // Unlike the geometry, the relationship is converted from the core on every call.
    return CoreConverter.convert(mCoreQueryParameters.getSpatialRelationship());
  }

  /**
   * Sets the spatial relationship between the geometry and the features.
   *
   * @param spatialRelationship the spatial relationship
   * @throws IllegalArgumentException if spatialRelationship is null
   */
  public void setSpatialRelationship(SpatialRelationship spatialRelationship) {
    // Null is rejected here, unlike the where clause and geometry setters, which pass null through
    // to the core object.
    Preconditions.checkNotNull(spatialRelationship, "spatialRelationship");
    mCoreQueryParameters.setSpatialRelationship(CoreConverter.convert(spatialRelationship));
  }

  /**
   * Internal helper method to get the native parameters.
   *
   * @return the native parameters
   */
  public CoreQueryParameters getInternal() {
    return mCoreQueryParameters;
  }
}
