/*
 * Wraps a core statistics query result and hands out iterators of StatisticRecord over its
 * records. Each iterator() call invalidates the iterator it last returned, then builds a new one
 * over a fresh core iterator. Instances come only through createFromInternal, which maps null to
 * null.
 */
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.support.util.RecordIterator;
import com.esri.arcgisruntime.internal.jni.CoreStatisticsQueryResult;

import java.util.Iterator;

/**
 * StatisticsQueryResult for statistic query against a FeatureTable.
 */
public final class StatisticsQueryResult{
    /**
     * The iterator most recently returned, kept so the next iterator() call can invalidate it;
     * null until the first call.
     */
    private RecordIterator<StatisticRecord> mStatisticRecordIterator;
    
    
    public CoreStatisticsQueryResult getInternal() {
		return mCoreStatisticsQueryResult;
	}

	/**
     * Iterator of StatisticsRecords of the statistics query. Invalidates any
     * iterator previously returned by this method.
     *
     */

    public Iterator<StatisticRecord> iterator() {
        if (mStatisticRecordIterator != null) {
            // Must run before the field is reassigned, or the old iterator would be lost without
            // being invalidated.
            mStatisticRecordIterator.invalidate();
        }
        mStatisticRecordIterator = new RecordIterator<>(mCoreStatisticsQueryResult.getIterator());
        return mStatisticRecordIterator;
    }
    

    private final CoreStatisticsQueryResult mCoreStatisticsQueryResult;
    
    private StatisticsQueryResult(CoreStatisticsQueryResult pCoreStatisticsQueryResult) {
        mCoreStatisticsQueryResult = pCoreStatisticsQueryResult;
    }

    /*
     * Converts a CoreStatisticsQueryResult to StatisticsQueryResult
     */
    public static StatisticsQueryResult createFromInternal(CoreStatisticsQueryResult pCoreStatisticsQueryResult) {
        // A null core result gives a null wrapper rather than a wrapper around nothing.
        if (pCoreStatisticsQueryResult != null) {
            return new StatisticsQueryResult(pCoreStatisticsQueryResult);
        } else {
            return null;
        }
    }

}
