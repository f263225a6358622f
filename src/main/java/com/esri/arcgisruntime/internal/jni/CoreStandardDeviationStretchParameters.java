package com.esri.arcgisruntime.internal.jni;

public class CoreStandardDeviationStretchParameters extends CoreStretchParameters {

  private CoreStandardDeviationStretchParameters() {
  }

  /**
   * Contructor for creating ssandard deviations stretch parameters.
   * 
   * @param factor
   *            Sets the factor for the standard deviation.
   */
  public CoreStandardDeviationStretchParameters(double factor) {
	// factor goes to native unchanged with no range check here; getFactor reads it back from the
	// native object.
	handle = nativeCreateWithFactor(factor);
  }

  private static native long nativeCreateWithFactor(double factor);

  public double getFactor() {
	return nativeGetFactor(getHandle());
  }

  private static native double nativeGetFactor(long handle);
}
