package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreExpiration;

import java.util.Calendar;

/**
 * An expiration has a DateTime when the data expires, a message and a type to categorize the expiration.
 */
public final class Expiration {
    /**
     * Cached after the first conversion in getDateTime.
     */
    private Calendar mDateTime;
    private final CoreExpiration mCoreExpiration;

    /**
     * Private: instances come only from createFromInternal, which returns null for a null peer.
     */
    private Expiration(CoreExpiration coreType) {
        mCoreExpiration = coreType;
    }

    /**
     * Create an Expiration object from an existing native object.
     *
     * @param coreExpiration the native object
     * @return an Expiration instance created, or null if coreExpiration is null
     */
    public static Expiration createFromInternal(CoreExpiration coreExpiration) {

        return (coreExpiration != null) ? new Expiration(coreExpiration) : null;
    }

    /**
     * Returns the date and time when the data is expired.
     */
    public Calendar getDateTime() {
        // Converted once and cached, so later changes on the peer are not seen. Type, message and
        // expiry state are read from the peer on every call.
        if (mDateTime == null) {
            mDateTime = CoreConverter.toCalendar(mCoreExpiration.getDateTime().getMilliseconds());
        }
        return mDateTime;
    }

    /**
     * Returns this object's native implementation.
     *
     * @return this object's native implementation
     */
    public CoreExpiration getInternal() {
        return mCoreExpiration;
    }

    /**
     * Returns the expiration message.
     */
    public String getMessage() {
        return mCoreExpiration.getMessage();
    }

    /**
     * Returns the type to categorize the expiration.
     */
    public ExpirationType getType() {
        return CoreConverter.convertExpirationType(mCoreExpiration.getType());
    }

    /**
     * Returns whether the data has expired.
     */
    public boolean isExpired() {
        return mCoreExpiration.isExpired();
    }
}
