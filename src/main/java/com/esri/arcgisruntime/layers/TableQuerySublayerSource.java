package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.jni.CoreTableQuerySublayerSource;

import java.util.List;

/**
 * A SublayerSource that retrieves a data source using an SQL query on a workspace.
 */
public final class TableQuerySublayerSource extends SublayerSource {

  private final CoreTableQuerySublayerSource mCoreTableQuerySublayerSource;

  private List<String> mOidFields;

  /**
   * Creates a TableQuerySublayerSource with the specified parameters.
   * @param workspaceId A string that identifies the workspace for the data source.
   * @param sqlQuery The SQL query that this source represents.
   * @param objectIdFieldNames The fields in the result source that constitute the object id.
   */
  public TableQuerySublayerSource(
      String workspaceId,
      String sqlQuery,
      Iterable<String> objectIdFieldNames)
  {
    // Validation runs in the static helper because this(...) must come first. The core object is
    // only created from checked input.
    this(createCoreQuerySource(workspaceId, sqlQuery, objectIdFieldNames));
  }

  private static CoreTableQuerySublayerSource createCoreQuerySource(
      String workspaceId,
      String sqlQuery,
      Iterable<String> objectIdFieldNames)
  {
    // Needs a non-empty workspace id, a non-empty query, and at least one object id field. The
    // error names are "query" and "oidFieldNames", not the parameter names.
    Preconditions.checkNotEmpty(workspaceId, "workspaceId");
    Preconditions.checkNotEmpty(sqlQuery, "query");
    Preconditions.checkNotEmpty(objectIdFieldNames, "oidFieldNames");

    return new CoreTableQuerySublayerSource(
        workspaceId,
        sqlQuery,
        ArrayConverter.toCoreArray(objectIdFieldNames, String.class));
  }

  /**
   * Creates a TableQuerySublayerSource wrapper for a given core object.
   *
   * @param coreSource The core TableQuerySublayerSource object.
   * @return A new TableQuerySublayerSource wrapper for the given core object, or null if the core object is null.
   */
  public static TableQuerySublayerSource createFromInternal(CoreTableQuerySublayerSource coreSource) {
    // Each call makes a new wrapper, because there is no cache for this type.
    return coreSource != null ? new TableQuerySublayerSource(coreSource) : null;
  }

  /**
   * The geometry type of the source.
   *
   * @return geometry type
   */
  public GeometryType getGeometryType() {
    return CoreConverter.toGeometryType(mCoreTableQuerySublayerSource.getGeometryType());
  }

  /**
   * Specifies the field(s) in the result that represent the object id(s).
   *
   * @return field names
   */
  public List<String> getObjectIdFieldNames() {
    // Read from the core on the first call only. Later calls return this same list without asking
    // the core again.
    if (mOidFields == null) {
      mOidFields = IdListParser.toList(mCoreTableQuerySublayerSource.getObjectIdFieldNames());
    }
    return mOidFields;
  }

  /**
   * The spatial reference of the source.
   *
   * @return spatial reference
   */
  public SpatialReference getSpatialReference() {
    return SpatialReference.createFromInternal(mCoreTableQuerySublayerSource.getSpatialReference());
  }

  /**
   * The SQL string that this source represents.
   *
   * @return sql query
   */
  public String getSqlQuery() {
    return mCoreTableQuerySublayerSource.getSQLQuery();
  }

  /**
   * The workspace id.
   *
   * @return workspace id
   */
  public String getWorkspaceId() {
    return mCoreTableQuerySublayerSource.getWorkspaceId();
  }

  /**
   * Sets the geometry type of the source.
   *
   * @param geometryType geometry type
   */
  public void setGeometryType(GeometryType geometryType) {
    // Null is rejected here, while setSpatialReference accepts null.
    Preconditions.checkNotNull(geometryType, "geometryType");

    mCoreTableQuerySublayerSource.setGeometryType(CoreConverter.toCoreGeometryType(geometryType));
  }

  /**
   * Sets the spatial reference of the source.
   *
   * @param spatialReference spatial reference, may be null
   */
  public void setSpatialReference(SpatialReference spatialReference) {
    // A null spatial reference is passed to the core as null.
    mCoreTableQuerySublayerSource.setSpatialReference(spatialReference != null ? spatialReference.getInternal() : null);
  }

  /**
   * Creates a TableQuerySublayerSource wrapper for a given core source.
   *
   * @param coreTableQuerySublayerSource The core SublayerSource object.
   */
  private TableQuerySublayerSource(CoreTableQuerySublayerSource coreTableQuerySublayerSource) {
    super(coreTableQuerySublayerSource);
    mCoreTableQuerySublayerSource = coreTableQuerySublayerSource;
  }
}
