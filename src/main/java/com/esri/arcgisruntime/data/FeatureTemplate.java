package com.esri.arcgisruntime.data;



import com.esri.arcgisruntime.impl.util.DictionaryMap;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreFeatureTemplate;

import java.util.Collections;
import java.util.Map;

/**
 * Read-only view of a CoreFeatureTemplate. Only the prototype attributes are cached; the other
 * getters read from the core on every call.
 */
public final class FeatureTemplate {

  private final CoreFeatureTemplate mCoreFeatureTemplate;
  private Map<String, Object> mPrototypeAttributes;

  private FeatureTemplate(CoreFeatureTemplate coreFeatureTemplate) {
    mCoreFeatureTemplate = coreFeatureTemplate;
  }

  public static FeatureTemplate createFromInternal(CoreFeatureTemplate coreFeatureTemplate) {
    if (coreFeatureTemplate != null) {
      return new FeatureTemplate(coreFeatureTemplate);
    }
    return null;
  }

  public String getDescription() {
    return mCoreFeatureTemplate.b();
  }

  public DrawingTool getDrawingTool() {
    return CoreConverter.convert(mCoreFeatureTemplate.c());
  }

  public CoreFeatureTemplate getInternal() {
    return mCoreFeatureTemplate;
  }

  public String getName() {
    return mCoreFeatureTemplate.e();
  }

  public Map<String, Object> getPrototypeAttributes() {
    if (mPrototypeAttributes == null) {
      // Wrapped as unmodifiable, so put, remove or clear on the returned map throws
      // UnsupportedOperationException.
      mPrototypeAttributes =
          Collections.unmodifiableMap(new DictionaryMap<>(mCoreFeatureTemplate.f()));
    }
    return mPrototypeAttributes;
  }

  public enum DrawingTool {
    AUTO_COMPLETE_POLYGON,
    CIRCLE,
    DOWN_ARROW,
    ELLIPSE,
    FREEHAND,
    LEFT_ARROW,
    LINE,
    NONE,
    POINT,
    POLYGON,
    RECTANGLE,
    RIGHT_ARROW,
    TEXT,
    TRIANGLE,
    UP_ARROW,
    UNKNOWN
  }

}
