package com.esri.arcgisruntime.tasks.networkanalysis;




import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.tasks.networkanalysis.EnumConverter;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.internal.jni.CoreFacility;

/**
 * Wraps a core facility. Geometry and network location are also kept on the wrapper, while every
 * other property lives only in the core object.
 */
public final class Facility
{
    private final CoreFacility mCoreFacility;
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

    public Facility(Point point)
    {
        // The helper must be static because only argument expressions may run before this(...).
        // That is where the point goes to f.b before its internal handle is read.
        this(createCoreFacility(point));
        // Keeps the caller's Point instance, so getGeometry returns that same object without
        // reading the core.
        this.mGeometry = point;
    }

    private static CoreFacility createCoreFacility(Point point)
    {
        Preconditions.checkNotNull(point, "point");
        return new CoreFacility(point.getInternal());
    }

    public double getAddedCost(String costAttributeName)
    {
        return mCoreFacility.a(costAttributeName);
    }

    public CurbApproach getCurbApproach()
    {
        return EnumConverter.convert(mCoreFacility.c());
    }

    public double getCurrentBearing()
    {
        return mCoreFacility.d();
    }

    public double getCurrentBearingTolerance()
    {
        return mCoreFacility.e();
    }

    public double getDistanceToNetworkLocation()
    {
        return mCoreFacility.f();
    }

    public int getFacilityId()
    {
        return mCoreFacility.g();
    }

    public Point getGeometry()
    {
        // Only wrappers built from a core object reach the core here. The public constructor has
        // already filled the cache.
        return mGeometry == null ?
                (mGeometry = j.<Point>a(mCoreFacility.h())) :
                mGeometry;
    }

    public double getImpedanceCutoff()
    {
        return mCoreFacility.j();
    }

    public CoreFacility getInternal()
    {
        return mCoreFacility;
    }

    public LocationStatus getLocationStatus()
    {
        return EnumConverter.convert(mCoreFacility.k());
    }

    public String getName()
    {
        return mCoreFacility.l();
    }

    public double getNavigationLatency()
    {
        return mCoreFacility.m();
    }

    public double getNavigationSpeed()
    {
        return mCoreFacility.n();
    }

    public NetworkLocation getNetworkLocation()
    {
        return mNetworkLocation == null ?
                (mNetworkLocation = NetworkLocation
                        .createFromInternal(mCoreFacility.o())) :
                mNetworkLocation;
    }

    public void setAddedCost(String costAttributeName, double addedCost)
    {
        mCoreFacility.a(costAttributeName, addedCost);
    }

    public void setCurbApproach(CurbApproach curbApproach)
    {
        // f.b sees the enum before c.a converts it for the core object.
        Preconditions.checkNotNull(curbApproach, "curbApproach");
        mCoreFacility.a(EnumConverter.convert(curbApproach));
    }

    public void setCurrentBearing(double currentBearing)
    {
        mCoreFacility.a(currentBearing);
    }

    public void setCurrentBearingTolerance(double currentBearingTolerance)
    {
        // The bounds 0.0 and 180.0 go to f.b with the value before it reaches the core object.
        Preconditions.checkRange(currentBearingTolerance, "currentBearingTolerance", 0.0, 180.0);
        mCoreFacility.b(currentBearingTolerance);
    }

    public void setFacilityId(int facilityId)
    {
        mCoreFacility.a(facilityId);
    }

    public void setImpedanceCutoff(double impedanceCutoff)
    {
        mCoreFacility.c(impedanceCutoff);
    }

    public void setName(String name)
    {
        mCoreFacility.b(name);
    }

    public void setNavigationLatency(double navigationLatency)
    {
        mCoreFacility.d(navigationLatency);
    }

    public void setNavigationSpeed(double navigationSpeed)
    {
        mCoreFacility.e(navigationSpeed);
    }

    public void setNetworkLocation(NetworkLocation networkLocation)
    {
        // The core object is set first and the cache second, so getNetworkLocation then returns
        // the instance passed in. Null clears both, and the next get wraps whatever the core
        // object holds.
        mCoreFacility.a(networkLocation != null ? networkLocation.getInternal() : null);
        mNetworkLocation = networkLocation;
    }
}
