package com.esri.arcgisruntime.tasks.networkanalysis;



import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.internal.jni.CoreDateTime;
import com.esri.arcgisruntime.internal.jni.CoreDirectionEvent;

import java.util.Calendar;
import java.util.List;

/**
 * Wraps a core direction event. Arrival time, messages and geometry are cached after their first
 * successful read. Text and time shift always come from the core.
 */
public final class DirectionEvent
{
    private final CoreDirectionEvent mCoreDirectionEvent;
    private Calendar mEstimatedArrivalTime;
    private List<DirectionMessage> mEventStrings;
    private Point mGeometry;

    private DirectionEvent(CoreDirectionEvent coreDirectionEvent)
    {
        this.mCoreDirectionEvent = coreDirectionEvent;
    }

    public static DirectionEvent createFromInternal(CoreDirectionEvent coreDirectionEvent)
    {
        return coreDirectionEvent != null ? new DirectionEvent(coreDirectionEvent) : null;
    }

    public Calendar getEstimatedArrivalTime()
    {
        // Converted once and kept. When the core has no arrival time, null is returned and the
        // next call asks again.
        if (mEstimatedArrivalTime == null)
        {
            CoreDateTime coreDateTime = mCoreDirectionEvent.b();
            if (coreDateTime != null)
            {
                try
                {
                    mEstimatedArrivalTime = CoreConverter.convert(coreDateTime);
                }
                finally
                {
                    // In finally so it still runs when the conversion throws.
                    coreDateTime.a();
                }
            }
        }

        return mEstimatedArrivalTime;
    }

    public double getEstimatedArrivalTimeShift()
    {
        return mCoreDirectionEvent.c();
    }

    public List<DirectionMessage> getEventMessages()
    {
        // The first call builds and stores the list, and later calls return that same instance.
        return mEventStrings == null ?
                (mEventStrings = IdListParser.toList(mCoreDirectionEvent.d())) :
                mEventStrings;
    }

    public String getEventText()
    {
        return mCoreDirectionEvent.e();
    }

    public Point getGeometry()
    {
        // A null point from the core is not cached, so it is read again on each call.
        return mGeometry == null ?
                (mGeometry = Point.createFromInternal(mCoreDirectionEvent.f())) :
                mGeometry;
    }

    public CoreDirectionEvent getInternal()
    {
        return mCoreDirectionEvent;
    }
}
