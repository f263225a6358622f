package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreAreaUnit;
import com.esri.arcgisruntime.internal.jni.CoreLinearUnit;

/**
 * Represents linear units (unit of measurement for distance).
 * 
 */
public final class LinearUnit extends Unit {

	/**
	 * Typed view of the same object the base class holds in mCoreUnit.
	 */
	private final CoreLinearUnit mCoreLinearUnit;

	/**
	 * Constructs an instance of this class.
	 * 
	 * @param unitId
	 *            - The unit ID of the linear unit to create. Must not be
	 *            LinearUnitId.OTHER.
	 * @throws IllegalArgumentException
	 *             if: - unitId is null. - unitId equals LinearUnitId.OTHER.
	 */
	public LinearUnit(LinearUnitId unitId) {
		// Validation lives in a static helper because the argument to super(...) is evaluated
		// before the base constructor runs. This lets bad ids fail before any unit object exists.
		super(toCoreLinearUnit(unitId));
		// The base holds the object built by toCoreLinearUnit, which is always a CoreLinearUnit.
		mCoreLinearUnit = (CoreLinearUnit) mCoreUnit;
	}

	private static CoreLinearUnit toCoreLinearUnit(LinearUnitId unitId) {
		if (unitId == null) {
			throw new IllegalArgumentException(String.format("Parameter %s must not be null", "unitId"));
		}
		// OTHER is rejected because it cannot be mapped to a core unit id here.
		if (unitId == LinearUnitId.OTHER) {
			throw new IllegalArgumentException("unitId cannot be LinearUnitId.OTHER");
		}
		return new CoreLinearUnit(CoreConverter.toCoreLinearUnitId(unitId));
	}

	@SuppressWarnings("javadoc")
	public static LinearUnit createFromInternal(CoreLinearUnit coreLinearUnit) {
		return coreLinearUnit == null ? null : new LinearUnit(coreLinearUnit);
	}

	/**
	 * Converts a distance value from another unit to this unit.
	 * 
	 * @param fromUnit
	 *            - [in]: Unit to convert from
	 * @param distance
	 *            - [in]: Linear value to convert
	 * @return Method returns the converted value
	 * @throws IllegalArgumentException
	 *             if: - fromUnit is null.
	 */
	public double convertFrom(LinearUnit fromUnit, double distance) {
		if (fromUnit == null) {
			throw new IllegalArgumentException(String.format("Parameter %s must not be null", "fromUnit"));
		}
		// Reads the other unit's core object directly, since both are LinearUnit instances.
		return mCoreLinearUnit.convertFrom(fromUnit.mCoreLinearUnit, distance);
	}

	/**
	 * Converts a distance value from this unit to another unit.
	 * 
	 * @param toUnit
	 *            - [in]: Unit to convert to.
	 * @param distance
	 *            - [in]: Distance value, in this unit, to convert.
	 * @return Returns the converted value.
	 * @throws IllegalArgumentException
	 *             if: toUnit is null.
	 */
	public double convertTo(LinearUnit toUnit, double distance) {
		if (toUnit == null) {
			throw new IllegalArgumentException(String.format("Parameter %s must not be null", "toUnit"));
		}
		return mCoreLinearUnit.convertTo(toUnit.mCoreLinearUnit, distance);
	}

	/**
	 * Converts from meters to the units represented by the LinearUnit.
	 * 
	 * @param distMeters
	 *            - [in]: Distance value, in meters, to convert.
	 * @return Distance converted to the units represented by the LinearUnit.
	 */
	public double fromMeters(double distMeters) {
		return mCoreLinearUnit.fromMeters(distMeters);
	}

	/**
	 * The unit id for this linear unit object.
	 * 
	 * @return LinearUnitId
	 */
	public LinearUnitId getLinearUnitId() {
		return CoreConverter.toLinearUnitId(mCoreLinearUnit.getLinearUnitId());
	}

	/**
	 * Converts from a unit to meters.
	 * 
	 * @param distance
	 *            - [in]: Distance in unit to convert to meters.
	 * @return Returns the converted value.
	 */
	public double toMeters(double distance) {
		return mCoreLinearUnit.toMeters(distance);
	}

	/**
	 * Constructs an instance of this class.
	 * 
	 * @param areaUnit
	 *            - [in]: The AreaUnit from which to derive the LinearUnit.
	 * @throws IllegalArgumentException
	 *             if: areaUnit is null.
	 */
	public LinearUnit(AreaUnit areaUnit) {
		super(toCoreLinearUnit(areaUnit));
		mCoreLinearUnit = (CoreLinearUnit) mCoreUnit;
	}

	private static CoreLinearUnit toCoreLinearUnit(AreaUnit areaUnit) {
		if (areaUnit == null) {
			throw new IllegalArgumentException(String.format("Parameter %s must not be null", "areaUnit"));
		}
		// The AreaUnit's base core object is cast to CoreAreaUnit to build the matching linear
		// unit.
		return new CoreLinearUnit((CoreAreaUnit) areaUnit.mCoreUnit);
	}

	/**
	 * Used only by createFromInternal. It skips the id checks because it wraps an existing core
	 * unit.
	 */
	private LinearUnit(CoreLinearUnit coreLinearUnit) {
		super(coreLinearUnit);
		mCoreLinearUnit = coreLinearUnit;
	}

	@Override
	public CoreLinearUnit getInternal() {
		return mCoreLinearUnit;
	}
}
