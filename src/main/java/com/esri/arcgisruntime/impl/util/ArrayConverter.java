/*
 * Java collections go to the core element by element: toCoreVector, toCoreArray and
 * toCoreDictionary fix the core element type from the given classes and convert each value through
 * toCoreElement. fromCoreElement maps the other way. Boxed primitives, strings and Calendar use
 * fixed branches in both directions. Every other object takes the reflective path, and the
 * createFromInternal methods that path finds are cached per core class in a concurrent map shared
 * by all threads.
 */
package com.esri.arcgisruntime.impl.util;

import com.esri.arcgisruntime.internal.jni.ArrayBuilderType;
import com.esri.arcgisruntime.internal.jni.CoreArray;
import com.esri.arcgisruntime.internal.jni.CoreArrayBuilder;
import com.esri.arcgisruntime.internal.jni.CoreDateTime;
import com.esri.arcgisruntime.internal.jni.CoreDictionary;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreVector;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Converts between Java values and core containers/elements. An API object goes into an element through its
 * getInternal() core object and the CoreElement.fromXxx factory that takes that core type; an element comes
 * back through the CoreElement getter named after its object type and the API class's
 * createFromInternal factory for the returned core type.
 */
public final class ArrayConverter {

  /** API packages that hold the createFromInternal wrappers of core objects. */
  private static final String[] API_PACKAGES = { "arcgisservices", "concurrent", "data", "geoanalysis", "geometry",
      "hydrography", "layers", "location", "mapping", "mapping.floor", "mapping.popup", "mapping.view",
      "navigation", "ogc.kml", "ogc.wfs", "ogc.wms", "ogc.wmts", "ogc", "portal", "raster", "symbology",
      "tasks", "tasks.geocode", "tasks.geodatabase", "tasks.geoprocessing", "tasks.networkanalysis",
      "tasks.offlinemap", "tasks.tilecache", "tasks.vectortilecache", "utilitynetworks", "" };

  /** Acronyms the core spells in capitals and the API in camel case (CoreKMLNode -> KmlNode). */
  private static final String[] ACRONYMS = { "WMTS", "KML", "WMS", "WFS", "OGC", "ENC", "GUID", "NMEA" };

  /** Core types whose API class name is not the core name without its prefix. */
  private static final Map<String, String> API_NAMES = new HashMap<>();

  static {
    // Values carry a package path and use $ for nested classes, the binary name Class.forName
    // expects; because they contain a dot, findWrapper tries each once directly under
    // com.esri.arcgisruntime instead of in every package.
    API_NAMES.put("CoreJobMessage", "concurrent.Job$Message");
    API_NAMES.put("CoreError", "ArcGISRuntimeException");
    API_NAMES.put("CoreDistanceSymbolRange", "symbology.DistanceCompositeSceneSymbol$Range");
    API_NAMES.put("CoreUniqueValue", "symbology.UniqueValueRenderer$UniqueValue");
    API_NAMES.put("CoreLocation", "location.LocationDataSource$Location");
    API_NAMES.put("Polyline2", "geometry.Polyline");
  }

  /**
   * Holds only classes for which a wrapper was found; a core class with none is searched again on
   * every wrap.
   */
  private static final Map<Class<?>, Method> WRAPPERS = new ConcurrentHashMap<>();

  private ArrayConverter() {
  }

  public static CoreVector toCoreVector(Iterable<?> values, Class<?> valueClass) {
    if (values == null) {
      return null;
    }
    CoreVector coreVector = new CoreVector(toArrayBuilderType(valueClass));
    // An empty iterable gives an empty vector of the requested type; a value that cannot be
    // converted throws midway through.
    for (Object value : values) {
      coreVector.add(toCoreElement(value));
    }
    return coreVector;
  }

  public static CoreArray toCoreArray(Iterable<?> values, Class<?> valueClass) {
    if (values == null) {
      return null;
    }
    CoreArrayBuilder builder = CoreArray.createBuilder(toArrayBuilderType(valueClass));
    for (Object value : values) {
      builder.add(toCoreElement(value));
    }
    return builder.moveToArray();
  }

  public static CoreDictionary toCoreDictionary(Map<?, ?> map, Class<?> keyClass, Class<?> valueClass) {
    if (map == null) {
      return null;
    }
    // Key and value types come from the classes, not the entries, so an Object value class gives a
    // VARIANT dictionary that can hold mixed values.
    CoreDictionary coreDictionary = new CoreDictionary(toArrayBuilderType(keyClass), toArrayBuilderType(valueClass));
    for (Map.Entry<?, ?> entry : map.entrySet()) {
      coreDictionary.insert(toCoreElement(entry.getKey()), toCoreElement(entry.getValue()));
    }
    return coreDictionary;
  }

  /**
   * A read-only map over a core dictionary.
   */
  public static <K, V> Map<K, V> toMap(CoreDictionary coreDictionary) {
    return coreDictionary != null ? new DictionaryMap<K, V>(coreDictionary) : null;
  }

  @SuppressWarnings("unchecked")
  public static <T> T[] toArray(Iterable<? extends T> values, Class<T> valueClass) {
    if (values == null) {
      return null;
    }
    List<T> list = new ArrayList<>();
    for (T value : values) {
      list.add(value);
    }
    // The list is filled first to learn the size; Array.newInstance makes an array of valueClass
    // itself, so the returned T[] has that runtime type, and empty input gives a zero-length
    // array.
    return list.toArray((T[]) Array.newInstance(valueClass, list.size()));
  }

  /**
   * The core element type for values of the given API class: Double -> FLOAT64, Integer -> INT32,
   * Calendar -> DATETIME, any other class by its simple name in capitals (Feature -> FEATURE).
   */
  static ArrayBuilderType toArrayBuilderType(Class<?> valueClass) {
    String name;
    if (valueClass == Double.class) {
      name = "FLOAT64";
    } else if (valueClass == Float.class) {
      name = "FLOAT32";
    } else if (valueClass == Integer.class) {
      name = "INT32";
    } else if (valueClass == Long.class) {
      name = "INT64";
    } else if (valueClass == Short.class) {
      name = "INT16";
    } else if (valueClass == Byte.class) {
      name = "INT8";
    } else if (valueClass == Boolean.class) {
      name = "BOOL";
    } else if (Calendar.class.isAssignableFrom(valueClass)) {
      name = "DATETIME";
    } else if (valueClass == Object.class) {
      name = "VARIANT";
    } else {
      // Point would give POINT; valueOf throws IllegalArgumentException when no constant has the
      // capitalized simple name.
      name = valueClass.getSimpleName().toUpperCase();
    }
    return ArrayBuilderType.valueOf(name);
  }

  public static CoreElement toCoreElement(Object value) {
    if (value == null) {
      // A null value becomes an empty element rather than null.
      return new CoreElement();
    }
    if (value instanceof CoreElement) {
      return (CoreElement) value;
    }
    if (value instanceof String) {
      return CoreElement.fromString((String) value);
    }
    if (value instanceof Boolean) {
      return CoreElement.fromBool((Boolean) value);
    }
    if (value instanceof Double) {
      return CoreElement.fromFloat64((Double) value);
    }
    if (value instanceof Float) {
      return CoreElement.fromFloat32((Float) value);
    }
    if (value instanceof Integer) {
      return CoreElement.fromInt32((Integer) value);
    }
    if (value instanceof Long) {
      return CoreElement.fromInt64((Long) value);
    }
    if (value instanceof Short) {
      return CoreElement.fromInt16((Short) value);
    }
    if (value instanceof Byte) {
      return CoreElement.fromInt8((Byte) value);
    }
    if (value instanceof Calendar) {
      // Only the instant in milliseconds is carried; the Calendar's time zone is not.
      return CoreElement.fromDateTime(CoreDateTime.fromMillis(((Calendar) value).getTimeInMillis()));
    }
    Object core = value;
    try {
      // A value with a public getInternal() is replaced by its core object; without one, the value
      // itself is matched against the factories below.
      Method getInternal = value.getClass().getMethod("getInternal");
      core = getInternal.invoke(value);
    } catch (ReflectiveOperationException e) {
      // the value is a core object itself
    }
    Method factory = null;
    for (Method method : CoreElement.class.getMethods()) {
      Class<?>[] parameters = method.getParameterTypes();
      // A factory qualifies when it is a static from method with one parameter that accepts the
      // core object and returns CoreElement. A later match replaces the current one only when its
      // parameter type is the same or narrower. So for a core class C extending B, a factory
      // taking C beats one taking B in whatever order getMethods lists them. A null core object
      // matches none.
      if (Modifier.isStatic(method.getModifiers()) && method.getName().startsWith("from") && parameters.length == 1
          && method.getReturnType() == CoreElement.class && core != null && parameters[0].isInstance(core)
          && (factory == null || factory.getParameterTypes()[0].isAssignableFrom(parameters[0]))) {
        factory = method;
      }
    }
    if (factory == null) {
      throw new IllegalArgumentException("Cannot convert " + value.getClass().getName() + " to a core element");
    }
    try {
      return (CoreElement) factory.invoke(null, core);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * The Java value of a core element: primitives and strings as boxed values, dates as Calendar, arrays as
   * lists, core objects wrapped in their API class. An empty element gives null.
   */
  @SuppressWarnings("unchecked")
  public static <T> T fromCoreElement(CoreElement coreElement) {
    if (coreElement == null) {
      return null;
    }
    ArrayBuilderType type = coreElement.getObjectType();
    if (type == null) {
      return null;
    }
    String name = type.name();
    switch (name) {
      case "STRING":
        return (T) coreElement.getString();
      case "BOOL":
        return (T) Boolean.valueOf(coreElement.getBool());
      case "FLOAT64":
        return (T) Double.valueOf(coreElement.getFloat64());
      case "FLOAT32":
        return (T) Float.valueOf(coreElement.getFloat32());
      case "INT64":
        return (T) Long.valueOf(coreElement.getInt64());
      case "INT32":
        return (T) Integer.valueOf(coreElement.getInt32());
      case "INT16":
        return (T) Short.valueOf(coreElement.getInt16());
      case "INT8":
        return (T) Byte.valueOf(coreElement.getInt8());
      // Unsigned types come back in the next wider box (UINT32 as Long, UINT16 as Integer, UINT8
      // as Short); UINT64 stays Long.
      case "UINT64":
        return (T) Long.valueOf(coreElement.getUInt64());
      case "UINT32":
        return (T) Long.valueOf(coreElement.getUInt32());
      case "UINT16":
        return (T) Integer.valueOf(coreElement.getUInt16());
      case "UINT8":
        return (T) Short.valueOf(coreElement.getUInt8());
      case "BYTEBUFFER":
        return (T) coreElement.getBuffer();
      case "DATETIME":
        return (T) CoreConverter.toCalendar(coreElement.getDateTime());
      case "ARRAY":
        return (T) IdListParser.toList(coreElement.getArray());
      case "DICTIONARY":
        return (T) toMap(coreElement.getDictionary());
      case "EMPTY":
      case "NONE":
        return null;
      default:
        // Every other type is read as a core object and wrapped; when no API class is found, the
        // raw core object is returned.
        return (T) wrap(readCore(coreElement, name));
    }
  }

  /**
   * Reads the core object through the CoreElement getter named after the type (GEOMETRY -> getGeometry).
   */
  private static Object readCore(CoreElement coreElement, String typeName) {
    // Underscores are dropped and case ignored, so a type named FEATURE_TABLE would look for a
    // zero-argument getFeatureTable; the first such method wins.
    String getterName = "get" + typeName.replace("_", "");
    for (Method method : CoreElement.class.getMethods()) {
      if (method.getParameterTypes().length == 0 && method.getName().equalsIgnoreCase(getterName)) {
        try {
          return method.invoke(coreElement);
        } catch (ReflectiveOperationException e) {
          throw new IllegalStateException(e);
        }
      }
    }
    throw new UnsupportedOperationException("Element type " + typeName + " is not supported");
  }

  /**
   * Wraps a core object in its API class through that class's static createFromInternal(CoreXxx).
   */
  public static Object wrap(Object core) {
    if (core == null) {
      return null;
    }
    Method factory = WRAPPERS.get(core.getClass());
    if (factory == null) {
      factory = findWrapper(core.getClass());
      if (factory == null) {
        // No wrapper found: the core object itself is returned and nothing is cached.
        return core;
      }
      WRAPPERS.put(core.getClass(), factory);
    }
    try {
      return factory.invoke(null, core);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  private static Method findWrapper(Class<?> coreClass) {
    // The core class is tried first, then each superclass below Object, so a subclass without its
    // own API class can fall back to its parent's wrapper; the factory's parameter must still
    // accept the original class.
    for (Class<?> type = coreClass; type != null && type != Object.class; type = type.getSuperclass()) {
      for (String candidate : apiNames(type.getSimpleName())) {
        // Packages are tried in list order and the first class with a matching factory wins; for
        // CoreError the candidate ArcGISRuntimeException is tried under arcgisservices, concurrent
        // and onward, ending as com.esri.arcgisruntime.ArcGISRuntimeException under the empty last
        // entry.
        for (String apiPackage : API_PACKAGES) {
          // No package prefix for the empty last entry or for a candidate that already names its
          // package.
          String className = "com.esri.arcgisruntime." + (candidate.indexOf('.') < 0 && !apiPackage.isEmpty()
              ? apiPackage + "." : "") + candidate;
          try {
            Class<?> apiClass = Class.forName(className);
            for (Method method : apiClass.getMethods()) {
              if (Modifier.isStatic(method.getModifiers()) && method.getName().equals("createFromInternal")
                  && method.getParameterTypes().length == 1 && method.getParameterTypes()[0].isAssignableFrom(coreClass)) {
                return method;
              }
            }
          } catch (ClassNotFoundException e) {
            // try the next package
          }
          if (candidate.indexOf('.') >= 0) {
            // A dotted candidate names one full class, so retrying it under other packages would
            // build the same name.
            break;
          }
        }
      }
    }
    return null;
  }

  private static List<String> apiNames(String coreName) {
    List<String> names = new ArrayList<>();
    // The listed name comes first, then the plain name: Polyline2 gives geometry.Polyline and then
    // Polyline2, since it has no Core prefix to strip.
    if (API_NAMES.containsKey(coreName)) {
      names.add(API_NAMES.get(coreName));
    }
    String name = coreName.startsWith("Core") ? coreName.substring(4) : coreName;
    names.add(name);
    String camel = name;
    for (String acronym : ACRONYMS) {
      // Each acronym is replaced everywhere and case-sensitively: CoreWMSLayer gives WMSLayer,
      // then WmsLayer.
      camel = camel.replace(acronym, acronym.charAt(0) + acronym.substring(1).toLowerCase());
    }
    // Added only when some acronym changed the name.
    if (!camel.equals(name)) {
      names.add(camel);
    }
    return names;
  }
}
