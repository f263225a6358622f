package com.esri.arcgisruntime.data;





import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.ListWrapper;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.jni.CoreStatisticsQueryParameters;
import com.esri.arcgisruntime.mapping.TimeExtent;

import java.util.List;

/**
 * Contains parameters for a statistic query to execute on a FeatureTable. This set of query parameters allows
 * users to define the summary statistics, grouping fields and sorting fields to be used in the query.
 */
public final class StatisticsQueryParameters {

    /**
     * Standard constructor.
     *
     * @param pStatisticsDefinitions statistic definitions to perform, such as "SUM(someFieldName)". This cannot be null.
     */
    public StatisticsQueryParameters(Iterable<StatisticDefinition> pStatisticsDefinitions) {
        // The definitions pass checkNotEmpty before being turned into the core array the
        // parameters are built from.
        Preconditions.checkNotEmpty(pStatisticsDefinitions, "statisticDefinitions");
        mCoreStatisticsQueryParameters = new CoreStatisticsQueryParameters(ArrayConverter.toCoreArray(pStatisticsDefinitions, StatisticDefinition.class));
    }

    /**
     * Converts a CoreStatisticsQueryParameters to an instance of this class
     *
     * @param pCoreStatisticsQueryParameters internal CoreStatisticsQueryParameters
     * @return an equivalent StatisticsQueryParameters
     *
     */
    public static StatisticsQueryParameters createFromInternal(CoreStatisticsQueryParameters pCoreStatisticsQueryParameters) {
        // Each call makes a new wrapper whose caches start empty and fill from the core on first
        // read.
        return (pCoreStatisticsQueryParameters != null) ? new StatisticsQueryParameters(pCoreStatisticsQueryParameters) : null;
    }

    /**
     * The fields below cache core values. Each setter writes the core first, then the cache, so
     * the getters stay in step. A null from the core leaves the cache empty, and the core is read
     * again on the next call.
     */
    private Geometry mGeometry;

    /**
     * @return the geometry to find the spatial relationship with the target FeatureTable.
     * @see #setGeometry(Geometry)
     */
    public Geometry getGeometry() {
        if (mGeometry == null) {
            mGeometry = CoreConverter.convert(mCoreStatisticsQueryParameters.getGeometry());
        }
        return mGeometry;
    }

    private ListWrapper<String> mGroupedFieldNames;

    /**
     * @return list of field names on which to group the calculated statistics.
     */
    public List<String> getGroupByFieldNames() {
        if (mGroupedFieldNames == null) {

            // The list wrapper is made once, and the same instance is returned afterwards.
            mGroupedFieldNames = new ListWrapper<>(mCoreStatisticsQueryParameters.getGroupByFieldNames());
        }
        return mGroupedFieldNames;
    }

    public CoreStatisticsQueryParameters getInternal() {
		return mCoreStatisticsQueryParameters;
	}

	private ListWrapper<QueryParameters.OrderBy> mOrderByFields;

    /**
     * @return order by fields and their ordering instructions.
     */
    public List<QueryParameters.OrderBy> getOrderByFields() {
        if (mOrderByFields == null) {
            mOrderByFields = new ListWrapper<>(mCoreStatisticsQueryParameters.getOrderByFields());
        }
        return mOrderByFields;
    }

    private QueryParameters.SpatialRelationship mSpatialRelationship;

    /**
     * @return the spatial relationship for the target FeatureTable.
     *
     * @see #setSpatialRelationship(QueryParameters.SpatialRelationship)
     */
    public QueryParameters.SpatialRelationship getSpatialRelationship() {
        if (mSpatialRelationship == null) {
            // Converted once. setSpatialRelationship replaces the cached value.
            mSpatialRelationship = CoreConverter.convert(mCoreStatisticsQueryParameters.getSpatialRelationship());
        }
        return mSpatialRelationship;
    }

    private ListWrapper<StatisticDefinition> mStatisticDefinitions;

    /**
     * Statistic definitions to perform, such as "SUM(someFieldName)".
     * @return list of statistic definitions
     *
     * @see StatisticDefinition
     */
    public List<StatisticDefinition> getStatisticDefinitions() {
        if (mStatisticDefinitions == null) {
            mStatisticDefinitions = new ListWrapper<>(mCoreStatisticsQueryParameters.getStatisticDefinitions());
        }
        return mStatisticDefinitions;
    }

    private TimeExtent mTimeExtent;

    /**
     * @return time extent used to filter features based on timestamps.
     *
     * @see TimeExtent
     * @see #setTimeExtent(TimeExtent)
     */
    public TimeExtent getTimeExtent() {
        if (mTimeExtent == null) {
            // The time extent may be null, and the core is then read again on the next call.
            mTimeExtent = TimeExtent.createFromInternal(mCoreStatisticsQueryParameters.getTimeExtent());
        }
        return mTimeExtent;
    }

    /**
     * @return the where clause, if any, specifying which Features to include in the summary statistics.
     *
     * @see #setWhereClause(String)
     */
    public String getWhereClause() {
        // Not cached. It is read from the core on each call.
        return mCoreStatisticsQueryParameters.getWhereClause();
    }

    public void setGeometry(Geometry pGeometry) {
        // Null is rejected, so a geometry cannot be cleared through this setter.
        Preconditions.checkNotNull(pGeometry, "geometry");
        mCoreStatisticsQueryParameters.setGeometry(pGeometry.getInternal());
        mGeometry = pGeometry;
    }

    public void setSpatialRelationship(QueryParameters.SpatialRelationship pSpatialRelationship) {
        Preconditions.checkNotNull(pSpatialRelationship, "spatialRelationship");
        mCoreStatisticsQueryParameters.setSpatialRelationship(CoreConverter.convert(pSpatialRelationship));
        mSpatialRelationship = pSpatialRelationship;
    }

    public void setTimeExtent(TimeExtent pTimeExtent) {
        // Unlike the other setters, null is accepted here and clears the time extent in both the
        // core and the cache.
        mCoreStatisticsQueryParameters.setTimeExtent((pTimeExtent != null) ? pTimeExtent.getInternal() : null);
        mTimeExtent = pTimeExtent;
    }

    /**
     * @param pWhereClause the WHERE clause.
     */
    public void setWhereClause(String pWhereClause) {
        // Null is rejected. The value is not cached locally.
        Preconditions.checkNotNull(pWhereClause, "whereClause");
        mCoreStatisticsQueryParameters.setWhereClause(pWhereClause);
    }

    private StatisticsQueryParameters(CoreStatisticsQueryParameters pCoreStatisticsQueryParameters) {
        mCoreStatisticsQueryParameters = pCoreStatisticsQueryParameters;
    }

    private final CoreStatisticsQueryParameters mCoreStatisticsQueryParameters;
}
