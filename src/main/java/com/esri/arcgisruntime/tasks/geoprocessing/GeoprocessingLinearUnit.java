package com.esri.arcgisruntime.tasks.geoprocessing;

import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.LinearUnitId;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingLinearUnit;

/**
 * The representation of a linear unit parameter within a Geoprocessing
 * parameter.
 * 
 * @see GeoprocessingParameters
 *
 */
public final class GeoprocessingLinearUnit extends GeoprocessingParameter {

	/**
	 * A fixed set of units that CoreConverter maps to and from core units for getUnit and setUnit.
	 */
	public enum Unit {
		// The units enumeration
		CENTIMETER, DECIMETER, KILOMETER, METER, MILLIMETER, POINT, US_NAUTICAL_MILE, US_SURVEY_FOOT, US_SURVEY_INCH, US_SURVEY_MILE, US_SURVEY_YARD;

	}

	private final CoreGeoprocessingLinearUnit mCoreGeoprocessingLinearUnit;

	/**
	 * LinearUnit object property.
	 */
	private LinearUnit mLinearUnit;

	/**
	 * These three helpers exist because the argument checks must run inside the this(...) call.
	 * Each rejects null before the unit is dereferenced or converted.
	 */
	private static CoreGeoprocessingLinearUnit toCoreWithLinearUnit(double distance, LinearUnit linearUnit) {
		Preconditions.checkNotNull(linearUnit, "linearUnit");
		// Passes the LinearUnit's own core object instead of converting it.
		return new CoreGeoprocessingLinearUnit(distance, linearUnit.getInternal());
	}

	private static CoreGeoprocessingLinearUnit toCoreWithLinearUnitId(double distance, LinearUnitId linearUnitId) {
		Preconditions.checkNotNull(linearUnitId, "linearUnitId");
		return new CoreGeoprocessingLinearUnit(distance, CoreConverter.toCoreLinearUnit(linearUnitId));
	}

	private static CoreGeoprocessingLinearUnit toCoreWithUnit(double distance, Unit unit) {
		Preconditions.checkNotNull(unit, "unit");
		return new CoreGeoprocessingLinearUnit(distance, CoreConverter.toCoreUnit(unit));
	}

	public static GeoprocessingLinearUnit createFromInternal(
			CoreGeoprocessingLinearUnit coreGeoprocessingLinearUnit) {
		return coreGeoprocessingLinearUnit != null ? new GeoprocessingLinearUnit(coreGeoprocessingLinearUnit) : null;
	}

	/**
	 * Gets the distance this parameter represents.
	 *
	 * @return the distance this parameter represents
	 */
	public double getDistance() {
		return mCoreGeoprocessingLinearUnit.getDistance();
	}

	/**
	 * Gets the linear unit of this parameter.
	 *
	 * @return a LinearUnit object
	 */
	public LinearUnit getLinearUnit() {
		// convert if not already done
		if (mLinearUnit == null) {
			// Converted on first read and reused after that; a null result is retried on the next
			// call.
			mLinearUnit = CoreConverter.toLinearUnit(mCoreGeoprocessingLinearUnit.getLinearUnit());
		}
		return mLinearUnit;
	}

	/**
	 * Gets the unit of this parameter.
	 *
	 * @return the unit
	 */
	public Unit getUnit() {
		return CoreConverter.toUnit(mCoreGeoprocessingLinearUnit.getUnit());
	}

	/**
	 * Sets the distance this parameter represents.
	 *
	 * @param distance
	 * a double value for this parameter
	 */
	public void setDistance(double distance) {
		// Any double is passed through unchecked, including negative values and NaN.
		mCoreGeoprocessingLinearUnit.setDistance(distance);
	}

	/**
	 * Sets the unit of this parameter.
	 *
	 * @param unit
	 * a units object. Cannot be null.
	 */
	public void setUnit(Unit unit) {
		// Null is rejected before conversion, so on failure the core unit is left unchanged.
		Preconditions.checkNotNull(unit, "unit");
		mCoreGeoprocessingLinearUnit.setUnit(CoreConverter.toCoreUnit(unit));
		mLinearUnit = null;
	}

	/**
	 * Creates an empty GeoprocessingLinearUnit object.
	 */
	public GeoprocessingLinearUnit() {
		this(new CoreGeoprocessingLinearUnit());
	}

	/**
	 * Creates a GeoprocessingLinearUnit with the given distance.
	 * 
	 * @param distance
	 * distance double value
	 */
	public GeoprocessingLinearUnit(double distance) {
		// Only the distance is set; the unit keeps the core object's default.
		this(new CoreGeoprocessingLinearUnit(distance));
	}

	/**
	 * Creates a GeoprocessingLinearUnit with a distance of 0 based on a
	 * LinearUnit object.
	 * 
	 * @param linearUnit
	 * LinearUnit object
	 */
	public GeoprocessingLinearUnit(LinearUnit linearUnit) {
		// Delegates with a distance of 0, so new GeoprocessingLinearUnit(unit) behaves like new
		// GeoprocessingLinearUnit(0, unit).
		this(0, linearUnit);
	}

	/**
	 * Creates a GeoprocessingLinearUnit with a distance of 0 based on a
	 * LinearUnitId.
	 * 
	 * @param linearUnitId
	 * the linear unit ID. Cannot be null.
	 */
	public GeoprocessingLinearUnit(LinearUnitId linearUnitId) {
		// Likewise starts at distance 0 with the given unit ID; null is rejected by the delegate.
		this(0, linearUnitId);
	}

	/**
	 * Creates a GeoprocessingLinearUnit with the given distance based on a unit.
	 * 
	 * @param distance
	 * distance double value
	 * @param unit
	 * the unit object. Cannot be null
	 */
	public GeoprocessingLinearUnit(double distance, Unit unit) {
		// Null unit is rejected before the core object is built.
		this(toCoreWithUnit(distance, unit));
	}

	// private constructor initializes shared members
	private GeoprocessingLinearUnit(CoreGeoprocessingLinearUnit coreGeoprocessingLinearUnit) {
		super(coreGeoprocessingLinearUnit);
		mCoreGeoprocessingLinearUnit = coreGeoprocessingLinearUnit;
	}

	/**
	 * Creates a GeoprocessingLinearUnit with the given distance based on a
	 * LinearUnit object.
	 * 
	 * @param distance
	 * distance double value
	 * @param linearUnit
	 * the linear unit object. Cannot be null.
	 */
	public GeoprocessingLinearUnit(double distance, LinearUnit linearUnit) {
		this(toCoreWithLinearUnit(distance, linearUnit));
	}

	/**
	 * Creates a GeoprocessingLinearUnit with the given distance based on a
	 * LinearUnitId.
	 * 
	 * @param distance
	 * distance double value
	 * @param linearUnitId
	 * the linear unit ID. Cannot be null.
	 */
	public GeoprocessingLinearUnit(double distance, LinearUnitId linearUnitId) {
		this(toCoreWithLinearUnitId(distance, linearUnitId));
	}
}
