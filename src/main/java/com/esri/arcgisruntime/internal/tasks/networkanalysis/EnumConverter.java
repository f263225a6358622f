/*
 * Static convert overloads move values between API enums and core enums, each delegating to
 * CoreConverter.mapEnum with the target enum class. Java chooses the overload from the argument's
 * static type, so one method name serves every pair and both directions. A bare null argument
 * matches many overloads and does not compile without a cast to the source type. Most types
 * convert both ways; voice guidance types convert only from core to API.
 */
package com.esri.arcgisruntime.internal.tasks.networkanalysis;

import com.esri.arcgisruntime.impl.util.CoreConverter;

/**
 * Converts the network-analysis and navigation enums between the API and the core, one convert overload per
 * pair, by constant name (CoreConverter.mapEnum).
 */
public final class EnumConverter {

  /**
   * The private constructor keeps the class from being instantiated, since it only groups static
   * methods.
   */
  private EnumConverter() {
  }

  /**
   * The API-to-core overloads for these five types come first; their core-to-API partners follow
   * as a group, so when adding a type, search by type name rather than by position.
   */
  public static com.esri.arcgisruntime.internal.jni.BarrierType convert(com.esri.arcgisruntime.tasks.networkanalysis.BarrierType value) {
    return CoreConverter.mapEnum(value, com.esri.arcgisruntime.internal.jni.BarrierType.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CurbApproach convert(com.esri.arcgisruntime.tasks.networkanalysis.CurbApproach value) {
    return CoreConverter.mapEnum(value, com.esri.arcgisruntime.internal.jni.CurbApproach.class);
  }

  public static com.esri.arcgisruntime.internal.jni.LocationStatus convert(com.esri.arcgisruntime.tasks.networkanalysis.LocationStatus value) {
    return CoreConverter.mapEnum(value, com.esri.arcgisruntime.internal.jni.LocationStatus.class);
  }

  /**
   * The reverse conversion for overlap geometry is further down with the other core-to-API
   * overloads, not next to this one.
   */
  public static com.esri.arcgisruntime.internal.jni.ServiceAreaOverlapGeometry convert(com.esri.arcgisruntime.tasks.networkanalysis.ServiceAreaOverlapGeometry value) {
    return CoreConverter.mapEnum(value, com.esri.arcgisruntime.internal.jni.ServiceAreaOverlapGeometry.class);
  }

  public static com.esri.arcgisruntime.internal.jni.TravelDirection convert(com.esri.arcgisruntime.tasks.networkanalysis.TravelDirection value) {
    return CoreConverter.mapEnum(value, com.esri.arcgisruntime.internal.jni.TravelDirection.class);
  }

  /**
   * Each core-to-API overload passes the API class named in its return type, so the return type
   * and the class literal must be changed together.
   */
  public static com.esri.arcgisruntime.tasks.networkanalysis.BarrierType convert(com.esri.arcgisruntime.internal.jni.BarrierType value) {
    return CoreConverter.mapEnum(value, com.esri.arcgisruntime.tasks.networkanalysis.BarrierType.class);
  }

  public static com.esri.arcgisruntime.tasks.networkanalysis.CurbApproach convert(com.esri.arcgisruntime.internal.jni.CurbApproach value) {
    return CoreConverter.mapEnum(value, com.esri.arcgisruntime.tasks.networkanalysis.CurbApproach.class);
  }

  public static com.esri.arcgisruntime.tasks.networkanalysis.LocationStatus convert(com.esri.arcgisruntime.internal.jni.LocationStatus value) {
    return CoreConverter.mapEnum(value, com.esri.arcgisruntime.tasks.networkanalysis.LocationStatus.class);
  }

  /**
   * The rerouting strategy enum is nested inside RouteTracker, so both of its overloads name the
   * outer class in the type.
   */
  public static com.esri.arcgisruntime.internal.jni.ReroutingStrategy convert(com.esri.arcgisruntime.navigation.RouteTracker.ReroutingStrategy value) {
    return CoreConverter.mapEnum(value, com.esri.arcgisruntime.internal.jni.ReroutingStrategy.class);
  }

  public static com.esri.arcgisruntime.navigation.RouteTracker.ReroutingStrategy convert(com.esri.arcgisruntime.internal.jni.ReroutingStrategy value) {
    return CoreConverter.mapEnum(value, com.esri.arcgisruntime.navigation.RouteTracker.ReroutingStrategy.class);
  }

  public static com.esri.arcgisruntime.tasks.networkanalysis.ServiceAreaOverlapGeometry convert(com.esri.arcgisruntime.internal.jni.ServiceAreaOverlapGeometry value) {
    return CoreConverter.mapEnum(value, com.esri.arcgisruntime.tasks.networkanalysis.ServiceAreaOverlapGeometry.class);
  }

  public static com.esri.arcgisruntime.tasks.networkanalysis.TravelDirection convert(com.esri.arcgisruntime.internal.jni.TravelDirection value) {
    return CoreConverter.mapEnum(value, com.esri.arcgisruntime.tasks.networkanalysis.TravelDirection.class);
  }

  /**
   * For the Core-prefixed types, each pair lists core to API first and API to core second; the
   * class names differ only by that prefix, so the pairing comes from the parameter and return
   * types.
   */
  public static com.esri.arcgisruntime.navigation.DestinationStatus convert(com.esri.arcgisruntime.internal.jni.CoreDestinationStatus value) {
    return CoreConverter.mapEnum(value, com.esri.arcgisruntime.navigation.DestinationStatus.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreDestinationStatus convert(com.esri.arcgisruntime.navigation.DestinationStatus value) {
    return CoreConverter.mapEnum(value, com.esri.arcgisruntime.internal.jni.CoreDestinationStatus.class);
  }

  /**
   * Cutoff geometry and polygon detail follow the same core-first pair order as destination
   * status.
   */
  public static com.esri.arcgisruntime.tasks.networkanalysis.ServiceAreaPolygonCutoffGeometry convert(com.esri.arcgisruntime.internal.jni.CoreServiceAreaPolygonCutoffGeometry value) {
    return CoreConverter.mapEnum(value, com.esri.arcgisruntime.tasks.networkanalysis.ServiceAreaPolygonCutoffGeometry.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreServiceAreaPolygonCutoffGeometry convert(com.esri.arcgisruntime.tasks.networkanalysis.ServiceAreaPolygonCutoffGeometry value) {
    return CoreConverter.mapEnum(value, com.esri.arcgisruntime.internal.jni.CoreServiceAreaPolygonCutoffGeometry.class);
  }

  public static com.esri.arcgisruntime.tasks.networkanalysis.ServiceAreaPolygonDetail convert(com.esri.arcgisruntime.internal.jni.CoreServiceAreaPolygonDetail value) {
    return CoreConverter.mapEnum(value, com.esri.arcgisruntime.tasks.networkanalysis.ServiceAreaPolygonDetail.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreServiceAreaPolygonDetail convert(com.esri.arcgisruntime.tasks.networkanalysis.ServiceAreaPolygonDetail value) {
    return CoreConverter.mapEnum(value, com.esri.arcgisruntime.internal.jni.CoreServiceAreaPolygonDetail.class);
  }

  /**
   * Attribute units switch back to API-to-core first; from here on each type's two directions sit
   * next to each other.
   */
  public static com.esri.arcgisruntime.internal.jni.AttributeUnit convert(com.esri.arcgisruntime.tasks.networkanalysis.AttributeUnit value) {
    return CoreConverter.mapEnum(value, com.esri.arcgisruntime.internal.jni.AttributeUnit.class);
  }

  public static com.esri.arcgisruntime.tasks.networkanalysis.AttributeUnit convert(com.esri.arcgisruntime.internal.jni.AttributeUnit value) {
    return CoreConverter.mapEnum(value, com.esri.arcgisruntime.tasks.networkanalysis.AttributeUnit.class);
  }

  /**
   * Maneuver types, message types, directions styles, route shape types and start time usage all
   * follow this API-then-core pair layout.
   */
  public static com.esri.arcgisruntime.internal.jni.DirectionManeuverType convert(com.esri.arcgisruntime.tasks.networkanalysis.DirectionManeuverType value) {
    return CoreConverter.mapEnum(value, com.esri.arcgisruntime.internal.jni.DirectionManeuverType.class);
  }

  public static com.esri.arcgisruntime.tasks.networkanalysis.DirectionManeuverType convert(com.esri.arcgisruntime.internal.jni.DirectionManeuverType value) {
    return CoreConverter.mapEnum(value, com.esri.arcgisruntime.tasks.networkanalysis.DirectionManeuverType.class);
  }

  public static com.esri.arcgisruntime.internal.jni.DirectionMessageType convert(com.esri.arcgisruntime.tasks.networkanalysis.DirectionMessageType value) {
    return CoreConverter.mapEnum(value, com.esri.arcgisruntime.internal.jni.DirectionMessageType.class);
  }

  public static com.esri.arcgisruntime.tasks.networkanalysis.DirectionMessageType convert(com.esri.arcgisruntime.internal.jni.DirectionMessageType value) {
    return CoreConverter.mapEnum(value, com.esri.arcgisruntime.tasks.networkanalysis.DirectionMessageType.class);
  }

  public static com.esri.arcgisruntime.internal.jni.DirectionsStyle convert(com.esri.arcgisruntime.tasks.networkanalysis.DirectionsStyle value) {
    return CoreConverter.mapEnum(value, com.esri.arcgisruntime.internal.jni.DirectionsStyle.class);
  }

  public static com.esri.arcgisruntime.tasks.networkanalysis.DirectionsStyle convert(com.esri.arcgisruntime.internal.jni.DirectionsStyle value) {
    return CoreConverter.mapEnum(value, com.esri.arcgisruntime.tasks.networkanalysis.DirectionsStyle.class);
  }

  public static com.esri.arcgisruntime.internal.jni.RouteShapeType convert(com.esri.arcgisruntime.tasks.networkanalysis.RouteShapeType value) {
    return CoreConverter.mapEnum(value, com.esri.arcgisruntime.internal.jni.RouteShapeType.class);
  }

  public static com.esri.arcgisruntime.tasks.networkanalysis.RouteShapeType convert(com.esri.arcgisruntime.internal.jni.RouteShapeType value) {
    return CoreConverter.mapEnum(value, com.esri.arcgisruntime.tasks.networkanalysis.RouteShapeType.class);
  }

  public static com.esri.arcgisruntime.internal.jni.StartTimeUsage convert(com.esri.arcgisruntime.tasks.networkanalysis.StartTimeUsage value) {
    return CoreConverter.mapEnum(value, com.esri.arcgisruntime.internal.jni.StartTimeUsage.class);
  }

  public static com.esri.arcgisruntime.tasks.networkanalysis.StartTimeUsage convert(com.esri.arcgisruntime.internal.jni.StartTimeUsage value) {
    return CoreConverter.mapEnum(value, com.esri.arcgisruntime.tasks.networkanalysis.StartTimeUsage.class);
  }

  /**
   * Voice guidance types convert only from core to API in this class, and the core enum carries
   * the Core prefix while the API enum is nested in VoiceGuidance.
   */
  public static com.esri.arcgisruntime.navigation.VoiceGuidance.Type convert(com.esri.arcgisruntime.internal.jni.CoreVoiceGuidanceType value) {
    return CoreConverter.mapEnum(value, com.esri.arcgisruntime.navigation.VoiceGuidance.Type.class);
  }
}
