package com.esri.arcgisruntime.tasks.networkanalysis;





import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.internal.tasks.networkanalysis.EnumConverter;
import com.esri.arcgisruntime.impl.util.DictionaryMap;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.UnitSystem;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.jni.CoreDateTime;
import com.esri.arcgisruntime.internal.jni.CoreRouteTaskInfo;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Provides information about a <code>RouteTask</code>.
 *
 */
public final class RouteTaskInfo {
    
	public static RouteTaskInfo createFromInternal(CoreRouteTaskInfo coreRouteTaskInfo) {
		// A null native info yields null rather than a wrapper around null, so callers must handle
		// a null result.
		return coreRouteTaskInfo != null ? new RouteTaskInfo(coreRouteTaskInfo) : null;
	}	
	
	/**
	 * Returns a list containing the names of the network attributes that will
	 * be accumulated.
	 * 
	 * @return a List of String objects
	 */
	public List<String> getAccumulateAttributeNames() {
		// Built on first call and reused after. There is no locking, so concurrent first calls may
		// each build a list, and the last assignment is kept.
		if (mAccumulateAttributeNames == null) {
			mAccumulateAttributeNames = IdListParser.toList(mCoreRouteTaskInfo.b());
		}
		return mAccumulateAttributeNames;
	}

	/**
	 * Returns a map containing the cost attributes for the task. The key is the
	 * name of the cost attribute and the value is the 
	 * <code>CostAttribute</code>.
	 * 
	 * @return an unmodifiable Map of String, CostAttribute objects
	 */
	public Map<String, CostAttribute> getCostAttributes() {
		if (mCostAttributes == null) {
			// Wrapped as unmodifiable, so no caller can change the cached map that later callers
			// also receive.
			mCostAttributes = Collections.unmodifiableMap(new DictionaryMap<>(mCoreRouteTaskInfo.c()));
		}
		return mCostAttributes;
	}

	/**
	 * Returns the name of the default travel mode of the task.
	 * 
	 * @return the name of the default travel mode
	 */
	public String getDefaultTravelModeName() {
		// Scalar getters like this one are not cached and read the native object on every call.
		return mCoreRouteTaskInfo.d();
	}

	/**
	 * Gets the unit system for distance of the task's turn-by-turn directions.
	 * 
	 * @return a UnitSystem object
	 */
	public UnitSystem getDirectionsDistanceUnits() {
		return CoreConverter.convert(mCoreRouteTaskInfo.e());
	}

	/**
	 * Gets the language of the turn-by-turn directions of the task.
	 * 
	 * @return a String object
	 */
	public String getDirectionsLanguage() {
		return mCoreRouteTaskInfo.f();
	}

	/**
	 * Gets the style of turn-by-turn directions output provided by the task.
	 * 
	 * @return a DirectionsStyle object
	 */
	public DirectionsStyle getDirectionsStyle() {
		return EnumConverter.convert(mCoreRouteTaskInfo.g());
	}

	/**
	 * Gets the turn-by-turn directions capability that the task supports.
	 * 
	 * @return a NetworkDirectionsSupport object
	 */
	public NetworkDirectionsSupport getDirectionsSupport() {
		return CoreConverter.convert(mCoreRouteTaskInfo.h());
	}

	/**
	 * For internal use only.
	 * 
	 * @return a CoreRouteTaskInfo object
	 */
	public CoreRouteTaskInfo getInternal() {
		return mCoreRouteTaskInfo;
	}

	/**
	 * Returns a Boolean value indicating whether the best ordering of stops will
	 * be found when this task solves the route.
	 * 
	 * @return a Boolean value
	 */
	public boolean isFindBestSequence() {
		return mCoreRouteTaskInfo.i();
	}

	/**
	 * Returns the maximum distance that this task will search for an input
	 * location on the transportation network.
	 * 
	 * @return a double
	 */
	public double getMaxLocatingDistance() {
		return mCoreRouteTaskInfo.k();
	}

	/**
	 * Gets the name of the network used for analysis.
	 * 
	 * @return a String object
	 */
	public String getNetworkName() {
		return mCoreRouteTaskInfo.l();
	}

	/**
	 * Returns the spatial reference to use for any geometry returned by the task.
	 * 
	 * @return a SpatialReference object
	 */
	public SpatialReference getOutputSpatialReference() {
		// Once a non-null reference is stored, the same instance is returned on every later call.
		if (mOutputSpatialReference == null) {
			mOutputSpatialReference = SpatialReference.createFromInternal(mCoreRouteTaskInfo.m());
		}
		return mOutputSpatialReference;
	}

	/**
	 * Returns a Boolean value indicating whether the first stop will be preserved 
	 * in the route when this task solves the route.
	 * 
	 * @return a Boolean value
	 */
	public boolean isPreserveFirstStop() {
		return mCoreRouteTaskInfo.n();
	}

	/**
	 * Returns a Boolean value indicating whether the last stop will be preserved 
	 * in the route when this task solves the route.
	 * 
	 * @return a Boolean value
	 */
	public boolean isPreserveLastStop() {
		return mCoreRouteTaskInfo.o();
	}

	/**
	 * Returns a map containing the restriction attributes for the task. The key is
	 * the name of the restriction attribute and the value is the 
	 * <code>RestrictionAttribute</code>.
	 * 
	 * @return an unmodifiable Map of String, RestrictionAttribute objects
	 */
	public Map<String, RestrictionAttribute> getRestrictionAttributes() {
		if (mRestrictionAttributes == null) {
			mRestrictionAttributes = Collections.unmodifiableMap(new DictionaryMap<>(mCoreRouteTaskInfo.p()));
		}
		return mRestrictionAttributes;
	}

	/**
	 * Gets the shape type used by the task.
	 * 
	 * @return a RouteShapeType object
	 */
	public RouteShapeType getRouteShapeType() {
		return EnumConverter.convert(mCoreRouteTaskInfo.q());
	}

	/**
	 * Returns the start time of the task.
	 * 
	 * @return a Calendar object, or null if none is set
	 */
	public Calendar getStartTime() {
		if (mStartTime == null) {
			// The cache is filled only when the native side has a date. With none set, every call
			// queries again and returns null.
			CoreDateTime dateTime = mCoreRouteTaskInfo.r();
			if (dateTime != null) {
				try {
					mStartTime = CoreConverter.convert(dateTime);
				} finally {
					// In finally so a() runs on the native date-time even if the conversion
					// throws.
					dateTime.a();
				}
			}
		}
		return mStartTime;
	}

	/**
	 * Returns a list containing the supported languages of
	 * turn-by-turn directions for the task.
	 * 
	 * @return a List of String objects
	 */
	public List<String> getSupportedLanguages() {
		if (mSupportedLanguages == null) {
			mSupportedLanguages = IdListParser.toList(mCoreRouteTaskInfo.s());
		}
		return mSupportedLanguages;
	}

	/**
	 * Returns a list containing the supported restriction usage parameter
	 * values.
	 * 
	 * @return a List of String objects
	 */
	public List<String> getSupportedRestrictionUsageParameterValues() {
		if (mSupportedRestrictionUsageParameterValues == null) {
			mSupportedRestrictionUsageParameterValues = IdListParser.toList(mCoreRouteTaskInfo.t());
		}
		return mSupportedRestrictionUsageParameterValues;
	}

	/**
	 * Returns a list containing the travel modes which are supported by the
	 * task.
	 * 
	 * @return a List of TravelMode objects
	 */
	public List<TravelMode> getTravelModes() {
		if (mTravelModes == null) {
			mTravelModes = IdListParser.toList(mCoreRouteTaskInfo.v());
		}
		return mTravelModes;
	}

	/**
	 * Returns a Boolean value indicating whether the task supports rerouting.
	 * 
	 * @return a Boolean value
	 */
	public boolean isSupportsRerouting() {
		return mCoreRouteTaskInfo.u();
	}
		
	private RouteTaskInfo(CoreRouteTaskInfo coreRouteTaskInfo) {
		// Only reached through createFromInternal, which never passes null.
		this.mCoreRouteTaskInfo = coreRouteTaskInfo;
	}

	/**
	 * Every cached field is derived from this object and none is ever reset, so each reflects the
	 * native value at its first access.
	 */
	private final CoreRouteTaskInfo mCoreRouteTaskInfo;
	
	private List<String> mAccumulateAttributeNames;
	private Map<String, CostAttribute> mCostAttributes;
	private Calendar mStartTime;
	private List<String> mSupportedLanguages;
	private List<String> mSupportedRestrictionUsageParameterValues;
	private List<TravelMode> mTravelModes;
	private SpatialReference mOutputSpatialReference;
	private Map<String, RestrictionAttribute> mRestrictionAttributes;
}
