package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.impl.util.DictionaryMap;
import com.esri.arcgisruntime.internal.jni.CoreStatisticRecord;

import java.util.Map;

/**
 * StatisticsRecord contains the data of a single FeatureTable record returned by a statistic query.
 */
public final class StatisticRecord {


    private Map<String, Object> mGroupBy;

    /*
    Gets fields and their values used in the grouped statistics. These are the fields found in the groups definition of the
    statistics query.
     */
    public Map<String, Object> getGroup() {
        // The map is built from the core group on first use, and the same DictionaryMap is
        // returned afterwards.
        if (mGroupBy == null) {
            mGroupBy = new DictionaryMap<>(mCoreStatisticRecord.getGroup());
        }
        return mGroupBy;
    }


    public CoreStatisticRecord getInternal() {
		return mCoreStatisticRecord;
	}

	private Map<String, Object> mStatistic;

    /*
    Gets fields and their values used in the ungrouped statistics. These are the fields found in the statistics definition of the
    statistics query. Use the field names in the statistics definition to get the values.
     */
    public Map<String, Object> getStatistics() {
        if (mStatistic == null) {
            // Built on first use like the group map, then the same instance is returned.
            mStatistic = new DictionaryMap<>(mCoreStatisticRecord.getStatistics());
        }
        return mStatistic;
    }

    
    private StatisticRecord(CoreStatisticRecord pCoreStatisticRecord) {
        mCoreStatisticRecord = pCoreStatisticRecord;
    }
    
    private CoreStatisticRecord mCoreStatisticRecord;

    public static StatisticRecord createFromInternal(CoreStatisticRecord pCoreStatisticRecord) {
        // A null core record gives null.
        return (pCoreStatisticRecord != null) ? new StatisticRecord(pCoreStatisticRecord) : null;
    }

}
