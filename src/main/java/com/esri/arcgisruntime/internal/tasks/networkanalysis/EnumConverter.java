package com.esri.arcgisruntime.internal.tasks.networkanalysis;

import com.esri.arcgisruntime.impl.util.CoreConverter;

/**
 * Converts the network-analysis and navigation enums between the API and the core, one convert overload per
 * pair, by constant name (CoreConverter.mapEnum).
 */
public final class EnumConverter {

  private EnumConverter() {
  }

  public static com.esri.arcgisruntime.internal.jni.BarrierType convert(com.esri.arcgisruntime.tasks.networkanalysis.BarrierType value) {
    return CoreConverter.mapEnum(value, com.esri.arcgisruntime.internal.jni.BarrierType.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CurbApproach convert(com.esri.arcgisruntime.tasks.networkanalysis.CurbApproach value) {
    return CoreConverter.mapEnum(value, com.esri.arcgisruntime.internal.jni.CurbApproach.class);
  }

  public static com.esri.arcgisruntime.internal.jni.LocationStatus convert(com.esri.arcgisruntime.tasks.networkanalysis.LocationStatus value) {
    return CoreConverter.mapEnum(value, com.esri.arcgisruntime.internal.jni.LocationStatus.class);
  }

  public static com.esri.arcgisruntime.internal.jni.ServiceAreaOverlapGeometry convert(com.esri.arcgisruntime.tasks.networkanalysis.ServiceAreaOverlapGeometry value) {
    return CoreConverter.mapEnum(value, com.esri.arcgisruntime.internal.jni.ServiceAreaOverlapGeometry.class);
  }

  public static com.esri.arcgisruntime.internal.jni.TravelDirection convert(com.esri.arcgisruntime.tasks.networkanalysis.TravelDirection value) {
    return CoreConverter.mapEnum(value, com.esri.arcgisruntime.internal.jni.TravelDirection.class);
  }

  public static com.esri.arcgisruntime.tasks.networkanalysis.BarrierType convert(com.esri.arcgisruntime.internal.jni.BarrierType value) {
    return CoreConverter.mapEnum(value, com.esri.arcgisruntime.tasks.networkanalysis.BarrierType.class);
  }

  public static com.esri.arcgisruntime.tasks.networkanalysis.CurbApproach convert(com.esri.arcgisruntime.internal.jni.CurbApproach value) {
    return CoreConverter.mapEnum(value, com.esri.arcgisruntime.tasks.networkanalysis.CurbApproach.class);
  }

  public static com.esri.arcgisruntime.tasks.networkanalysis.LocationStatus convert(com.esri.arcgisruntime.internal.jni.LocationStatus value) {
    return CoreConverter.mapEnum(value, com.esri.arcgisruntime.tasks.networkanalysis.LocationStatus.class);
  }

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

}
