package com.esri.arcgisruntime.mapping.floor;




import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.jni.CoreFloorFacility;

import java.util.List;

/**
 * Represents a facility in the floor aware map.
 */
public final class FloorFacility {
    // Wrappers created by the cache are not registered with it a second time
    private static final WrapperCache.WrapperCallback<CoreFloorFacility, FloorFacility> WRAPPER_CALLBACK =
            facility -> new FloorFacility(facility, false);
    /**
     * One shared cache per class maps each core facility to its wrapper. Wrappers built by the
     * callback pass false, so they are not added to the cache a second time.
     */
    private static final WrapperCache<CoreFloorFacility, FloorFacility> WRAPPER_CACHE =
            new WrapperCache<>(WRAPPER_CALLBACK);
    private final CoreFloorFacility mCoreFloorFacility;
	private FloorSite mSite;
    private Geometry mGeometry;

    private FloorFacility(CoreFloorFacility coreFloorFacility, boolean cache) {
        mCoreFloorFacility = coreFloorFacility;
        if (cache) {
            WRAPPER_CACHE.put(coreFloorFacility, (FloorFacility) this);
        }
    }

    /**
     * Creates a FloorFacility wrapper for an CoreFloorFacility instance.
     *
     * @param coreFloorFacility internal floor facility instance to wrap.
     * @return the created facility.
     */
    public static FloorFacility createFromInternal(CoreFloorFacility coreFloorFacility) {
        // A null core facility gives null and never reaches the cache.
        return coreFloorFacility == null ? null : WRAPPER_CACHE.get(coreFloorFacility);
    }

    /**
     * Gets the facility ID.
     *
     * @return facility ID.
     */
    public String getFacilityId() {
        return mCoreFloorFacility.getFacilityId();
    }

    /**
     * Gets the facility's geometry.
     *
     * @return geometry.
     */
    public Geometry getGeometry() {
        // The geometry is converted once and reused. If the conversion yields null, it is tried
        // again on the next call.
        if (mGeometry == null) {
            mGeometry = CoreConverter.createGeometry(mCoreFloorFacility.getGeometry());
        }
        return mGeometry;
    }

    public CoreFloorFacility getInternal() {
        return mCoreFloorFacility;
    }

    /**
     * Gets the floor levels contained in this facility.
     *
     * @return list of floor levels.
     */
    public List<FloorLevel> getLevels() {
        return IdListParser.toList(mCoreFloorFacility.getLevels());
    }

    /**
     * Gets the facility name.
     *
     * @return facility name.
     */
    public String getName() {
        return mCoreFloorFacility.getName();
    }

    /**
     * Gets the site this facility belongs to.
     *
     * @return site.
     */
    public FloorSite getSite() {
        if (mSite == null) {
            // The site wrapper is looked up once and kept. While the core returns null, the lookup
            // is repeated on every call.
            mSite = FloorSite.createFromInternal(mCoreFloorFacility.getSite());
        }
        return mSite;
    }
}
