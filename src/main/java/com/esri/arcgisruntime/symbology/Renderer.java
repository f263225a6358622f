package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.DictionaryMap;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.internal.jni.CoreRenderer;
import com.esri.arcgisruntime.internal.jni.CoreRendererSceneProperties;
import com.esri.arcgisruntime.io.JsonSerializable;
import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.Collections;
import java.util.Map;

/**
 * Renderers determine the symbols used to display features and graphics.
 */
public abstract class Renderer implements JsonSerializable {

  /**
   * This is the native renderer that every getter and setter reads from or writes to. Subclasses
   * supply it through the constructor.
   */
  private final CoreRenderer mCoreRenderer;
  /**
   * Created on first access and reused afterwards.
   */
  private SceneProperties mSceneProperties;
  /**
   * Both JSON maps are built on first access and then the same unmodifiable instance is returned
   * on each call.
   */
  private Map<String, Object> mUnknownJson;
  private Map<String, Object> mUnsupportedJson;

  /**
   * Creates a renderer from a serialized JSON representation of a Renderer.
   *
   * @param json the JSON representation of a Renderer.
   * @return A Renderer.
   */
  public static Renderer fromJson(String json) {
    // An empty json string is rejected here, before it reaches the native parser.
    Preconditions.checkNotEmpty(json, "json");
    // The converter turns the parsed native renderer into its Java wrapper.
    return CoreConverter.convert(CoreRenderer.fromJson(json));
  }

  /**
   * Abstract method for getting a symbol from a feature.
   *
   * @param feature a feature
   * @return a symbol
   */
  public abstract Symbol getSymbol(Feature feature);

  /**
   * Abstract method for getting a symbol from a graphic.
   *
   * @param graphic a graphic
   * @return a symbol
   */
  public abstract Symbol getSymbol(Graphic graphic);

  /**
   * Constructs a renderer from a CoreRenderer.
   *
   * @param coreRenderer the internal Core Renderer
   */
  protected Renderer(CoreRenderer coreRenderer) {
    mCoreRenderer = coreRenderer;
  }

  /**
   * Gets the internal core renderer.
   *
   * @return the internal renderer
   */
  public CoreRenderer getInternal() {
    return mCoreRenderer;
  }

  /**
   * Gets the expression used to determine the rotation angle of a symbol.
   *
   * @return the rotation expression
   */
  public String getRotationExpression() {
    // The rotation expression is read from the native renderer on every call and is not cached.
    return mCoreRenderer.getRotationExpression();
  }


  /**
   * Gets the way graphics are rotated by a renderer.
   *
   * @return rotationType The type of rotation
   */
  public RotationType getRotationType() {
    return CoreConverter.convert(mCoreRenderer.getRotationType());
  }

  /**
   * Gets the scene properties.
   */
  public SceneProperties getSceneProperties() {
    // If the native renderer has no scene properties, createFromInternal returns null. The cache
    // then stays null, and each later call asks the native renderer again.
    if (mSceneProperties == null) {
      mSceneProperties = SceneProperties.createFromInternal(mCoreRenderer.getSceneProperties());
    }
    return mSceneProperties;
  }

  /**
   * Gets the symbol for a feature.
   *
   * @param feature the feature to get the symbol for
   * @param employ  flag passed on to the internal renderer
   * @return the symbol for the feature
   */
  public Symbol getSymbol(Feature feature, boolean employ) {
    // A null feature is rejected here, before feature.getInternal() is reached. The employ flag is
    // passed to the native renderer unchanged.
    Preconditions.checkNotNull(feature, "feature");
    return CoreConverter.convert(mCoreRenderer.getSymbol(feature.getInternal(), employ));
  }

  /**
   * Gets the symbol for a graphic.
   *
   * @param graphic the graphic to get the symbol for
   * @param employ  flag passed on to the internal renderer
   * @return the symbol for the graphic
   */
  public Symbol getSymbol(Graphic graphic, boolean employ) {
    // A null graphic is rejected here, before graphic.getInternal() is reached.
    Preconditions.checkNotNull(graphic, "graphic");
    return CoreConverter.convert(mCoreRenderer.getSymbol(graphic.getInternal(), employ));
  }

  /**
   * Returns JSON key/value pairs that have been read but not recognized. The returned map is
   * unmodifiable.
   *
   * @return a map containing keys (type String) and values
   */
  @Override
  public Map<String, Object> getUnknownJson() {
    if (mUnknownJson == null) {
      // The native dictionary is wrapped once and made read-only, so callers cannot put or remove
      // entries through this map.
      mUnknownJson = Collections.unmodifiableMap(new DictionaryMap<String, Object>(mCoreRenderer
          .getUnknownJson()
      ));
    }
    return mUnknownJson;
  }

  /**
   * Returns JSON key/value pairs that have been read but are not supported. The returned map is
   * unmodifiable.
   *
   * @return a map containing keys (type String) and values
   */
  @Override
  public Map<String, Object> getUnsupportedJson() {
    if (mUnsupportedJson == null) {
      mUnsupportedJson = Collections.unmodifiableMap(new DictionaryMap<String, Object>(mCoreRenderer
          .getUnsupportedJson()
      ));
    }
    return mUnsupportedJson;
  }

  /**
   * Sets the expression used to determine the rotation angle of a symbol.
   *
   * @param expression the rotation expression to be set
   */
  public void setRotationExpression(String expression) {
    mCoreRenderer.setRotationExpression(expression);
  }

  /**
   * Sets the rotation type for symbols rendered by this renderer.
   *
   * @param rotationType the desired way graphics are rotated by a renderer
   * @throws java.lang.IllegalArgumentException if the argument is {@code null}.
   */
  public void setRotationType(RotationType rotationType) {
    // Null is rejected with IllegalArgumentException before it reaches the converter.
    if (rotationType == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null",
          "rotationType"));
    }
    mCoreRenderer.setRotationType(CoreConverter.convert(rotationType));
  }

  /**
   * Returns a serialized JSON representation of a Renderer.
   *
   * @return a String representing JSON
   */
  @Override
  public String toJson() {
    return mCoreRenderer.toJson();
  }

  /**
   * Properties for 3D symbols: extrusion, heading, pitch and roll.
   */
  public static final class SceneProperties {

    /**
     * All getters and setters of this class go through this one native object.
     */
    private final CoreRendererSceneProperties mCoreRendererSceneProperties;

    /**
     * Creates SceneProperties from a native instance.
     *
     * @param coreRendererSceneProperties the native instance
     * @return a SceneProperties instance or null if input instance is null
     */
    public static SceneProperties createFromInternal(CoreRendererSceneProperties
        coreRendererSceneProperties) {

      // A null native instance gives a null SceneProperties instead of a wrapper around null.
      return (coreRendererSceneProperties != null) ?
          new SceneProperties(coreRendererSceneProperties) :
          null;
    }

    /**
     * Gets the heading expression.
     *
     * @return the heading expression
     */
    public String getHeadingExpression() {
      return mCoreRendererSceneProperties.getHeadingExpression();
    }

    /**
     * Exposes the wrapped native object. The same instance is returned on every call.
     */
    public CoreRendererSceneProperties getInternal() {
      return mCoreRendererSceneProperties;
    }

    /**
     * Gets the pitch expression.
     *
     * @return the pitch expression
     */
    public String getPitchExpression() {
      return mCoreRendererSceneProperties.getPitchExpression();
    }

    /**
     * Gets the roll expression.
     *
     * @return the roll expression
     */
    public String getRollExpression() {
      return mCoreRendererSceneProperties.getRollExpression();
    }


    /**
     * Gets the extrusion expression.
     *
     * @return the extrusionExpression
     */
    public String getExtrusionExpression() {
      return mCoreRendererSceneProperties.getExtrusionExpression();
    }

    /**
     * Gets the extrusion mode.
     *
     * @return the extrusionMode
     */
    public ExtrusionMode getExtrusionMode() {
      return CoreConverter.convert(mCoreRendererSceneProperties.getExtrusionMode());
    }

    /**
     * Sets the heading expression.
     *
     * @param headingExpression the heading expression to be set
     */
    public void setHeadingExpression(String headingExpression) {
      mCoreRendererSceneProperties.setHeadingExpression(headingExpression);
    }

    /**
     * Sets the pitch expression.
     *
     * @param pitchExpression the pitch expression to be set
     */
    public void setPitchExpression(String pitchExpression) {
      mCoreRendererSceneProperties.setPitchExpression(pitchExpression);
    }

    /**
     * Sets the roll expression.
     *
     * @param rollExpression the roll expression to be set
     */
    public void setRollExpression(String rollExpression) {
      mCoreRendererSceneProperties.setRollExpression(rollExpression);
    }

    /**
     * Sets the extrusion expression.
     *
     * @param extrusionExpression the extrusion expression
     */
    public void setExtrusionExpression(String extrusionExpression) {
      mCoreRendererSceneProperties.setExtrusionExpression(extrusionExpression);
    }

    /**
     * Sets the extrusion mode.
     *
     * @param extrusionMode the extrusion mode
     */
    public void setExtrusionMode(ExtrusionMode extrusionMode) {
      // A null mode is rejected before conversion.
      Preconditions.checkNotNull(extrusionMode, "extrusionMode");
      mCoreRendererSceneProperties.setExtrusionMode(CoreConverter.convert(extrusionMode));
    }

    /**
     * Extrusion settings for the geometry.
     */
    public enum ExtrusionMode {
      ABSOLUTE_HEIGHT,

      BASE_HEIGHT,

      MAXIMUM,

      MINIMUM,

      /**
       * No extrusion.
       */
      NONE
    }

    private SceneProperties(CoreRendererSceneProperties coreRendererSceneProperties) {
      mCoreRendererSceneProperties = coreRendererSceneProperties;
    }
  }
}
