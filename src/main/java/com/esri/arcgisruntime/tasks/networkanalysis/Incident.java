/*
 * Wraps a CoreIncident, built either from a Point through the public constructor or from a core
 * object through createFromInternal. It has every member Facility has, with an incident id in
 * place of the facility id and an added target facility count. Getters and setters pass straight
 * to the core, with enums going through EnumConverter, and only the geometry and the network
 * location are cached in fields. setNetworkLocation writes the core first and the cache second, so
 * the two stay in step.
 */
package com.esri.arcgisruntime.tasks.networkanalysis;

import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.tasks.networkanalysis.EnumConverter;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.internal.jni.CoreIncident;

public final class Incident
{
    private final CoreIncident mCoreIncident;
    private NetworkLocation mNetworkLocation;
    private Point mGeometry;

    private Incident(CoreIncident coreIncident)
    {
        this.mCoreIncident = coreIncident;
    }

    public static Incident createFromInternal(CoreIncident coreIncident)
    {
        return coreIncident != null ?
                new Incident(coreIncident) :
                null;
    }

    /**
     * The helper runs inside this(...), so the null check happens before the core incident is
     * built; the given Point then becomes the cached geometry, which getGeometry returns without
     * asking the core.
     */
    public Incident(Point point)
    {
        this(createCoreIncident(point));
        this.mGeometry = point;
    }

    /**
     * A null point stops at the check rather than at point.getInternal().
     */
    private static CoreIncident createCoreIncident(Point point)
    {
        Preconditions.checkNotNull(point, "point");
        return new CoreIncident(point.getInternal());
    }

    public double getAddedCost(String costAttributeName)
    {
        return mCoreIncident.getAddedCost(costAttributeName);
    }

    public CurbApproach getCurbApproach()
    {
        return EnumConverter.convert(mCoreIncident.getCurbApproach());
    }

    public double getCurrentBearing()
    {
        return mCoreIncident.getCurrentBearing();
    }

    public double getCurrentBearingTolerance()
    {
        return mCoreIncident.getCurrentBearingTolerance();
    }

    public double getDistanceToNetworkLocation()
    {
        return mCoreIncident.getDistanceToNetworkLocation();
    }

    /**
     * Only wrappers from createFromInternal start with no cached geometry; for them, the first
     * call converts the core geometry and casts it to Point.
     */
    public Point getGeometry()
    {
        return mGeometry == null ?
                (mGeometry = (Point) CoreConverter.convert(mCoreIncident.getGeometry())) :
                mGeometry;
    }

    public double getImpedanceCutoff()
    {
        return mCoreIncident.getImpedanceCutoff();
    }

    public int getIncidentId()
    {
        return mCoreIncident.getIncidentId();
    }

    public CoreIncident getInternal()
    {
        return mCoreIncident;
    }

    public LocationStatus getLocationStatus()
    {
        return EnumConverter.convert(mCoreIncident.getLocationStatus());
    }

    public String getName()
    {
        return mCoreIncident.getName();
    }

    public double getNavigationLatency()
    {
        return mCoreIncident.getNavigationLatency();
    }

    public double getNavigationSpeed()
    {
        return mCoreIncident.getNavigationSpeed();
    }

    /**
     * Cached after the first conversion; a null core location leaves the cache null, so later
     * calls ask the core again.
     */
    public NetworkLocation getNetworkLocation()
    {
        return mNetworkLocation == null ?
                (mNetworkLocation = NetworkLocation
                        .createFromInternal(mCoreIncident.getNetworkLocation())) :
                mNetworkLocation;
    }

    /**
     * Read from the core on each call; setTargetFacilityCount writes it back with no range check
     * in this class.
     */
    public int getTargetFacilityCount()
    {
        return mCoreIncident.getTargetFacilityCount();
    }

    public void setAddedCost(String costAttributeName, double addedCost)
    {
        mCoreIncident.setAddedCost(costAttributeName, addedCost);
    }

    /**
     * Null is rejected before conversion, just as in Facility.
     */
    public void setCurbApproach(CurbApproach curbApproach)
    {
        Preconditions.checkNotNull(curbApproach, "curbApproach");
        mCoreIncident.setCurbApproach(EnumConverter
                .convert(curbApproach));
    }

    public void setCurrentBearing(double currentBearing)
    {
        mCoreIncident.setCurrentBearing(currentBearing);
    }

    public void setCurrentBearingTolerance(double currentBearingTolerance)
    {
        // The tolerance is checked against the bounds 0.0 and 180.0 by Preconditions.checkRange,
        // and the core is written only after that check has returned.
        Preconditions.checkRange(currentBearingTolerance, "currentBearingTolerance", 0.0, 180.0);
        mCoreIncident.setCurrentBearingTolerance(currentBearingTolerance);
    }

    public void setImpedanceCutoff(double impedanceCutoff)
    {
        mCoreIncident.setImpedanceCutoff(impedanceCutoff);
    }

    public void setIncidentId(int incidentId)
    {
        mCoreIncident.setIncidentId(incidentId);
    }

    public void setName(String name)
    {
        mCoreIncident.setName(name);
    }

    public void setNavigationLatency(double navigationLatency)
    {
        mCoreIncident.setNavigationLatency(navigationLatency);
    }

    public void setNavigationSpeed(double navigationSpeed)
    {
        mCoreIncident.setNavigationSpeed(navigationSpeed);
    }

    /**
     * Passing null clears both the core's location and the cached wrapper; a non-null wrapper is
     * stored, so getNetworkLocation returns that same object.
     */
    public void setNetworkLocation(NetworkLocation networkLocation)
    {
        mCoreIncident.setNetworkLocation(networkLocation != null ? networkLocation.getInternal() : null);
        mNetworkLocation = networkLocation;
    }

    public void setTargetFacilityCount(int targetFacilityCount)
    {
        mCoreIncident.setTargetFacilityCount(targetFacilityCount);
    }
}
