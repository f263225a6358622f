package com.esri.arcgisruntime.tasks.geoprocessing;

import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingDouble;

/**
 * The representation of a double parameter within a Geoprocessing parameter.
 * 
 * @see GeoprocessingParameters
 *
 */
public final class GeoprocessingDouble extends GeoprocessingParameter {

	private final CoreGeoprocessingDouble mCoreGeoprocessingDouble;

	/**
	 * Static so it can be evaluated as the this(...) argument.
	 */
	private static CoreGeoprocessingDouble toCoreDouble(double value) {
		return new CoreGeoprocessingDouble(value);
	}

	public static GeoprocessingDouble createFromInternal(CoreGeoprocessingDouble coreGeoprocessingDouble) {
		// A null core object yields null.
		return coreGeoprocessingDouble != null ? new GeoprocessingDouble(coreGeoprocessingDouble) : null;
	}

	/**
	 * Gets the double value for this parameter.
	 *
	 * @return double value
	 */
	public double getValue() {
		return mCoreGeoprocessingDouble.getValue();
	}

	/**
	 * Sets the double value for this parameter.
	 *
	 * @param value
	 * a double value for this parameter
	 */
	public void setValue(double value) {
		mCoreGeoprocessingDouble.setValue(value);
	}

	/**
	 * Creates a GeoprocessingDouble with the given value.
	 * 
	 * @param value
	 * double value
	 */
	public GeoprocessingDouble(double value) {
		this(toCoreDouble(value));
	}

	// private constructor initializes shared members
	private GeoprocessingDouble(CoreGeoprocessingDouble coreGeoprocessingDouble) {
		// The base parameter and this class share one core object.
		super(coreGeoprocessingDouble);
		mCoreGeoprocessingDouble = coreGeoprocessingDouble;
	}

	/**
	 * Creates an empty GeoprocessingDouble.
	 */
	public GeoprocessingDouble() {
		// The value keeps the new core object's default.
		this(new CoreGeoprocessingDouble());
	}

}
