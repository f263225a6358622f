package com.esri.arcgisruntime.tasks.geoprocessing;

import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingDate;

import java.util.Calendar;

/**
 * The representation of a date parameter within a Geoprocessing parameter.
 * 
 * @see GeoprocessingParameters
 *
 */
public final class GeoprocessingDate extends GeoprocessingParameter {

	private final CoreGeoprocessingDate mCoreGeoprocessingDate;
	/**
	 * Cache of the converted value; null until the first read or set.
	 */
	private Calendar mCalendar;

	/**
	 * Null is rejected here, inside the this(...) argument, before the core date is built.
	 */
	private static CoreGeoprocessingDate toCoreDate(Calendar value) {
		Preconditions.checkNotNull(value, "value");
		return new CoreGeoprocessingDate(CoreConverter.toCoreDate(value));
	}

	public static GeoprocessingDate createFromInternal(CoreGeoprocessingDate coreGeoprocessingDate) {
		return coreGeoprocessingDate != null ? new GeoprocessingDate(coreGeoprocessingDate) : null;
	}

	/**
	 * Gets the {@link java.util.Calendar} value for this parameter.
	 *
	 * @return Calendar value
	 */
	public Calendar getValue() {
		// convert if not already done
		if (mCalendar == null) {
			// Converted on first read and reused after that.
			mCalendar = CoreConverter.toCalendar(mCoreGeoprocessingDate.getValue());
		}
		return mCalendar;
	}

	/**
	 * Sets the {@link java.util.Calendar} value for this parameter.
	 *
	 * @param value
	 * a Calendar value for this parameter
	 */
	public void setValue(Calendar value) {
		Preconditions.checkNotNull(value, "value");
		// The core value is set before the cache, so a failed conversion leaves both unchanged.
		mCoreGeoprocessingDate.setValue(CoreConverter.toCoreDate(value));
		// The caller's own Calendar instance is cached, so getValue returns that same object.
		mCalendar = value;
	}

	/**
	 * Creates a GeoprocessingDate with the given value.
	 * 
	 * @param value
	 * Date value
	 */
	public GeoprocessingDate(Calendar value) {
		this(toCoreDate(value));
		// Seeds the cache so the first getValue skips conversion. It can only be assigned after
		// this(...) returns.
		mCalendar = value;
	}

	// private constructor initializes shared members
	private GeoprocessingDate(CoreGeoprocessingDate coreGeoprocessingDate) {
		super(coreGeoprocessingDate);
		mCoreGeoprocessingDate = coreGeoprocessingDate;
	}

	/**
	 * Creates an empty GeoprocessingDate.
	 */
	public GeoprocessingDate() {
		this(new CoreGeoprocessingDate());
	}
}
