package com.esri.arcgisruntime.mapping.floor;



import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.jni.CoreFloorLevel;

/**
 * Represents a floor level in the floor aware map.
 */
public final class FloorLevel {
    // Wrappers created by the cache are not registered with it a second time
    private static final WrapperCache.WrapperCallback<CoreFloorLevel, FloorLevel> WRAPPER_CALLBACK =
            level -> new FloorLevel(level, false);
    /**
     * One shared cache per class maps core levels to wrappers, so requests for the same core level
     * can receive the same FloorLevel.
     */
    private static final WrapperCache<CoreFloorLevel, FloorLevel> WRAPPER_CACHE =
            new WrapperCache<>(WRAPPER_CALLBACK);
    private final CoreFloorLevel mCoreFloorLevel;
	private FloorFacility mFacility;
    private Geometry mGeometry;

    private FloorLevel(CoreFloorLevel coreFloorLevel, boolean cache) {
        mCoreFloorLevel = coreFloorLevel;
        if (cache) {
            WRAPPER_CACHE.put(coreFloorLevel, (FloorLevel) this);
        }
    }

    /**
     * Creates a {@link FloorLevel} wrapper for a {@link CoreFloorLevel} instance.
     *
     * @param coreFloorLevel internal floor level instance to wrap.
     * @return the created floor level.
     */
    public static FloorLevel createFromInternal(CoreFloorLevel coreFloorLevel) {
        // Null in, null out. Only non-null core levels reach the cache.
        return coreFloorLevel == null ? null : WRAPPER_CACHE.get(coreFloorLevel);
    }

    /**
     * Gets the facility this level belongs to.
     *
     * @return facility.
     */
    public FloorFacility getFacility() {
        if (mFacility == null) {
            // The owning facility is resolved once and kept. While the core returns null, every
            // call asks the core again.
            mFacility = FloorFacility.createFromInternal(mCoreFloorLevel.getFacility());
        }
        return mFacility;
    }

    /**
     * Gets the geometry of this floor level.
     *
     * @return geometry.
     */
    public Geometry getGeometry() {
        if (mGeometry == null) {
            // Once a non-null geometry is stored, the core geometry is not read again by this
            // wrapper.
            mGeometry = CoreConverter.createGeometry(mCoreFloorLevel.getGeometry());
        }
        return mGeometry;
    }

    public CoreFloorLevel getInternal() {
        return mCoreFloorLevel;
    }

    /**
     * Gets the ID of this floor level.
     *
     * @return level ID.
     */
    public String getLevelId() {
        return mCoreFloorLevel.getLevelId();
    }

    /**
     * Gets the level number.
     *
     * @return level number.
     */
    public int getLevelNumber() {
        return mCoreFloorLevel.getLevelNumber();
    }

    /**
     * Gets the long name of this floor level, e.g. Ground Floor.
     *
     * @return long name.
     */
    public String getLongName() {
        return mCoreFloorLevel.getLongName();
    }

    /**
     * Gets the short name of this floor level, e.g. GF.
     *
     * @return short name.
     */
    public String getShortName() {
        return mCoreFloorLevel.getShortName();
    }

    /**
     * Gets the vertical order of this floor level.
     *
     * @return vertical order.
     */
    public int getVerticalOrder() {
        return mCoreFloorLevel.getVerticalOrder();
    }

    /**
     * Checks if this floor level is visible.
     *
     * @return True if this floor level is visible. False otherwise.
     */
    public boolean isVisible() {
        return mCoreFloorLevel.isVisible();
    }

    /**
     * Sets the visibility of this floor level.
     *
     * @param visible True if the floor level is visible, false otherwise.
     */
    public void setVisible(boolean visible) {
        // Visibility is not held in the wrapper. It is written straight to the core level, and
        // isVisible reads the same core value.
        mCoreFloorLevel.setVisible(visible);
    }
}
