/*
 * Wraps a CoreFacility, built either from a Point through the public constructor or from an
 * existing core object through createFromInternal. Almost every getter and setter passes straight
 * through to the core, with enums converted by EnumConverter. Only the geometry and the network
 * location are cached in fields. Setting a network location updates both the core and the cache,
 * so the getter returns the wrapper that was set.
 */
package com.esri.arcgisruntime.tasks.networkanalysis;

import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.tasks.networkanalysis.EnumConverter;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.internal.jni.CoreFacility;

public final class Facility
{
    private final CoreFacility mCoreFacility;
    /**
     * Caches for getNetworkLocation and getGeometry; a null field means the next call to the
     * getter reads from the core.
     */
    private NetworkLocation mNetworkLocation;
    private Point mGeometry;

    private Facility(CoreFacility facility)
    {
        this.mCoreFacility = facility;
    }

    public static Facility createFromInternal(CoreFacility facility)
    {
        return facility != null ? new Facility(facility) : null;
    }

    /**
     * The given Point is kept as the cached geometry, so getGeometry returns this same instance
     * without converting anything from the core.
     */
    public Facility(Point point)
    {
        this(createCoreFacility(point));
        this.mGeometry = point;
    }

    /**
     * This method is static because it runs inside the this(...) call, before any field is set; a
     * null point fails the check before point.getInternal() is reached.
     */
    private static CoreFacility createCoreFacility(Point point)
    {
        Preconditions.checkNotNull(point, "point");
        return new CoreFacility(point.getInternal());
    }

    /**
     * Looks up the added cost for the named cost attribute in the core; this method does not check
     * the name.
     */
    public double getAddedCost(String costAttributeName)
    {
        return mCoreFacility.getAddedCost(costAttributeName);
    }

    public CurbApproach getCurbApproach()
    {
        return EnumConverter.convert(mCoreFacility.getCurbApproach());
    }

    public double getCurrentBearing()
    {
        return mCoreFacility.getCurrentBearing();
    }

    public double getCurrentBearingTolerance()
    {
        return mCoreFacility.getCurrentBearingTolerance();
    }

    public double getDistanceToNetworkLocation()
    {
        return mCoreFacility.getDistanceToNetworkLocation();
    }

    public int getFacilityId()
    {
        return mCoreFacility.getFacilityId();
    }

    /**
     * For wrappers made by createFromInternal, the first call converts the core geometry and casts
     * it to Point, so a core geometry of another kind would throw a ClassCastException.
     */
    public Point getGeometry()
    {
        return mGeometry == null ?
                (mGeometry = (Point) CoreConverter.convert(mCoreFacility.getGeometry())) :
                mGeometry;
    }

    public double getImpedanceCutoff()
    {
        return mCoreFacility.getImpedanceCutoff();
    }

    public CoreFacility getInternal()
    {
        return mCoreFacility;
    }

    public LocationStatus getLocationStatus()
    {
        return EnumConverter.convert(mCoreFacility.getLocationStatus());
    }

    public String getName()
    {
        return mCoreFacility.getName();
    }

    public double getNavigationLatency()
    {
        return mCoreFacility.getNavigationLatency();
    }

    public double getNavigationSpeed()
    {
        return mCoreFacility.getNavigationSpeed();
    }

    /**
     * Wrapped once and then cached; setNetworkLocation replaces this cache.
     */
    public NetworkLocation getNetworkLocation()
    {
        return mNetworkLocation == null ?
                (mNetworkLocation = NetworkLocation
                        .createFromInternal(mCoreFacility.getNetworkLocation())) :
                mNetworkLocation;
    }

    public void setAddedCost(String costAttributeName, double addedCost)
    {
        mCoreFacility.setAddedCost(costAttributeName, addedCost);
    }

    /**
     * A null curb approach is stopped by the check before EnumConverter sees it.
     */
    public void setCurbApproach(CurbApproach curbApproach)
    {
        Preconditions.checkNotNull(curbApproach, "curbApproach");
        mCoreFacility.setCurbApproach(EnumConverter.convert(curbApproach));
    }

    public void setCurrentBearing(double currentBearing)
    {
        mCoreFacility.setCurrentBearing(currentBearing);
    }

    public void setCurrentBearingTolerance(double currentBearingTolerance)
    {
        // The bounds 0.0 and 180.0 go to Preconditions.checkRange with the value before it reaches the core object.
        Preconditions.checkRange(currentBearingTolerance, "currentBearingTolerance", 0.0, 180.0);
        // The core is updated only after the range check has returned.
        mCoreFacility.setCurrentBearingTolerance(currentBearingTolerance);
    }

    public void setFacilityId(int facilityId)
    {
        mCoreFacility.setFacilityId(facilityId);
    }

    public void setImpedanceCutoff(double impedanceCutoff)
    {
        mCoreFacility.setImpedanceCutoff(impedanceCutoff);
    }

    public void setName(String name)
    {
        mCoreFacility.setName(name);
    }

    public void setNavigationLatency(double navigationLatency)
    {
        mCoreFacility.setNavigationLatency(navigationLatency);
    }

    public void setNavigationSpeed(double navigationSpeed)
    {
        mCoreFacility.setNavigationSpeed(navigationSpeed);
    }

    /**
     * A null location clears both the core's location and the cache, so the next
     * getNetworkLocation reads whatever the core then reports.
     */
    public void setNetworkLocation(NetworkLocation networkLocation)
    {
        mCoreFacility.setNetworkLocation(networkLocation != null ? networkLocation.getInternal() : null);
        // Set after the core call so that the getter returns the very wrapper that was passed in
        // rather than a new one.
        mNetworkLocation = networkLocation;
    }
}
