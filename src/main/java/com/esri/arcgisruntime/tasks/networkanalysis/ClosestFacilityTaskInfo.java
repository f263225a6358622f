package com.esri.arcgisruntime.tasks.networkanalysis;





import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.internal.tasks.networkanalysis.EnumConverter;
import com.esri.arcgisruntime.impl.util.DictionaryMap;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.UnitSystem;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.jni.CoreClosestFacilityTaskInfo;
import com.esri.arcgisruntime.internal.jni.CoreDateTime;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Read-only view over a core closest-facility task info. Collections, the spatial reference and
 * the start time are built on first request and then kept. Numbers, strings and enum values are
 * read from the core object on every call.
 */
public final class ClosestFacilityTaskInfo
{
    private final CoreClosestFacilityTaskInfo mCoreClosestFacilityTaskInfo;
    private SpatialReference mOutputSpatialReference;
    private List<String> mAccumulateAttributeNames;
    private Map<String, CostAttribute> mCostAttributes;
    private Map<String, RestrictionAttribute> mRestrictionAttributes;
    private Calendar mStartTime;
    private List<TravelMode> mTravelModes;
    private List<String> mSupportedLanguages;
    private List<String> mSupportedRestrictionUsageParameterValues;

    private ClosestFacilityTaskInfo(CoreClosestFacilityTaskInfo coreClosestFacilityTaskInfo)
    {
        this.mCoreClosestFacilityTaskInfo = coreClosestFacilityTaskInfo;
    }

    /**
     * Null in gives null out, so a wrapper never holds a null core object.
     */
    public static ClosestFacilityTaskInfo createFromInternal(CoreClosestFacilityTaskInfo coreClosestFacilityTaskInfo)
    {
        return coreClosestFacilityTaskInfo != null ?
                new ClosestFacilityTaskInfo(coreClosestFacilityTaskInfo) :
                null;
    }

    public List<String> getAccumulateAttributeNames()
    {
        // Built once and stored; later calls return the same list instance without asking the core
        // object again.
        return mAccumulateAttributeNames != null ?
                mAccumulateAttributeNames :
                (mAccumulateAttributeNames = IdListParser.toList(mCoreClosestFacilityTaskInfo.b()));
    }

    public Map<String, CostAttribute> getCostAttributes()
    {
        // Collections.unmodifiableMap means put or remove on the returned map throws
        // UnsupportedOperationException. The map is cached after the first call.
        return mCostAttributes != null ?
                mCostAttributes :
                (mCostAttributes = Collections.unmodifiableMap(
                        new DictionaryMap<>(
                                mCoreClosestFacilityTaskInfo.c())));
    }

    public double getDefaultImpedanceCutoff()
    {
        return mCoreClosestFacilityTaskInfo.d();
    }

    public int getDefaultTargetFacilityCount()
    {
        return mCoreClosestFacilityTaskInfo.e();
    }

    public String getDefaultTravelModeName()
    {
        return mCoreClosestFacilityTaskInfo.f();
    }

    public UnitSystem getDirectionsDistanceUnits()
    {
        return CoreConverter.convert(mCoreClosestFacilityTaskInfo.g());
    }

    public String getDirectionsLanguage()
    {
        return mCoreClosestFacilityTaskInfo.h();
    }

    public DirectionsStyle getDirectionsStyle()
    {
        return EnumConverter.convert(mCoreClosestFacilityTaskInfo.i());
    }

    public NetworkDirectionsSupport getDirectionsSupport()
    {
        return CoreConverter.convert(mCoreClosestFacilityTaskInfo.j());
    }

    public double getMaxLocatingDistance()
    {
        return mCoreClosestFacilityTaskInfo.l();
    }

    public String getNetworkName()
    {
        return mCoreClosestFacilityTaskInfo.m();
    }

    public SpatialReference getOutputSpatialReference()
    {
        // A null result leaves the field null, so the next call asks the core object again.
        return mOutputSpatialReference != null ?
                mOutputSpatialReference :
                (mOutputSpatialReference = SpatialReference
                        .createFromInternal(mCoreClosestFacilityTaskInfo.n()));
    }

    public Map<String, RestrictionAttribute> getRestrictionAttributes()
    {
        return mRestrictionAttributes != null ?
                mRestrictionAttributes :
                (mRestrictionAttributes = Collections.unmodifiableMap(
                        new DictionaryMap<>(
                                mCoreClosestFacilityTaskInfo.o())));

    }

    public RouteShapeType getRouteShapeType()
    {
        return EnumConverter.convert(mCoreClosestFacilityTaskInfo.p());
    }

    public Calendar getStartTime()
    {
        // A null start time from the core is not cached, so each call queries again until a value
        // appears.
        if (mStartTime == null)
        {
            CoreDateTime coreDateTime = mCoreClosestFacilityTaskInfo.q();
            if (coreDateTime != null)
            {
                try
                {
                    mStartTime = CoreConverter.convert(coreDateTime);
                }
                finally
                {
                    // Being in finally, this runs whether the conversion returns or throws. Only
                    // the converted Calendar is kept.
                    coreDateTime.a();
                }
            }
        }
        return mStartTime;
    }

    public StartTimeUsage getStartTimeUsage()
    {
        return EnumConverter.convert(mCoreClosestFacilityTaskInfo.r());
    }

    public List<String> getSupportedLanguages()
    {
        return mSupportedLanguages != null ?
                mSupportedLanguages :
                (mSupportedLanguages = IdListParser.toList(mCoreClosestFacilityTaskInfo.s()));
    }

    public List<String> getSupportedRestrictionUsageParameterValues()
    {
        return mSupportedRestrictionUsageParameterValues != null ?
                mSupportedRestrictionUsageParameterValues :
                (mSupportedRestrictionUsageParameterValues = i0
                        .a(mCoreClosestFacilityTaskInfo.t()));
    }

    public TravelDirection getTravelDirection()
    {
        return EnumConverter.convert(mCoreClosestFacilityTaskInfo.u());
    }

    public List<TravelMode> getTravelModes()
    {
        return mTravelModes != null ?
                mTravelModes :
                (mTravelModes = i0
                        .a(mCoreClosestFacilityTaskInfo.v()));
    }

    /**
     * This is the same core object the getters read from, not a copy.
     */
    public CoreClosestFacilityTaskInfo getInternal()
    {
        return mCoreClosestFacilityTaskInfo;
    }
}
