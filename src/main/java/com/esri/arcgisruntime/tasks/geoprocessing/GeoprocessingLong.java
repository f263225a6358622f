package com.esri.arcgisruntime.tasks.geoprocessing;

import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingLong;

/**
 * The representation of a long parameter within a Geoprocessing parameter.
 * 
 * @see GeoprocessingParameters
 *
 */
public class GeoprocessingLong extends GeoprocessingParameter {

	private final CoreGeoprocessingLong mCoreGeoprocessingLong;

	/**
	 * Values are Java int, so they range from -2147483648 to 2147483647.
	 */
	private static CoreGeoprocessingLong toCoreLong(int value) {
		return new CoreGeoprocessingLong(value);
	}

	public static GeoprocessingLong createFromInternal(CoreGeoprocessingLong coreGeoprocessingLong) {
		// A null core object yields null.
		return coreGeoprocessingLong != null ? new GeoprocessingLong(coreGeoprocessingLong) : null;
	}

	/**
	 * Gets the long value for this parameter.
	 *
	 * @return long value
	 */
	public int getValue() {
		return mCoreGeoprocessingLong.getValue();
	}

	/**
	 * Sets the long value for this parameter.
	 *
	 * @param value
	 * a long value for this parameter
	 */
	public void setValue(int value) {
		mCoreGeoprocessingLong.setValue(value);
	}

	/**
	 * Creates a GeoprocessingLong with the given value.
	 * 
	 * @param value
	 * a long value
	 */
	public GeoprocessingLong(int value) {
		this(toCoreLong(value));
	}

	private GeoprocessingLong(CoreGeoprocessingLong coreGeoprocessingLong) {
		// The base parameter and this class share one core object.
		super(coreGeoprocessingLong);
		mCoreGeoprocessingLong = coreGeoprocessingLong;
	}

	/**
	 * Creates an empty GeoprocessingLong.
	 */
	public GeoprocessingLong() {
		// The value keeps the new core object's default.
		this(new CoreGeoprocessingLong());
	}

}
