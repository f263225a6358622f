/*
 * toJson gives the JSON text; the two maps return keys that were read but not mapped to members.
 */
package com.esri.arcgisruntime.io;

import java.util.Map;

/**
 * An object that can be written to JSON; unknown and unsupported JSON keys are kept.
 */
public interface JsonSerializable {

  String toJson();

  Map<String, Object> getUnknownJson();

  Map<String, Object> getUnsupportedJson();
}
