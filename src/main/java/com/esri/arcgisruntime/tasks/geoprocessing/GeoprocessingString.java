package com.esri.arcgisruntime.tasks.geoprocessing;

import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingString;

/**
 * Represents a generic string parameter for a Geoprocessing Task. Accepts input values and returned output values.
 */
public final class GeoprocessingString extends GeoprocessingParameter {

  private final CoreGeoprocessingString mCoreGeoprocessingString;

  /**
   * Constructs a GeoprocessingString object with an empty string value.
   */
  public GeoprocessingString() {
    // The empty string satisfies the not-null rule enforced by createCoreString.
    this("");
  }

  /**
   * Checks the argument and creates the core object for the given value.
   */
  private static CoreGeoprocessingString createCoreString(String value) {

    // Null is rejected before the core string is created. Empty strings are allowed.
    Preconditions.checkNotNull(value, "value");

    return new CoreGeoprocessingString(value);
  }

  /**
   * Creates a new <code>GeoprocessingString</code> for internal usage if the input argument is not null.
   */
  public static GeoprocessingString createFromInternal(CoreGeoprocessingString coreGeoprocessingString) {

    // Null in, null out, so a missing core value yields no wrapper.
    return (coreGeoprocessingString != null) ? new GeoprocessingString(coreGeoprocessingString) : null;
  }

  /**
   * Gets the string value for a GeoprocessingString object.
   *
   * @return the string value of the parameter's value
   */
  public String getValue() {
    return mCoreGeoprocessingString.getValue();
  }

  /**
   * Sets a {@link String} to the value of a <code>GeoprocessingString</code> object.
   *
   * @param value the String containing the value of the parameter, to be set to a GeoprocessingString object
   */
  public void setValue(String value) {

    // Same not-null rule as the constructors, so the value can never be set to null through the
    // public API.
    Preconditions.checkNotNull(value, "value");

    mCoreGeoprocessingString.setValue(value);
  }

  /**
   * Constructs a <code>GeoprocessingString</code> with the provided string value.
   *
   * @param value the input string value to be set to the <code>GeoprocessingString</code>
   */
  public GeoprocessingString(String value) {
    this(createCoreString(value));
  }

  /**
   * Create a GeoprocessingString object from a core implementation object provided for converting.
   */
  private GeoprocessingString(CoreGeoprocessingString coreGeoprocessingString) {

    // The superclass keeps the generic core parameter, and this class keeps the typed one for
    // value access.
    super(coreGeoprocessingString);
    mCoreGeoprocessingString = coreGeoprocessingString;
  }

}
