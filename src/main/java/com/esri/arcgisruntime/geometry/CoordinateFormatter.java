package com.esri.arcgisruntime.geometry;



import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreCoordinateFormatter;

/**
 * The Coordinate conversion utility class is a collection of static methods that are used to convert Points
 * from various Coordinate formats into Point geometries, and to convert Point geometries into various Coordinate formats as Strings.<br/>
 * Static methods:<br/>
 * fromGars(String, SpatialReference, GarsConversionMode) <br/>
 * fromGeoRef(String, SpatialReference) <br/>
 * fromLatitudeLongitude(String, SpatialReference) <br/>
 * fromMgrs(String, SpatialReference, MgrsConversionMode)<br/>
 * fromUsng(String, SpatialReference) <br/>
 * fromUtm(String, SpatialReference, UtmConversionMode) <br/>
 * toGars(Point) <br/>
 * toGeoRef(Point, int) <br/>
 * toLatitudeLongitude(Point, LatitudeLongitudeFormat, int)<br/>
 * toMgrs(Point, MgrsConversionMode, int, boolean)<br/>
 * toUsng(Point, int, boolean) <br/>
 * toUtm(Point, UtmConversionMode, boolean) <br/>
 */
public final class CoordinateFormatter {

  /**
   * Supported Global Area Reference System (GARS) conversion modes. <br/>
   */
  public enum GarsConversionMode {
    /** Use the lower left corner to represent the cell. <br/> **/
    LOWER_LEFT,
    /** Use the cell's center point. <br/> **/
    CENTER
  }

  /**
   * Supported Military Grid Reference System (MGRS) conversion modes. <br/>
   */
  public enum MgrsConversionMode {
    /**
     * Conversion will be done automatically. <br/>
     **/
    AUTOMATIC,
    /**
     * A point that lies on the 180 meridian will be written in the zone to the east (new standard).
     */
    NEW_180_IN_ZONE_01,
    /**
     * A point that lies on the 180 meridian will be written in zone 60 (new standard). <br/>
     **/
    NEW_180_IN_ZONE_60,
    /**
     * A point that lies on the 180 meridian will be written in the zone to the east (old standard). <br/>
     **/
    OLD_180_IN_ZONE_01,
    /**
     * A point that lies on the 180 meridian will be written in zone 60 (old standard). <br/>
     **/
    OLD_180_IN_ZONE_60
  }

  /**
   * Supported Universal Transverse Mercator (UTM) conversion modes. <br/>
   */
  public enum UtmConversionMode {
    /** Latitude band indicator letter is used. <br/> **/
    LATITUDE_BAND_INDICATORS,
    /** North-south indicator letter is used. <br/> **/
    NORTH_SOUTH_INDICATORS
  }

  /** Supported Latitude Longitude conversion formats. <br/> **/
  public enum LatitudeLongitudeFormat {
    /** Output a string like 34.2969 and -118.2019 for a point located at Los Angeles. <br/> **/
    DECIMAL_DEGREES,
    /**
     * Output is a string like 34 17.814' and -118 12.114' for a point located at Los Angeles. <br/>
     **/
    DEGREES_DECIMAL_MINUTES,
    /**
     * Output is a string like 34 17 48.83 and -118 12 6.83 for a point located at Los Angeles.
     **/
    DEGREES_MINUTES_SECONDS
  }

  /**
   * Converts a point from a Global Area Reference System string to a point with the specified spatial reference and
   * conversion mode.
   *
   * @param gars           point in Global Area Reference System string format
   * @param spatialRef     spatial reference for the converted geometry, may be null
   * @param conversionMode the conversion mode for the conversion
   * @return point converted from a Global Area Reference System string
   */
  public static final Point fromGars(String gars, SpatialReference spatialRef, GarsConversionMode conversionMode) {
    // The exception names the string "coordinates" in every from* method, whatever the parameter
    // is called.
    Preconditions.checkNotNull(gars, "coordinates");
    // No default mode is applied. Every from* method that takes a mode requires one.
    Preconditions.checkNotNull(conversionMode, "conversionMode");

    // A null spatialRef is passed to the core as null. The result's spatial reference is then
    // whatever the core chooses.
    return Point
        .createFromInternal(CoreCoordinateFormatter.fromGars(gars, spatialRef != null ? spatialRef.getInternal() : null,
            CoreConverter.toCoreGarsConversionMode(conversionMode)));
  }

  /**
   * Converts a geographic coordinate string in World Geographic Reference System (GEOREF) format to a Point geometry.
   *
   * @param georef       point in GEOREF format
   * @param spatialRef   spatial reference, may be null
   * @return point converted from a GEOREF string
   */
  public static final Point fromGeoRef(String georef, SpatialReference spatialRef) {
    // Only the string is required. A null spatial reference is allowed and passed through.
    Preconditions.checkNotNull(georef, "coordinates");

    return Point
        .createFromInternal(CoreCoordinateFormatter.fromGeoRef(georef, spatialRef != null ? spatialRef.getInternal() : null));
  }

  /**
   * Converts a geographic coordinate string containing latitude and longitude coordinates into a Point geometry.
   *
   * @param latitudeLongitude point in Latitude-Longitude format
   * @param spatialRef        spatial reference, may be null
   * @return point converted from a Latitude-Longitude string
   */
  public static final Point fromLatitudeLongitude(String latitudeLongitude, SpatialReference spatialRef) {
    // The format, whether decimal degrees, degrees and decimal minutes, or degrees minutes
    // seconds, is not passed in. The core reads it from the string itself.
    Preconditions.checkNotNull(latitudeLongitude, "coordinates");
    return Point.createFromInternal(CoreCoordinateFormatter
        .fromLatitudeLongitude(latitudeLongitude, spatialRef != null ? spatialRef.getInternal() : null));
  }

  /**
   * Converts a geographic coordinate string (MGRS) to a Point geometry with the specified conversion mode.
   *
   * @param mgrs           point in MGRS format
   * @param spatialRef     spatial reference, may be null
   * @param conversionMode The conversion mode for the conversion
   * @return point converted from a MGRS string
   */
  public static final Point fromMgrs(String mgrs, SpatialReference spatialRef, MgrsConversionMode conversionMode) {
    Preconditions.checkNotNull(mgrs, "coordinates");
    // The mode decides how points on the 180 meridian are read, so the same string can give
    // different points under different modes.
    Preconditions.checkNotNull(conversionMode, "conversionMode");

    return Point
        .createFromInternal(CoreCoordinateFormatter.fromMgrs(mgrs, spatialRef != null ? spatialRef.getInternal() : null,
            CoreConverter.toCoreMgrsConversionMode(conversionMode)));
  }

  /**
   * Converts a geographic String coordinate string(USNG) into a Point geometry.
   *
   * @param usng         point in USNG format
   * @param spatialRef   spatial reference, may be null
   * @return point converted from a USNG string
   */
  public static final Point fromUsng(String usng, SpatialReference spatialRef) {
    // USNG takes no conversion mode, unlike MGRS.
    Preconditions.checkNotNull(usng, "coordinates");

    return Point
        .createFromInternal(CoreCoordinateFormatter.fromUsng(usng, spatialRef != null ? spatialRef.getInternal() : null));
  }

  /**
   * Converts a geographic String coordinate string (UTM) to a Point geometry with the specified conversion mode.
   *
   * @param utm            point in UTM format
   * @param spatialRef     spatial reference, may be null
   * @param conversionMode The conversion mode for the conversion
   * @return point converted from a UTM string
   */
  public static final Point fromUtm(String utm, SpatialReference spatialRef, UtmConversionMode conversionMode) {
    Preconditions.checkNotNull(utm, "coordinates");
    // The mode tells the core whether the letter after the zone is a latitude band or a
    // hemisphere. A mismatch with the string changes the result.
    Preconditions.checkNotNull(conversionMode, "conversionMode");

    return Point
        .createFromInternal(CoreCoordinateFormatter.fromUtm(utm, spatialRef != null ? spatialRef.getInternal() : null,
            CoreConverter.toCoreUtmConversionMode(conversionMode)));
  }

  /**
   * Converts a Point geometry to a GARS string representation.
   *
   * @param point point to be converted to a Global Area Reference System string
   * @return Global Area Reference System string representation of the input point
   */
  public static final String toGars(Point point) {
    // GARS output takes no precision or spacing options, so the point is the only argument.
    Preconditions.checkNotNull(point, "point");

    return CoreCoordinateFormatter.toGars(point.getInternal());
  }

  /**
   * Converts a Point geometry to a World Geographic Reference System (GEOREF) grid string.
   *
   * @param point     point to be converted into a georef string
   * @param precision number of digits after the two letter portion, ranging from 0-9
   * @return georef coordinate as a string
   */
  public static final String toGeoRef(Point point, int precision) {
    Preconditions.checkNotNull(point, "point");
    // Precision is range-checked here, from 0 to 9 as documented, before the native call. The core
    // is never asked for an unsupported digit count.
    Preconditions.checkRange(precision, "precision", 0L, 9L);

    return CoreCoordinateFormatter.toGeoRef(point.getInternal(), precision);
  }

  /**
   * Converts a Point geometry to a geographic coordinate string containing latitude and longitude coordinates.
   *
   * @param point                   point to be converted into a latitude-longitude string
   * @param latitudeLongitudeFormat the output format for the latitude and longitude
   * @param decimalPlaces           the number of decimal places for the output string, ranging from 0-16
   * @return Latitude-Longitude coordinates as a string
   */
  public static final String toLatitudeLongitude(Point point, LatitudeLongitudeFormat latitudeLongitudeFormat,
      int decimalPlaces) {
    Preconditions.checkNotNull(point, "point");
    Preconditions.checkNotNull(latitudeLongitudeFormat, "latitudeLongitudeFormat");
    // decimalPlaces runs from 0 to 16. For example, DECIMAL_DEGREES with 4 gives output like
    // 34.2969.
    Preconditions.checkRange(decimalPlaces, "decimalPlaces", 0L, 16L);

    return CoreCoordinateFormatter.toLatitudeLongitude(point.getInternal(),
        CoreConverter.toCoreLatitudeLongitudeFormat(latitudeLongitudeFormat), decimalPlaces);
  }

  /**
   * Converts a Point geometry (in latitude-longitude form) to an MGRS string with the specified conversion mode,
   * precision, and addSpaces arguments.
   *
   * @param point          point to be converted into an MGRS string
   * @param conversionMode conversion mode to be used for the conversion
   * @param precision      precision of the output MGRS grid, ranging from 0-8
   * @param addSpaces      boolean that determines whether or not spaces are added between the components of an MGRS
   *                       string
   * @return a MGRS coordinate as a string
   */
  public static final String toMgrs(Point point, MgrsConversionMode conversionMode, int precision, boolean addSpaces) {
    Preconditions.checkNotNull(point, "point");
    Preconditions.checkNotNull(conversionMode, "conversionMode");
    // Precision runs from 0 to 8 as documented. It is the same bound as toUsng, and narrower than
    // toGeoRef's 0 to 9.
    Preconditions.checkRange(precision, "precision", 0L, 8L);

    return CoreCoordinateFormatter.toMgrs(point.getInternal(), CoreConverter.toCoreMgrsConversionMode(conversionMode),
        precision, addSpaces);
  }

  /**
   * Converts a Point geometry to a USNG string.
   * <p> The USNG coordinate components will optionally be separated by a space.
   *
   * @param point     point to be converted into a USNG string
   * @param precision precision of the output grid, ranging from 0-8
   * @param addSpaces boolean that determines whether or not spaces are added between the components of a USNG string
   * @return USNG coordinate as a string
   */
  public static final String toUsng(Point point, int precision, boolean addSpaces) {
    Preconditions.checkNotNull(point, "point");
    // Same 0 to 8 bound as toMgrs. addSpaces is a primitive and needs no check.
    Preconditions.checkRange(precision, "precision", 0L, 8L);

    return CoreCoordinateFormatter.toUsng(point.getInternal(), precision, addSpaces);
  }

  /**
   * Converts a Point geometry to a UTM string.
   * <p> The UTM coordinate components will optionally be separated by a space. The conversion mode parameter specifies
   * if the latitude band indicator or the north-south hemisphere indicator will be used in the output string.
   *
   * @param point          point to be converted into a UTM string
   * @param conversionMode conversionMode to be used for the conversion
   * @param addSpaces      boolean that determines whether or not spaces are added between the components of a UTM
   *                       string
   * @return UTM coordinate as a string
   */
  public static final String toUtm(Point point, UtmConversionMode conversionMode, boolean addSpaces) {
    Preconditions.checkNotNull(point, "point");
    Preconditions.checkNotNull(conversionMode, "conversionMode");

    // UTM has no precision parameter. Only the mode and the spacing affect the output.
    return CoreCoordinateFormatter.toUtm(point.getInternal(), CoreConverter.toCoreUtmConversionMode(conversionMode),
        addSpaces);
  }
}
