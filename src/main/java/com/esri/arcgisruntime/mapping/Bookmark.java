package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreBookmark;
import com.esri.arcgisruntime.internal.jni.CoreViewpoint;

/**
 * A bookmark is an area of interest in a map.
 * <p>
 * A bookmark can:
 * <p>
 * - Visualize an area of interest in a map (Viewpoint).<br>
 * - Identify the area of interest using a descriptive name.
 */
public final class Bookmark {

    /**
     * Thrown by getCoreViewpoint. The two-argument constructor rejects null, whereas setViewpoint
     * accepts it.
     */
    private static final String EXCEPTION_MSG_VIEWPOINT_NULL_ARG = "viewpoint argument must not be null";

    private final CoreBookmark mCoreBookmark;

    // cached objects
    private Viewpoint mViewpoint;

    /**
     * Creates an empty bookmark.
     */
    public Bookmark() {
        this(new CoreBookmark());
    }

    /**
     * Creates a bookmark with the given {@code name} and {@code viewpoint}.
     *
     * @param name      The name of the bookmark
     * @param viewpoint The extent to be saved in the bookmark
     * @throws IllegalArgumentException if the viewpoint is null
     */
    public Bookmark(String name, Viewpoint viewpoint) {
        // construct core bookmark
        this(new CoreBookmark(name, getCoreViewpoint(viewpoint)));

        // cache this object
        mViewpoint = viewpoint;
    }

    // get the native peer after a null check
    private static CoreViewpoint getCoreViewpoint(Viewpoint viewpoint) {
        // The check runs in a static helper because this(...) must come first. A null viewpoint
        // raises IllegalArgumentException before the peer is created.
        if (viewpoint == null) {
            throw new IllegalArgumentException(EXCEPTION_MSG_VIEWPOINT_NULL_ARG);
        }
        return viewpoint.getInternal();
    }

    /**
     * Only the peer is kept. The viewpoint cache starts empty and is filled by getViewpoint.
     */
    private Bookmark(CoreBookmark coreBookmark) {
        mCoreBookmark = coreBookmark;
    }

    /**
     * Create a Bookmark from an existing native peer.
     *
     * @param coreBookmark to create a bookmark from
     * @return the bookmark, or null if coreBookmark is null
     */
    public static Bookmark createFromInternal(CoreBookmark coreBookmark) {
        if (coreBookmark == null) {
            return null;
        }

        return new Bookmark(coreBookmark);
    }

    /**
     * Returns a copy of the bookmark.
     *
     * @return clone of bookmark.
     */
    public Bookmark copy() {
        // The clone starts with an empty viewpoint cache. Its getViewpoint converts from the
        // cloned peer rather than sharing this bookmark's Viewpoint object.
        return new Bookmark(mCoreBookmark.clone());
    }

    /**
     * Returns this object's native implementation.
     *
     * @return this object's native implementation
     */
    public CoreBookmark getInternal() {
        return mCoreBookmark;
    }

    /**
     * Returns the name of the {@link Bookmark}
     *
     * @return the name of the {@link Bookmark}
     */
    public String getName() {
        return mCoreBookmark.getName();
    }

    /**
     * Returns the {@link Bookmark}'s Viewpoint.
     *
     * @return the bookmark's viewpoint
     */
    public Viewpoint getViewpoint() {
        // Converted once and cached. setViewpoint replaces the cache, so the getter stays in step
        // with it.
        if (mViewpoint == null) {
            mViewpoint = CoreConverter.convertViewpoint(mCoreBookmark.getViewpoint());
        }
        return mViewpoint;
    }

    /**
     * Sets the name of the bookmark.
     *
     * @param name The name of the {@link Bookmark}
     */
    public void setName(String name) {
        mCoreBookmark.setName(name);
    }

	/**
     * Sets the Viewpoint that describes the area of interest in the map (extent).
     *
     * @param viewpoint the new {@link Viewpoint} to use for this
     * bookmark, or null
     */
    public void setViewpoint(Viewpoint viewpoint) {

        // Null is allowed and clears both the cache and the peer. After clearing, getViewpoint
        // converts again from the peer on each call.
        mViewpoint = viewpoint;

        CoreViewpoint coreViewpoint = (viewpoint != null) ? viewpoint.getInternal() : null;
        mCoreBookmark.setViewpoint(coreViewpoint);
    }
}
