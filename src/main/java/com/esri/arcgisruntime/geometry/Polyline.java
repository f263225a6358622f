package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.Polyline2;

/**
 * Polyline geometry. The public constructors build through a PolylineBuilder and hand it to
 * Multipart.
 */
public final class Polyline extends Multipart {
    /**
     * Wraps an existing Polyline2 handle without copying. Reached through createFromInternal and
     * the polygon conversions.
     */
    protected Polyline(Polyline2 internal) {
        super(internal);
    }

    /**
     * Creates a polyline from its internal counterpart.
     *
     * @param internal polyline
     * @return new polyline, or null if internal is null
     */
    public static Polyline createFromInternal(Polyline2 internal) {
        return internal != null ? new Polyline(internal) : null;
    }

    /**
     * Initializes a polyline from an existing point collection.
     *
     * @param pointCollection An existing collection of points to use to create the polyline.
     */
    public Polyline(PointCollection pointCollection) {
        // A null spatial reference is left for PolylineBuilder to resolve from the points.
        this(pointCollection, null);
    }

    /**
     * Initializes a polyline from an existing point collection.
     *
     * @param pointCollection   An existing collection of points to use to create the polyline.
     * @param spatialReference  The desired spatial reference for the polyline.
     */
    public Polyline(PointCollection pointCollection, SpatialReference spatialReference) {
        super(new PolylineBuilder(pointCollection, spatialReference));
    }

    /**
     * Initializes a polyline to have all the parts and segments of an existing part.
     *
     * @param part  part to copy the parts and segments from
     */
    public Polyline(Part part) {
        this(part, null);
    }

    /**
     * Initializes a polyline to have all the parts and segments of an existing part.
     *
     * @param part              part to copy the parts and segments from
     * @param spatialReference  The desired spatialReference for the polyline.
     */
    public Polyline(Part part, SpatialReference spatialReference) {
        // Parts and segments are loaded by the builder, not here.
        super(new PolylineBuilder(part, spatialReference));
    }

    /**
     * Initializes a polyline to have all the parts and segments of an existing part collection.
     *
     * @param partCollection  part collection to copy the parts and segments from
     */
    public Polyline(PartCollection partCollection) {
        this(partCollection, null);
    }

    /**
     * Initializes a polyline to have all the parts and segments of an existing part collection.
     *
     * @param partCollection    part collection to copy the parts and segments from
     * @param spatialReference  The desired spatial reference for the polyline.
     */
    public Polyline(PartCollection partCollection, SpatialReference spatialReference) {
        super(new PolylineBuilder(partCollection, spatialReference));
    }

    @Override
    public Polyline2 getInternal() {
        // Narrows the base handle. Every constructor here starts from a Polyline2 or a
        // PolylineBuilder.
        return (Polyline2) super.getInternal();
    }
}
