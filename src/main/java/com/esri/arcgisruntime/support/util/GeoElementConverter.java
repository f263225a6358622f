/*
 * Converts between the Java GeoElement objects and the engine's element objects by delegating each
 * conversion to ArrayConverter; only toCore checks for null itself.
 */
package com.esri.arcgisruntime.support.util;

import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.mapping.GeoElement;

/**
 * Converts geo elements (features, graphics...) to and from the core element that holds them.
 */
public final class GeoElementConverter {

  private GeoElementConverter() {
  }

  public static CoreElement toCore(GeoElement geoElement) {
    // A null element gives null without calling the converter.
    return geoElement != null ? ArrayConverter.toCoreElement(geoElement) : null;
  }

  public static GeoElement fromCore(CoreElement coreElement) {
    return ArrayConverter.fromCoreElement(coreElement);
  }

  public static CoreVector toCoreVector(Iterable<? extends GeoElement> geoElements) {
    // GeoElement.class tells the converter the element type of the engine vector.
    return ArrayConverter.toCoreVector(geoElements, GeoElement.class);
  }
}
