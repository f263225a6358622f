package com.esri.arcgisruntime.tasks.networkanalysis;




import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.tasks.networkanalysis.EnumConverter;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.internal.jni.CorePointBarrier;

/**
 * Wraps a core point barrier. Only geometry is cached on the wrapper, and every other property
 * lives in the core object.
 */
public final class PointBarrier
{
    private final CorePointBarrier mCorePointBarrier;
    private Point mGeometry;

    private PointBarrier(CorePointBarrier corePointBarrier)
    {
        this.mCorePointBarrier = corePointBarrier;
    }

    public static PointBarrier createFromInternal(CorePointBarrier corePointBarrier)
    {
        return corePointBarrier != null? new PointBarrier(corePointBarrier) : null;
    }

    public PointBarrier(Point point)
    {
        // Static helper so the point reaches f.b before this(...) runs, since nothing else may
        // precede that call.
        this(createCorePointBarrier(point));
        // Keeps the caller's Point, so getGeometry returns it without a core conversion.
        this.mGeometry = point;
    }

    private static CorePointBarrier createCorePointBarrier(Point point)
    {
        Preconditions.checkNotNull(point, "point");
        return new CorePointBarrier(point.getInternal());
    }

    public double getAddedCost(String costAttributeName)
    {
        return mCorePointBarrier.a(costAttributeName);
    }

    public int getBarrierId()
    {
        return mCorePointBarrier.c();
    }

    public CurbApproach getCurbApproach()
    {
        return c
                .a(mCorePointBarrier.d());
    }

    public Point getGeometry()
    {
        // Only wrappers made by createFromInternal read geometry from the core. A null result is
        // not cached.
        return mGeometry == null ?
                (mGeometry = j.<Point>a(mCorePointBarrier.e())) :
                mGeometry;
    }

    public CorePointBarrier getInternal()
    {
        return mCorePointBarrier;
    }

    public LocationStatus getLocationStatus()
    {
        return EnumConverter.convert(mCorePointBarrier.g());
    }

    public String getName()
    {
        return mCorePointBarrier.h();
    }

    public BarrierType getType()
    {
        return EnumConverter.convert(mCorePointBarrier.i());
    }

    public void setAddedCost(String costAttributeName, double addedCost)
    {
        mCorePointBarrier.a(costAttributeName, addedCost);
    }

    public void setBarrierId(int barrierId)
    {
        mCorePointBarrier.a(barrierId);
    }

    public void setCurbApproach(CurbApproach curbApproach)
    {
        mCorePointBarrier.a(EnumConverter.convert(curbApproach));
    }

    public void setName(String name)
    {
        mCorePointBarrier.b(name);
    }

    public void setType(BarrierType barrierType)
    {
        // The enum is converted by c.a before being stored in the core object; nothing is cached
        // here.
        mCorePointBarrier.a(EnumConverter.convert(barrierType));
    }
}
