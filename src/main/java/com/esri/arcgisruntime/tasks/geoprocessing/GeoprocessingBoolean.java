package com.esri.arcgisruntime.tasks.geoprocessing;

import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingBoolean;

/**
 * The representation of a Boolean parameter within a Geoprocessing parameter.
 * 
 * @see GeoprocessingParameters
 *
 */
public final class GeoprocessingBoolean extends GeoprocessingParameter {

	private final CoreGeoprocessingBoolean mCoreGeoprocessingBoolean;

	/**
	 * Built in a static helper because the value has to be computed inside the this(...) call,
	 * which must come first in a constructor.
	 */
	private static CoreGeoprocessingBoolean toCoreBoolean(boolean value) {
		return new CoreGeoprocessingBoolean(value);
	}

	public static GeoprocessingBoolean createFromInternal(CoreGeoprocessingBoolean coreGeoprocessingBoolean) {
		// A null core object yields null.
		return coreGeoprocessingBoolean != null ? new GeoprocessingBoolean(coreGeoprocessingBoolean) : null;
	}

	/**
	 * Gets the Boolean value for this parameter.
	 *
	 * @return Boolean value
	 */
	public boolean getValue() {
		return mCoreGeoprocessingBoolean.getValue();
	}

	/**
	 * Sets the Boolean value for this parameter.
	 *
	 * @param value
	 * the Boolean value for this parameter
	 */
	public void setValue(boolean value) {
		mCoreGeoprocessingBoolean.setValue(value);
	}

	/**
	 * Creates a GeoprocessingBoolean with the given value.
	 * 
	 * @param value
	 * Boolean value
	 */
	public GeoprocessingBoolean(boolean value) {
		this(toCoreBoolean(value));
	}

	// private constructor initializes shared members
	private GeoprocessingBoolean(CoreGeoprocessingBoolean coreGeoprocessingBoolean) {
		// The base parameter and this class share one core object, so both see the same value.
		super(coreGeoprocessingBoolean);
		mCoreGeoprocessingBoolean = coreGeoprocessingBoolean;
	}

	/**
	 * Creates an empty GeoprocessingBoolean.
	 */
	public GeoprocessingBoolean() {
		this(new CoreGeoprocessingBoolean());
	}
}
