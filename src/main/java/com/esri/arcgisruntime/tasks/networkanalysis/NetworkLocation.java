package com.esri.arcgisruntime.tasks.networkanalysis;

import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreNetworkLocation;

/**
 * Wraps a core network location. Only the source object position is cached; name and side are
 * always read from the core.
 */
public final class NetworkLocation
{
    private final CoreNetworkLocation mCoreNetworkLocation;
    private SourceObjectPosition mSourceObjectPosition;

    private NetworkLocation(CoreNetworkLocation coreNetworkLocation)
    {
        this.mCoreNetworkLocation = coreNetworkLocation;
    }

    public static NetworkLocation createFromInternal(CoreNetworkLocation coreNetworkLocation)
    {
        return coreNetworkLocation != null ?
                new NetworkLocation(coreNetworkLocation) :
                null;
    }

    /**
     * Builds a fresh core object; the private constructor is used to wrap existing ones.
     */
    public NetworkLocation()
    {
        this(new CoreNetworkLocation());
    }

    public CoreNetworkLocation getInternal()
    {
        return mCoreNetworkLocation;
    }

    public String getSourceName()
    {
        return mCoreNetworkLocation.d();
    }

    public SourceObjectPosition getSourceObjectPosition()
    {
        // A null position from the core is not cached and is asked for again on the next call.
        return mSourceObjectPosition != null ?
                mSourceObjectPosition :
                (mSourceObjectPosition = SourceObjectPosition
                        .createFromInternal(mCoreNetworkLocation.e()));
    }

    public boolean isOnRightSideOfSource()
    {
        return mCoreNetworkLocation.c();
    }

    public void setOnRightSideOfSource(boolean onRightSideOfSource)
    {
        mCoreNetworkLocation.a(onRightSideOfSource);
    }

    public void setSourceName(String sourceName)
    {
        mCoreNetworkLocation.a(sourceName);
    }

    public void setSourceObjectPosition(SourceObjectPosition sourceObjectPosition)
    {
        // f.b sees the argument before getInternal is called on it.
        Preconditions.checkNotNull(sourceObjectPosition, "sourceObjectPosition");
        mCoreNetworkLocation.a(sourceObjectPosition.getInternal());
        // Cached after the core object is set, so the getter returns this same instance.
        mSourceObjectPosition = sourceObjectPosition;
    }
}
