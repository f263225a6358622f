package com.esri.arcgisruntime.mapping.floor;




import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.jni.CoreFloorSite;

import java.util.List;

/**
 * Represents a site in the floor aware map.
 */
public class FloorSite {
    // Wrappers created by the cache are not registered with it a second time
    private static final WrapperCache.WrapperCallback<CoreFloorSite, FloorSite> WRAPPER_CALLBACK =
            site -> new FloorSite(site, false);
    /**
     * One shared cache per class maps core sites to wrappers. Wrappers built through the callback
     * are not added again.
     */
    private static final WrapperCache<CoreFloorSite, FloorSite> WRAPPER_CACHE =
            new WrapperCache<>(WRAPPER_CALLBACK);
    private final CoreFloorSite mCoreFloorSite;
    private Geometry mGeometry;

    private FloorSite(CoreFloorSite coreFloorSite, boolean cache) {
        mCoreFloorSite = coreFloorSite;
        if (cache) {
            WRAPPER_CACHE.put(coreFloorSite, (FloorSite) this);
        }
    }

    /**
     * Creates a FloorSite wrapper for an CoreFloorSite instance.
     *
     * @param coreFloorSite internal floor site instance to wrap.
     * @return the created site.
     */
    public static FloorSite createFromInternal(CoreFloorSite coreFloorSite) {
        // A null core site returns null and is never cached.
        return coreFloorSite == null ? null : WRAPPER_CACHE.get(coreFloorSite);
    }

    /**
     * Gets the facilities contained in this site.
     *
     * @return list of facilities.
     */
    public List<FloorFacility> getFacilities() {
        // This is converted from the core on every call. The list is not stored in the wrapper.
        return IdListParser.toList(mCoreFloorSite.getFacilities());
    }

    /**
     * Gets the site's geometry.
     *
     * @return geometry.
     */
    public Geometry getGeometry() {
        if (mGeometry == null) {
            // The geometry is converted once and reused. A null conversion result is tried again
            // on the next call.
            mGeometry = CoreConverter.createGeometry(mCoreFloorSite.getGeometry());
        }
        return mGeometry;
    }

    public CoreFloorSite getInternal() {
        return mCoreFloorSite;
    }

    /**
     * Gets the site name.
     *
     * @return site name.
     */
    public String getName() {
        return mCoreFloorSite.getName();
    }

    /**
     * Gets the site ID.
     *
     * @return site ID.
     */
    public String getSiteId() {
        return mCoreFloorSite.getSiteId();
    }
}
