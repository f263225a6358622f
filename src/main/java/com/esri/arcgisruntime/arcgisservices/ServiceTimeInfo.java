package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreServiceTimeInfo;
import com.esri.arcgisruntime.mapping.TimeExtent;
import com.esri.arcgisruntime.mapping.TimeValue;

/**
 * Represents the time metadata of an ArcGIS map service.
 */
public class ServiceTimeInfo {

	/**
	 * Represents how to work with time when time information is requested for overlapping data.
	 */
	public enum TimeRelation {
		/**
		 * The start and end time stamps have the same value.
		 */
		OVERLAPS,
		/**
		 * The end time stamp occurs after the start time stamp.
		 */
		AFTER_START_OVERLAPS_END,
		/**
		 * The end time stamp is before or same as the start time stamp.
		 */
		OVERLAPS_START_WITHIN_END,
		UNKNOWN,
	}

	/**
	 * Also handed out by getInternal. The cached fields below are never refreshed, so they keep
	 * their first values even if this object changes.
	 */
	private final CoreServiceTimeInfo mCoreServiceTimeInfo;
	/**
	 * These caches start null and are filled on first use. A getter whose conversion yields null
	 * leaves its field null and queries the native object again on every call.
	 */
	private TimeExtent mTimeExtent;
	private TimeReference mTimeReference;
	private TimeValue mDefaultInterval;
	private TimeUnit mTimeUnit;

	private ServiceTimeInfo(CoreServiceTimeInfo mCoreServiceTimeInfo) {
		this.mCoreServiceTimeInfo = mCoreServiceTimeInfo;
	}

	/**
	 * Null in, null out: a service without time info gives callers null, never an empty wrapper.
	 */
	public static ServiceTimeInfo createFromInternal(CoreServiceTimeInfo coreServiceTimeInfo) {
		if (coreServiceTimeInfo != null) {
			return new ServiceTimeInfo(coreServiceTimeInfo);
		}

		return null;
	}

	/**
	 * Returns default interval information for displaying or navigating a temporal ArcGIS map service. The interval
	 * holds a time duration (length) to represent a selectable unit of time displayed in a time-enabled map. For
	 * example, an ArcGIS map service might be currently showing the period of August 17, 2011, to June 28, 2017, as
	 * indicated in its full time extent, but defined with a default time interval of 1 month. This means, the user does
	 * not have to have to select exactly August 17, 2011, but the system knows to automatically navigate to the most
	 * relevant month, which is September 2011.
	 *
	 * @return default interval for displaying or navigating a temporal map service when a null is returned, it indicates
	 * that the default interval has not been defined for the map service
	 */
	public TimeValue getDefaultInterval() {
		// Cached only once non-null. When the service defines no default interval, each call goes
		// back to the native object.
		if (mDefaultInterval == null) {
			mDefaultInterval = TimeValue.createFromInternal(mCoreServiceTimeInfo.getDefaultInterval());
		}
		return mDefaultInterval;
	}

	/**
	 * Returns the default value (time duration) for displaying or navigating a temporal ArcGIS map service. It gives
	 * the time lapse or selectable increment displayed on the map, for example, 1 month or 12 hours. The default
	 * interval is part of the time info. The interval is only considered when the default time window is also
	 * available, otherwise the default interval is ignored.
	 *
	 * @return default time interval for displaying or navigating a temporal map service
	 */
	@Deprecated
	public int getDefaultTimeInterval() {
		// Read fresh on every call with no caching, unlike getDefaultInterval. The int carries no
		// unit; pair it with getDefaultTimeIntervalUnit.
		return mCoreServiceTimeInfo.getDefaultTimeInterval();
	}

	/**
	 * Returns the time unit that applies for displaying or navigating a temporal ArcGIS map service. It is the unit
	 * corresponding to default time interval for displaying or navigating a temporal map service. The interval (a time
	 * length) combined with the interval unit indicates the temporal increment for an animation displayed on the map,
	 * for example, one may accept the default of 12 hours or may animate by 5 minutes or 15 minutes. That is, they
	 * might have a default interval of 12 hours, but a user might want 5 minutes appropriate for a tracking their
	 * journey. Dragging the timeline of time slider changes the increments by the interval (defined in the interval
	 * unit). The interval portion of the time info is only considered when the default time window is also available,
	 * otherwise the default interval is ignored.
	 *
	 * @return the time unit that applies for displaying or navigating a temporal map service
	 */
	@Deprecated
	public TimeUnit getDefaultTimeIntervalUnit() {
		// The converted unit is kept after the first non-null result, so later calls skip the
		// conversion.
		if (mTimeUnit == null) {
			mTimeUnit = CoreConverter.toTimeUnit(mCoreServiceTimeInfo.getDefaultTimeIntervalUnit());
		}
		return mTimeUnit;
	}

	/**
	 * Returns the default window of time information to be displayed on a time-enabled ArcGIS map service. The default
	 * time window defined the beginning time to be start time plus the time offset defined by the time window value
	 * from the start time, for example March 3, 2010, 12:00 PM (start time) + 3 (time window value) + 5 days (time
	 * offset) = March 9, 2010, 12:00 PM. Similarly, with an ending time, the default time window could be computed by
	 * taking the end time minus the window property. For example, March 7, 2010, 12:00 PM minus 4 days = end time. Or
	 * center time minus the window divided by 2, for example, March 1, 2010 minus 10/2 = March 6, 2010. If time info is
	 * set, the default window attribute is also available: when used without a default interval and a default interval
	 * unit (the interval units must be the same as the defaultTimeWindowUnits), time extents can be computed on the
	 * fly in a relative manner, for example, "the most recent 20 minutes". No calculation can be done if there is no
	 * default time window available.
	 *
	 * @return the default window or range of time for display of data
	 */
	public int getDefaultTimeWindow() {
		// A raw count with no unit attached, passed through from the native object on each call.
		return mCoreServiceTimeInfo.getDefaultTimeWindow();
	}

	public CoreServiceTimeInfo getInternal() {
		return mCoreServiceTimeInfo;
	}

	/**
	 * Returns the full time extent associated with a time-enabled ArcGIS map service. The result object provides two
	 * properties, for the start and end of a map service's time extent.
	 *
	 * @return a TimeExtent object for the temporal coverage associated with the map service. When null is returned it
	 * indicates an no time extent has been specified for the map service.
	 */
	public TimeExtent getTimeExtent() {
		// The extent wrapper is built once. If it is null because no extent is specified, the
		// lookup repeats on each call.
		if (mTimeExtent == null) {
			mTimeExtent = TimeExtent.createFromInternal(mCoreServiceTimeInfo.getTimeExtent());
		}
		return mTimeExtent;
	}

	/**
	 * Returns the time reference associated with a time-enabled ArcGIS map service. This reference exposes a number of
	 * properties that reveal how time is stored and read from the layer of a map service.
	 *
	 * @return a time reference object for the map service.
	 */
	public TimeReference getTimeReference() {
		// Same lazy caching as the time extent. Later calls return the first non-null reference
		// object.
		if (mTimeReference == null) {
			mTimeReference = TimeReference.createFromInternal(mCoreServiceTimeInfo.getTimeReference());
		}
		return mTimeReference;
	}

	/**
	 * Returns the time relation associated with the information managed in the time-enabled ArcGIS map service.
	 *
	 * @return the time relation associated with this ArcGIS map service, which tells how to work with time when
	 * reading timestamps that overlap.
	 */
	public TimeRelation getTimeRelation() {
		// Converted on every call and not cached, so it always reflects the native value.
		return CoreConverter.toTimeRelation(mCoreServiceTimeInfo.getTimeRelation());
	}

	/**
	 * Indicates if the ArcGIS map service time information managed is updated on a near real-time basis, which can be
	 * used to indicate currency of the data in a display.
	 *
	 * @return true if it is live data, false if archived data
	 */
	public boolean hasLiveData() {
		return mCoreServiceTimeInfo.getHasLiveData();
	}
}
