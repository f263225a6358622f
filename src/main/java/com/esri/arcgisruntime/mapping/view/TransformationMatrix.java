package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreTransformationMatrix;

/**
 * Represents a transformation matrix.
 *
 * A TransformationMatrix holds three translation components and a quaternion.
 */
public final class TransformationMatrix {

  /**
   * Holds no values of its own. Every getter reads through to this core object.
   */
  private final CoreTransformationMatrix mCoreTransformationMatrix;

  private TransformationMatrix(CoreTransformationMatrix coreTransformationMatrix) {
    this.mCoreTransformationMatrix = coreTransformationMatrix;
  }

  /**
   * Unlike createFromInternal, this does no null check. Factories use it with core results they
   * expect to be non-null.
   */
  private static TransformationMatrix wrapCoreMatrix(CoreTransformationMatrix coreMatrix) {
    return new TransformationMatrix(coreMatrix);
  }

  /**
   * Null in gives null out, so a missing core matrix surfaces as null, not as a wrapper around
   * null.
   */
  public static TransformationMatrix createFromInternal(CoreTransformationMatrix internal) {
    if (internal != null) {
      return new TransformationMatrix(internal);
    } else {
      return null;
    }
  }

  /**
   * Creates an identity TransformationMatrix.
   *
   * An identity transformation matrix indicates no transformation.
   *
   * @return an identity TransformationMatrix
   */
  public static TransformationMatrix createIdentityMatrix() {
    // Identity means no rotation and no translation, so it serves as a neutral starting matrix.
    return wrapCoreMatrix(CoreTransformationMatrix.createIdentityMatrix());
  }

  /**
   * Creates a new instance with the given quaternion and translation components (x, y and z).
   *
   * @param quaternionW {@code w} component of a quaternion defining a rotation
   * @param quaternionX {@code x} component of a quaternion defining a rotation
   * @param quaternionY {@code y} component of a quaternion defining a rotation
   * @param quaternionZ {@code z} component of a quaternion defining a rotation
   * @param translationX the translation component of the matrix
   * @param translationY the translation component of the matrix
   * @param translationZ the translation component of the matrix
   * @return the new TransformationMatrix
   */
  public static TransformationMatrix createWithQuaternionAndTranslation(double quaternionW, double quaternionX, double quaternionY, double quaternionZ, double translationX, double translationY, double translationZ) {
    // Argument order is w, x, y, z, then the x, y, z translation, and it must match the core
    // factory's parameter order.
    return wrapCoreMatrix(
        CoreTransformationMatrix.createWithQuaternionAndTranslation(
            quaternionW,
            quaternionX,
            quaternionY,
            quaternionZ,
            translationX,
            translationY,
            translationZ)
    );
  }

  /**
   * Adds two TransformationMatrix objects together and returns the result as a TransformationMatrix.
   *
   * @return the result as a <code>TransformationMatrix</code>
   */
  public TransformationMatrix addTransformation(TransformationMatrix transformation) {
    Preconditions.checkNotNull(transformation, "transformation");
    // The null check runs first, so getInternal is never called on null. The core result is
    // wrapped in a new TransformationMatrix.
    return new TransformationMatrix(mCoreTransformationMatrix.addTransformation(transformation.getInternal()));
  }

  /**
   * Returns the wrapped core instance itself, not a copy.
   */
  public CoreTransformationMatrix getInternal() {
    return mCoreTransformationMatrix;
  }

  /**
   * Gets the {@code w} component of the quaternion.
   *
   * @return the w component of the quaternion
   */
  public double getQuaternionW() {
    return mCoreTransformationMatrix.getQuaternionW();
  }

  /**
   * Gets the {@code x} component of the quaternion.
   *
   * @return the x component of the quaternion
   */
  public double getQuaternionX() {
    return mCoreTransformationMatrix.getQuaternionX();
  }

  /**
   * Gets the {@code y} component of the quaternion.
   *
   * @return the y component of the quaternion
   */
  public double getQuaternionY() {
    return mCoreTransformationMatrix.getQuaternionY();
  }

  /**
   * Gets the {@code z} component of the quaternion.
   *
   * @return the z component of the quaternion
   */
  public double getQuaternionZ() {
    return mCoreTransformationMatrix.getQuaternionZ();
  }

  /**
   * Gets the {@code x} coordinate of the translation.
   *
   * @return the x coordinate of the translation
   */
  public double getTranslationX() {
    return mCoreTransformationMatrix.getTranslationX();
  }

  /**
   * Gets the {@code y} coordinate of the translation.
   *
   * @return the y coordinate of the translation
   */
  public double getTranslationY() {
    return mCoreTransformationMatrix.getTranslationY();
  }

  /**
   * Gets the {@code z} coordinate of the translation.
   *
   * @return the z coordinate of the translation
   */
  public double getTranslationZ() {
    return mCoreTransformationMatrix.getTranslationZ();
  }

  /**
   * Subtracts two TransformationMatrix objects and returns the result as a new TransformationMatrix.
   *
   * @return the result as a <code>TransformationMatrix</code>
   */
  public TransformationMatrix subtractTransformation(TransformationMatrix transformation) {
    Preconditions.checkNotNull(transformation, "transformation");
    // Same pattern as addTransformation: check the argument, then wrap the core result in a new
    // instance.
    return new TransformationMatrix(mCoreTransformationMatrix.subtractTransformation(transformation.getInternal()));
  }
}
