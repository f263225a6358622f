package com.esri.arcgisruntime.tasks.networkanalysis;




import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.internal.tasks.networkanalysis.EnumConverter;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.jni.CoreDateTime;
import com.esri.arcgisruntime.internal.jni.CoreDirectionManeuver;

import java.util.Calendar;
import java.util.List;

/**
 * Wraps a core maneuver. Events, messages, geometry and arrival time are cached on first read.
 * Text, duration, length, levels and type always come straight from the core.
 */
public final class DirectionManeuver
{
    private final CoreDirectionManeuver mCoreDirectionManeuver;
    private List<DirectionEvent> mDirectionEvents;
    private Calendar mEstimatedArrivalTime;
    private List<DirectionMessage> mManeuverStrings;
    private Geometry mGeometry;

    private DirectionManeuver(CoreDirectionManeuver coreDirectionManeuver)
    {
        this.mCoreDirectionManeuver = coreDirectionManeuver;
    }

    public static DirectionManeuver createFromInternal(CoreDirectionManeuver coreDirectionManeuver)
    {
        return coreDirectionManeuver != null ? new DirectionManeuver(coreDirectionManeuver) : null;
    }

    public List<DirectionEvent> getDirectionEvents()
    {
        // Built on first call and then reused as the same list instance.
        return mDirectionEvents == null ?
                (mDirectionEvents = IdListParser.toList(mCoreDirectionManeuver.b())) :
                mDirectionEvents;
    }

    public String getDirectionText()
    {
        return mCoreDirectionManeuver.c();
    }

    public double getDuration()
    {
        return mCoreDirectionManeuver.d();
    }

    public Calendar getEstimatedArrivalTime()
    {
        // A null core date-time is not cached, so each call queries again until a value exists.
        if (mEstimatedArrivalTime == null)
        {
            CoreDateTime coreDateTime = mCoreDirectionManeuver.e();
            if (coreDateTime != null)
            {
                try
                {
                    mEstimatedArrivalTime = CoreConverter.convert(coreDateTime);
                }
                finally
                {
                    // Reached through finally whether or not the conversion throws.
                    coreDateTime.a();
                }
            }
        }
        return mEstimatedArrivalTime;
    }

    public double getEstimatedArrivalTimeShift()
    {
        return mCoreDirectionManeuver.f();
    }

    public int getFromLevel()
    {
        return mCoreDirectionManeuver.g();
    }

    public Geometry getGeometry()
    {
        // No geometry is supplied at construction here, so the first read always comes from the
        // core.
        if (mGeometry == null)
        {
            mGeometry = CoreConverter.convert(mCoreDirectionManeuver.h());
        }
        return mGeometry;
    }

    public CoreDirectionManeuver getInternal()
    {
        return mCoreDirectionManeuver;
    }

    public double getLength()
    {
        return mCoreDirectionManeuver.j();
    }

    public List<DirectionMessage> getManeuverMessages()
    {
        return mManeuverStrings == null ?
                (mManeuverStrings = IdListParser.toList(mCoreDirectionManeuver.k())) :
                mManeuverStrings;
    }

    public DirectionManeuverType getManeuverType()
    {
        return EnumConverter.convert(mCoreDirectionManeuver.l());
    }

    public int getToLevel()
    {
        return mCoreDirectionManeuver.m();
    }
}
