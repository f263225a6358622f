package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CorePolygon;
import com.esri.arcgisruntime.internal.jni.CorePolygonBuilder;

/**
 * Polygon builder. This class picks the native CorePolygonBuilder; loading points and parts is
 * left to MultipartBuilder.
 */
public final class PolygonBuilder extends MultipartBuilder {
    /**
     * Initializes an empty polygon builder with the specified spatial reference.
     *
     * @param spatialReference  spatial reference
     */
    public PolygonBuilder(SpatialReference spatialReference) {
        // A null spatial reference is passed on as a null native reference.
        this(new CorePolygonBuilder(spatialReference != null ? spatialReference.getInternal() : null));
    }

    /**
     * Initializes a new polygon builder with all the parts of an existing polygon.
     *
     * @param polygon  source polygon
     */
    public PolygonBuilder(Polygon polygon) {
        // A null polygon gives a native builder seeded with null.
        this(new CorePolygonBuilder(polygon != null ? polygon.getInternal() : null));
    }

    /**
     * Initializes a polygon builder from an existing point collection.
     *
     * @param pointCollection An existing collection of points to use to create the polygon builder.
     */
    public PolygonBuilder(PointCollection pointCollection) {
        this(pointCollection, null /* spatial reference */);
    }

    /**
     * Initializes a polygon builder from an existing point collection.
     *
     * @param pointCollection   An existing collection of points to use to create the polygon builder.
     * @param spatialReference  The desired spatial reference for the polygon.
     */
    public PolygonBuilder(PointCollection pointCollection, SpatialReference spatialReference) {
        // The spatial reference must be resolved inside the super() argument, since super() has to
        // come first. The collection itself is passed to the base class for loading.
        super(new CorePolygonBuilder(getNonNullSpatialRefFromPoints(pointCollection, spatialReference)),
            pointCollection);
    }

    /**
     * Initializes a polygon builder with all the parts and points from an existing part.
     *
     * @param part  part to use to create the polygon builder
     */
    public PolygonBuilder(Part part) {
        this(part, null /* spatial reference */);
    }

    /**
     * Initializes a polygon builder to have all the parts and points of an existing part.
     *
     * @param part              existing part to use to create the polygon builder
     * @param spatialReference  The desired spatial reference for the polygon.
     */
    public PolygonBuilder(Part part, SpatialReference spatialReference) {
        // Same pattern for a single part, with the reference resolved from its segments.
        super(new CorePolygonBuilder(getNonNullSpatialRefFromSegments(part, spatialReference)), part);
    }

    /**
     * Initializes a polygon builder with all the parts and points from an existing partCollection.
     *
     * @param partCollection  part collection to use to create the polygon builder
     */
    public PolygonBuilder(PartCollection partCollection) {
        this(partCollection, null /* spatial reference */);
    }

    /**
     * Initializes a polygon builder to have all the parts and points of an existing partCollection.
     *
     * @param partCollection    existing part collection to use to create the polygon builder
     * @param spatialReference  The desired spatial reference for the polygon.
     */
    public PolygonBuilder(PartCollection partCollection, SpatialReference spatialReference) {
        // Same pattern for a part collection.
        super(new CorePolygonBuilder(getNonNullSpatialRefFromParts(partCollection, spatialReference)), partCollection);
    }

    /**
     * Wraps an existing native builder without copying. Reached through createFromInternal.
     */
    protected PolygonBuilder(CorePolygonBuilder internal) {
        super(internal);
    }

    /**
     * Internal helper method to create geometry builder by wrapping the existing native geometry builder handle.
     *
     * @param internal  geometry builder
     */
    public static PolygonBuilder createFromInternal(CorePolygonBuilder internal) {
        return internal != null ? new PolygonBuilder(internal) : null;
    }

    /**
     * Creates a polygon geometry from the current state of polygon builder.
     *
     * @return new polygon geometry
     */
    @Override
    public Polygon toGeometry() {
        // Each call wraps the native result in a new Polygon.
        return new Polygon((CorePolygon) mCoreGeometryBuilder.toGeometry());
    }

    /**
     * Creates a polyline geometry from the current state of polygon builder.
     *
     * @return new polyline geometry
     */
    public Polyline toPolyline() {
        // Calls the Polyline constructor directly rather than createFromInternal, so a null native
        // result is not turned into null here.
        return new Polyline(((CorePolygonBuilder) mCoreGeometryBuilder).toPolyline());
    }
}
