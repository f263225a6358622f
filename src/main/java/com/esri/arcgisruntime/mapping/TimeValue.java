package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.arcgisservices.TimeUnit;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreTimeValue;

/**
 * Represents a time duration, e.g. 15 minutes. It encapsulates two properties: duration and time unit.
 * Duration is a value that indicates the number of time units the duration represents. Time unit represents the time unit associated with the duration.
 *
 */
public final class TimeValue {

    private final CoreTimeValue mCoreTimeValue;

    /**
     * Constructs a TimeValue with the given duration and unit.
     *
     * @param duration A value that indicates the number of time units the duration represents.
     * @param timeUnit The time unit associated with the duration.
     */
    public TimeValue(double duration, TimeUnit timeUnit) {
        // Only the unit is null-checked. The duration is passed on unchecked, so zero, negative or
        // fractional values such as 1.5 are accepted here.
        Preconditions.checkNotNull(timeUnit, "timeUnit");
        mCoreTimeValue = new CoreTimeValue(duration, CoreConverter.toCore(timeUnit));
    }

    private TimeValue(CoreTimeValue timeValue) {
        mCoreTimeValue = timeValue;
    }

    /**
     * Creates a TimeValue from a CoreTimeValue.
     *
     * @param coreTimeValue The CoreTimeValue
     * @return A TimeValue
     */
    public static TimeValue createFromInternal(CoreTimeValue coreTimeValue) {
        // A null core value yields null rather than a wrapper.
        return coreTimeValue != null ? new TimeValue(coreTimeValue) : null;
    }

    /**
     * Gets the value representing the number of time units. May be a partial period.
     *
     * @return The number of time units the duration represents.
     */
    public double getDuration() {
        return mCoreTimeValue.getDuration();
    }

    /**
     * Gets an internal CoreTimeValue
     *
     * @return A CoreTimeValue
     */
    public CoreTimeValue getInternal() {
        return mCoreTimeValue;
    }

    /**
     * Gets the time unit.
     *
     * @return The time unit associated with the duration.
     */
    public TimeUnit getTimeUnit() {
        // The unit is converted from the core value on every call, with nothing cached. The class
        // holds no state besides the core object.
        return CoreConverter.toApi(mCoreTimeValue.getTimeUnit());
    }
}
