package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CorePolygon;

/**
 * Polygon geometry. The public constructors build through a PolygonBuilder and hand it to
 * Multipart.
 */
public final class Polygon extends Multipart {
    /**
     * Wraps an existing native polygon without copying. Reached through createFromInternal.
     */
    protected Polygon(CorePolygon internal) {
        super(internal);
    }

    /**
     * Creates a polygon from its internal counterpart.
     *
     * @param internal polygon
     * @return new polygon, or null if internal is null
     */
    public static Polygon createFromInternal(CorePolygon internal) {
        return internal != null ? new Polygon(internal) : null;
    }

    /**
     * Initializes a polygon from an existing point collection.
     *
     * @param pointCollection An existing collection of points to use to create the polygon.
     */
    public Polygon(PointCollection pointCollection) {
        // A null spatial reference is left for PolygonBuilder to resolve from the points.
        this(pointCollection, null);
    }

    /**
     * Initializes a polygon from an existing point collection.
     *
     * @param pointCollection   An existing collection of points to use to create the polygon.
     * @param spatialReference  The desired spatial reference for the polygon.
     */
    public Polygon(PointCollection pointCollection, SpatialReference spatialReference) {
        super(new PolygonBuilder(pointCollection, spatialReference));
    }

    /**
     * Initializes a polygon to have all the parts and points of an existing part.
     *
     * @param part  part to use to create the polygon
     */
    public Polygon(Part part) {
        this(part, null);
    }

    /**
     * Initializes a polygon to have all the parts and points of an existing part.
     *
     * @param part              existing part to use to create the polygon
     * @param spatialReference  The desired spatial reference for the polygon.
     */
    public Polygon(Part part, SpatialReference spatialReference) {
        super(new PolygonBuilder(part, spatialReference));
    }

    /**
     * Initializes a polygon to have all the parts and points of an existing partCollection.
     *
     * @param partCollection  part collection to use to create the polygon
     */
    public Polygon(PartCollection partCollection) {
        this(partCollection, null);
    }

    /**
     * Initializes a polygon to have all the parts and points of an existing partCollection.
     *
     * @param partCollection    existing part collection to use to create the polygon
     * @param spatialReference  The desired spatial reference for the polygon.
     */
    public Polygon(PartCollection partCollection, SpatialReference spatialReference) {
        super(new PolygonBuilder(partCollection, spatialReference));
    }

    /**
     * Creates a polyline from the existing state of polygon.
     *
     * @return new polyline with the same geometry as original polygon
     */
    public Polyline toPolyline() {
        // Goes through createFromInternal, so a null native result yields null.
        return Polyline.createFromInternal(((CorePolygon) mCoreMultipart).toPolyline());
    }

    @Override
    public CorePolygon getInternal() {
        // Narrows the base handle. Every constructor here starts from a CorePolygon or a
        // PolygonBuilder.
        return (CorePolygon) super.getInternal();
    }
}
