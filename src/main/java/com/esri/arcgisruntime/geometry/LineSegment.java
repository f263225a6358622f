package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreLineSegment;

/**
 * Specialized Segment object representing a linear segment.
 * 
 */
public final class LineSegment extends Segment {

	/**
	 * Constructs a LineSegment object.
	 * 
	 * @param startX
	 *            - [in]: X coordinate of the start point of the LineSegment.
	 * @param startY
	 *            - [in]: Y coordinate of the start point of the LineSegment.
	 * @param endX
	 *            - [in]: X coordinate of the end point of the LineSegment.
	 * @param endY
	 *            - [in]: Y coordinate of the end point of the LineSegment.
	 */
	public LineSegment(double startX, double startY, double endX, double endY) {
		// No spatial reference is given to the core segment by this constructor.
		super(new CoreLineSegment(startX, startY, endX, endY));
	}

	@SuppressWarnings("javadoc")
	public static LineSegment createFromInternal(CoreLineSegment coreLineSegment) {
		// A null core segment gives a null result.
		return coreLineSegment == null ? null : new LineSegment(coreLineSegment);
	}

	/**
	 * Constructs a LineSegment object at angle from a start point.
	 * 
	 * @param startPoint
	 *            - [in]: The start Point of the LineSegment to produce
	 * @param angleDegrees
	 *            - [in]: The angle, in degrees, at which to create the new
	 *            LineSegment.
	 * @param length
	 *            - [in]: The length of the LineSegment.
	 * @return A newly created LineSegment.
	 * @deprecated Use createLineAtAngleFromPoint instead.
	 */
	@Deprecated
	public static LineSegment createLineAtAngleFrom(Point startPoint, double angleDegrees, double length) {
		// Fails with NullPointerException here, before any angle conversion.
		if (startPoint == null) {
			throw new NullPointerException(String.format("Parameter %s must not be null", "startPoint"));
		}
		// This variant takes degrees and converts them to the radians the core expects, e.g. 90
		// becomes about 1.5708.
		double angleInRadians = Math.toRadians(angleDegrees);
		return createFromInternal(CoreLineSegment.createLineAtAngle(startPoint.getInternal(), angleInRadians, length));
	}

	/**
	 * Constructs a LineSegment object at angle from a start point.
	 * 
	 * @param startPoint
	 *            - [in]: The start Point of the LineSegment to produce
	 * @param angleRadians
	 *            - [in]: The angle, in radians, at which to create the new
	 *            LineSegment.
	 * @param length
	 *            - [in]: The length of the LineSegment.
	 */
	public static LineSegment createLineAtAngleFromPoint(Point startPoint, double angleRadians, double length) {
		// This variant passes the angle straight through, so it must already be in radians.
		Preconditions.checkNotNull(startPoint, "startPoint");
		return createFromInternal(CoreLineSegment.createLineAtAngle(startPoint.getInternal(), angleRadians, length));
	}

	/**
	 * Returns a human-readable description of this LineSegment.
	 * 
	 */
	@Override
	public String toString() {
		// Each coordinate is printed with %f, which uses six decimals and the default locale's
		// separator, e.g. 1.5 prints as 1.500000.
		Point start = this.getStartPoint();
		Point end = this.getEndPoint();
		if (start != null && end != null) {
			return String.format("Line: [%f, %f], [%f, %f]", start.getX(), start.getY(), end.getX(), end.getY());
		} else {
			return "Line: invalid (null start or end point)";
		}
	}

	/**
	 * Constructs a LineSegment object.
	 * 
	 * @param startX
	 *            - [in]: X coordinate of the start point of the LineSegment.
	 * @param startY
	 *            - [in]: Y coordinate of the start point of the LineSegment.
	 * @param endX
	 *            - [in]: X coordinate of the end point of the LineSegment.
	 * @param endY
	 *            - [in]: Y coordinate of the end point of the LineSegment.
	 * @param spatialReference
	 *            - The spatial reference of the segment.
	 */
	public LineSegment(double startX, double startY, double endX, double endY, SpatialReference spatialReference) {
		// A null spatial reference is passed to the core as null.
		super(new CoreLineSegment(startX, startY, endX, endY,
				(spatialReference != null) ? spatialReference.getInternal() : null));

	}

	/**
	 * Constructs a LineSegment object.
	 * 
	 * @param startX
	 *            - [in]: X coordinate of the start point of the LineSegment.
	 * @param startY
	 *            - [in]: Y coordinate of the start point of the LineSegment.
	 * @param startZ
	 *            - [in]: Z coordinate of the start point of the LineSegment.
	 * @param endX
	 *            - [in]: X coordinate of the end point of the LineSegment.
	 * @param endY
	 *            - [in]: Y coordinate of the end point of the LineSegment.
	 * @param endZ
	 *            - [in]: Z coordinate of the end point of the LineSegment.
	 */
	public LineSegment(double startX, double startY, double startZ, double endX, double endY, double endZ) {
		super(new CoreLineSegment(startX, startY, startZ, endX, endY, endZ));
	}

	/**
	 * Constructs a LineSegment object.
	 * 
	 * @param startX
	 *            - [in]: X coordinate of the start point of the LineSegment.
	 * @param startY
	 *            - [in]: Y coordinate of the start point of the LineSegment.
	 * @param startZ
	 *            - [in]: Z coordinate of the start point of the LineSegment.
	 * @param endX
	 *            - [in]: X coordinate of the end point of the LineSegment.
	 * @param endY
	 *            - [in]: Y coordinate of the end point of the LineSegment.
	 * @param endZ
	 *            - [in]: Z coordinate of the end point of the LineSegment.
	 * @param spatialReference
	 *            - The spatial reference of the segment.
	 */
	public LineSegment(double startX, double startY, double startZ, double endX, double endY, double endZ,
			SpatialReference spatialReference) {
		super(new CoreLineSegment(startX, startY, startZ, endX, endY, endZ,
				(spatialReference != null) ? spatialReference.getInternal() : null));
	}

	/**
	 * Constructs a LineSegment object.
	 * 
	 * @param startPoint
	 *            - [in]: Start Point of the LineSegment.
	 * @param endPoint
	 *            - [in]: end Point of the LineSegment.
	 */
	public LineSegment(Point startPoint, Point endPoint) {
		// Null points are not rejected here; they reach the core as null.
		super(new CoreLineSegment(((startPoint != null) ? startPoint.getInternal() : null),
				((endPoint != null) ? endPoint.getInternal() : null)));
	}

	/**
	 * Constructs a LineSegment object.
	 * 
	 * @param startPoint
	 *            - [in]: Start Point of the LineSegment.
	 * @param endPoint
	 *            - [in]: end Point of the LineSegment.
	 * @param spatialReference
	 *            - The spatial reference of the segment.
	 */
	public LineSegment(Point startPoint, Point endPoint, SpatialReference spatialReference) {
		super(new CoreLineSegment((startPoint != null) ? startPoint.getInternal() : null,
				(endPoint != null) ? endPoint.getInternal() : null,
				(spatialReference != null) ? spatialReference.getInternal() : null));
	}

	/**
	 * Wraps an existing core segment and is used by createFromInternal.
	 */
	protected LineSegment(CoreLineSegment coreLineSegment) {
		super(coreLineSegment);
	}
}
