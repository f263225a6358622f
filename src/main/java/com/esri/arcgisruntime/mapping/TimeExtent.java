package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreTimeExtent;

import java.util.Calendar;

/**
 * Represents a time extent with a start time and an end time.
 */
public final class TimeExtent {
    /**
     * A calendar with the relative minimum available instant in time.
     */
    public static final Calendar MIN_CALENDAR = CoreConverter.toCalendar(Long.MIN_VALUE);

    /**
     * A calendar with the relative maximum available instant in time.
     */
    public static final Calendar MAX_CALENDAR = CoreConverter.toCalendar(Long.MAX_VALUE);

    private final CoreTimeExtent mCoreTimeExtent;

    //filled lazily when created from a core time extent
    private Calendar mStart;
    private Calendar mEnd;

    /**
     * Constructs a time extent with the specified time instant.
     *
     * @param timeInstant A time instant, used as both the start and end time.
     */
    public TimeExtent(Calendar timeInstant) {
        Preconditions.checkNotNull(timeInstant, "timeInstant");
        mCoreTimeExtent = new CoreTimeExtent(CoreConverter.toCore(timeInstant));
        // One Calendar instance serves as both start and end. Calendar is mutable, so changing it
        // through either getter changes both.
        mStart = timeInstant;
        mEnd = timeInstant;
    }

    /**
     * Constructs a time extent with the specified start and end times.
     *
     * @param start Start time for the time extent.
     * @param end   End time for the time extent.
     */
    public TimeExtent(Calendar start, Calendar end) {
        Preconditions.checkNotNull(start, "start");
        Preconditions.checkNotNull(end, "end");

        mCoreTimeExtent = new CoreTimeExtent(CoreConverter.toCore(start), CoreConverter.toCore(end));
        // The caller's Calendar objects are stored as given and returned by the getters as the
        // same instances.
        mStart = start;
        mEnd = end;
    }

    /**
     * Creates a TimeExtent from a CoreTimeExtent
     *
     * @param coreTimeExtent The CoreTimeExtent
     * @return A time extent
     */
    public static TimeExtent createFromInternal(CoreTimeExtent coreTimeExtent) {
        // A null core extent yields null.
        return coreTimeExtent != null ? new TimeExtent(coreTimeExtent) : null;
    }

    /**
     * Gets the end time for the time extent.
     *
     * @return End time
     */
    public Calendar getEndTime() {
        // The end time is converted once from the core extent and cached. Later calls return the
        // same Calendar.
        if (mEnd == null) {
            mEnd = CoreConverter.toApi(mCoreTimeExtent.getEndTime());
        }
        return mEnd;
    }

    /**
     * Gets a CoreTimeExtent
     *
     * @return CoreTimeExtent
     */
    public CoreTimeExtent getInternal() {
        return mCoreTimeExtent;
    }

    /**
     * Gets the start time for the time extent.
     *
     * @return Start time
     */
    public Calendar getStartTime() {
        // The start time is converted once from the core extent and cached, the same way as the
        // end time.
        if (mStart == null) {
            mStart = CoreConverter.toApi(mCoreTimeExtent.getStartTime());
        }
        return mStart;
    }

    /**
     * Start and end are left null here, so the getters convert them from the core extent on first
     * use.
     */
    private TimeExtent(CoreTimeExtent coreTimeExtent) {
        mCoreTimeExtent = coreTimeExtent;
    }
}
