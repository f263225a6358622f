package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CorePolylineBuilder;
import com.esri.arcgisruntime.internal.jni.Polyline2;

/**
 * Polyline builder. This class picks the native CorePolylineBuilder; loading points and parts is
 * left to MultipartBuilder.
 */
public final class PolylineBuilder extends MultipartBuilder {
    /**
     * Initializes an empty polyline builder with the specified spatial reference.
     *
     * @param spatialReference  spatial reference
     */
    public PolylineBuilder(SpatialReference spatialReference) {
        // A null spatial reference is passed on as a null native reference.
        this(new CorePolylineBuilder(spatialReference != null ? spatialReference.getInternal() : null));
    }

    /**
     * Initializes a new polyline builder with all the parts of an existing polyline.
     *
     * @param polyline  source polyline
     */
    public PolylineBuilder(Polyline polyline) {
        // A null polyline gives a native builder seeded with null.
        this(new CorePolylineBuilder(polyline != null ? polyline.getInternal() : null));
    }

    /**
     * Initializes a polyline builder from an existing point collection.
     *
     * @param pointCollection An existing collection of points to use to create the polyline builder.
     */
    public PolylineBuilder(PointCollection pointCollection) {
        this(pointCollection, null);
    }

    /**
     * Initializes a polyline builder from an existing point collection.
     *
     * @param pointCollection   An existing collection of points to use to create the polyline builder.
     * @param spatialReference  The desired spatial reference for the polyline builder.
     */
    public PolylineBuilder(PointCollection pointCollection, SpatialReference spatialReference) {
        // The spatial reference must be resolved inside the super() argument, since super() has to
        // come first. The collection itself is passed to the base class for loading.
        super(new CorePolylineBuilder(getNonNullSpatialRefFromPoints(pointCollection, spatialReference)),
                pointCollection);
    }

    /**
     * Initializes a polyline builder with all the parts and segments from an existing part.
     *
     * @param part  part to use to create the polyline builder
     */
    public PolylineBuilder(Part part) {
        this(part, null);
    }

    /**
     * Initializes a polyline builder to have all the parts and segments of an existing part.
     *
     * @param part              existing part to use to create the polyline builder
     * @param spatialReference  The desired spatial reference for the polyline builder.
     */
    public PolylineBuilder(Part part, SpatialReference spatialReference) {
        // Same pattern for a single part, with the reference resolved from its segments.
        super(new CorePolylineBuilder(getNonNullSpatialRefFromSegments(part, spatialReference)), part);
    }

    /**
     * Initializes a polyline builder with all the parts and segments from an existing part collection.
     *
     * @param partCollection  part collection to use to create the polyline builder
     */
    public PolylineBuilder(PartCollection partCollection) {
        this(partCollection, null);
    }

    /**
     * Initializes a polyline builder with all the parts and segments from an existing part collection.
     *
     * @param partCollection    existing part collection to use to create the polyline builder
     * @param spatialReference  The desired spatial reference for the polyline builder.
     */
    public PolylineBuilder(PartCollection partCollection, SpatialReference spatialReference) {
        // Same pattern for a part collection.
        super(new CorePolylineBuilder(getNonNullSpatialRefFromParts(partCollection, spatialReference)),
                partCollection);
    }

    /**
     * Wraps an existing native builder without copying.
     */
    protected PolylineBuilder(CorePolylineBuilder internal) {
        super(internal);
    }

    /**
     * Internal helper method to create geometry builder by wrapping the existing native geometry builder handle.
     *
     * @param internal  geometry builder
     */
    public static PolylineBuilder createFromInternal(CorePolylineBuilder internal) {
        return internal != null ? new PolylineBuilder(internal) : null;
    }

    /**
     * Creates a polyline geometry from the current state of polyline builder.
     *
     * @return new polyline geometry
     */
    @Override
    public Polyline toGeometry() {
        // Each call wraps the native result in a new Polyline.
        return new Polyline((Polyline2) mCoreGeometryBuilder.toGeometry());
    }
}
