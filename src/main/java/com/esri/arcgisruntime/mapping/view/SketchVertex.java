package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;

/**
 * Represents a vertex of a sketch.
 */
public final class SketchVertex {

  private final int mInsertionIndex;
  private final int mPartIndex;
  /**
   * This is the only mutable field, and equals and hashCode both read it. Calling setPoint on a
   * vertex held in a hash-based collection therefore changes its hash.
   */
  private Point mPoint;
  private final int mPointIndex;

  private SketchVertex(int partIndex, int pointIndex, int insertionIndex) {
    mPartIndex = partIndex;
    mPointIndex = pointIndex;
    mInsertionIndex = insertionIndex;
  }

  /**
   * Creates a {@code SketchVertex} representing an insertion point, with specified {@code partIndex}, and {@code
   * insertionIndex}.
   *
   * @param partIndex index of the part
   * @param insertionIndex index of the insertion point
   * @return a {@code SketchVertex}
   */
  public static SketchVertex createMidVertex(int partIndex, int insertionIndex) {
    Preconditions.checkNotNegative(partIndex, "partIndex");
    Preconditions.checkNotNegative(insertionIndex, "insertionIndex");
    // A mid vertex stores -1 as its point index. Both factories reject negative indexes, so -1
    // only ever appears as this marker, and exactly one of point index or insertion index is -1.
    return new SketchVertex(partIndex, -1, insertionIndex);
  }

  /**
   * Creates a {@code SketchVertex} representing a vertex, with specified {@code partIndex}, and {@code pointIndex}.
   *
   * @param partIndex index of the part
   * @param pointIndex index of the vertex
   * @return a {@code SketchVertex}
   */
  public static SketchVertex createVertex(int partIndex, int pointIndex) {
    Preconditions.checkNotNegative(partIndex, "partIndex");
    Preconditions.checkNotNegative(pointIndex, "pointIndex");
    // A plain vertex stores -1 as its insertion index, the reverse of createMidVertex.
    return new SketchVertex(partIndex, pointIndex, -1);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    // Requires the exact class, so an object of any other type is never equal.
    if (SketchVertex.class != obj.getClass()) {
      return false;
    }
    SketchVertex other = (SketchVertex) obj;
    if (mInsertionIndex != other.mInsertionIndex) {
      return false;
    }
    if (mPartIndex != other.mPartIndex) {
      return false;
    }
    if (mPointIndex != other.mPointIndex) {
      return false;
    }
    if (mPoint == null) {
      if (other.mPoint != null) {
        return false;
      }
    } else if (other.mPoint == null) {
      return false;
    }
    // Reaching here means both points are null or both are non-null. Two nulls, or the same
    // instance, pass the reference test, so GeometryEngine only compares two distinct non-null
    // points.
    if (mPoint != other.mPoint && !GeometryEngine.equals(mPoint, other.mPoint)) {
      return false;
    }
    return true;
  }

  /**
   * Gets the insertion index of this {@code SketchVertex}.
   *
   * @return the insertion index
   */
  public int getInsertionIndex() {
    return mInsertionIndex;
  }

  /**
   * Gets the part index of this {@code SketchVertex}.
   *
   * @return the part index
   */
  public int getPartIndex() {
    return mPartIndex;
  }

  /**
   * Gets the {@code Point} of the {@code SketchVertex}.
   *
   * @return the point
   */
  public Point getPoint() {
    return mPoint;
  }

  /**
   * Gets the point index of this {@code SketchVertex}.
   *
   * @return the point index
   */
  public int getPointIndex() {
    return mPointIndex;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + mInsertionIndex;
    result = prime * result + mPartIndex;
    result = prime * result + (mPoint == null ? 0 : mPoint.hashCode());
    result = prime * result + mPointIndex;
    return result;
  }

  /**
   * Set the {@code point} of the {@code SketchVertex}.
   *
   * @param point to update the {@code SketchVertex} with
   */
  public void setPoint(Point point) {
    mPoint = point;
  }
}
