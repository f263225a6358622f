package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreSimpleMarkerSceneSymbol;

/**
 * The SimpleMarkerSceneSymbol symbolizes points and multipoints with 3D marker shapes offering cube,
 * cone, cylinder, tetrahedron, diamond and sphere.
 */
public final class SimpleMarkerSceneSymbol extends MarkerSceneSymbol {

  /**
   * Every property of the scene symbol is read from or written to this native object.
   */
  private final CoreSimpleMarkerSceneSymbol mCoreSimpleMarkerSymbol;

  /**
   * Creates a SimpleMarkerSceneSymbol.
   *
   * @param style          style of the symbol
   * @param color          fill color
   * @param width          The size of a marker symbol in the width direction
   * @param height         The size of a marker symbol in the height direction
   * @param depth          The size of a marker symbol in the depth direction
   * @param anchorPosition anchor position of the symbol
   */
  public SimpleMarkerSceneSymbol(Style style,
                                 int color,
                                 double width,
                                 double height,
                                 double depth,
                                 SceneSymbol.AnchorPosition anchorPosition) {

    // The arguments are validated in createCoreSymbol because the call to this(...) must come
    // first.
    this(createCoreSymbol(style, color, width, height, depth, anchorPosition));
  }

  /**
   * Shared by the shape factories. Its arguments are in width, height, depth order, and
   * createCoreSymbol reorders them for the native constructor.
   */
  private static SimpleMarkerSceneSymbol createSymbol(
      Style style,
      int color,
      double width,
      double height,
      double depth,
      SceneSymbol.AnchorPosition geoPosition) {

    return new SimpleMarkerSceneSymbol(
        createCoreSymbol(style, color, width, height, depth, geoPosition)
    );
  }

  private static CoreSimpleMarkerSceneSymbol createCoreSymbol(Style style,
                                                              int color,
                                                              double width,
                                                              double height,
                                                              double depth,
                                                              SceneSymbol.AnchorPosition anchorPosition) {

    Preconditions.checkNotNull(style, "style");
    // Only NaN is rejected for the three sizes. Zero, negative and infinite values pass through to
    // the native constructor.
    Preconditions.checkNotNaN(width, "width");
    Preconditions.checkNotNaN(height, "height");
    Preconditions.checkNotNaN(depth, "depth");
    // The anchor position is checked here as well, so the factory overloads that take an explicit
    // anchor position reject null too.
    Preconditions.checkNotNull(anchorPosition, "anchorPosition");

    // the core constructor takes height before width
    return new CoreSimpleMarkerSceneSymbol(
        CoreConverter.convert(style),
        CoreConverter.convert(color),
        height, width, depth,
        CoreConverter.convert(anchorPosition)
    );
  }

  /**
   * Returns a cone symbol of given color and size with the default anchor position.
   *
   * @param color    fill color
   * @param diameter The diameter of the cone in the width and depth direction
   * @param height   The size of the cone in the height direction
   * @return a cone symbol
   */
  public static SimpleMarkerSceneSymbol createCone(int color, double diameter, double height) {

    // Uses the default anchor position defined by MarkerSceneSymbol.
    return createCone(color, diameter, height, DEFAULT_ANCHOR_POSITION);
  }

  /**
   * Returns a cube symbol of a given color and size with the default anchor position.
   *
   * @param color fill color
   * @param width The size of the cube
   * @return a cube symbol
   */
  public static SimpleMarkerSceneSymbol createCube(int color, double width) {

    return createCube(color, width, MarkerSceneSymbol.DEFAULT_ANCHOR_POSITION);
  }

  /**
   * Returns a cylinder symbol of given color and size with the default anchor position.
   *
   * @param color    fill color
   * @param diameter The diameter of the cylinder in the width and depth direction
   * @param height   The size of the cylinder in the height direction
   * @return a cylinder symbol
   */
  public static SimpleMarkerSceneSymbol createCylinder(int color, double diameter, double height) {

    return createCylinder(color, diameter, height, MarkerSceneSymbol.DEFAULT_ANCHOR_POSITION);
  }

  /**
   * Returns a diamond symbol of given color and size with the default anchor position.
   *
   * @param color fill color
   * @param width The size of the diamond in the width and depth direction
   * @param depth The size of the diamond in the height direction
   * @return a diamond symbol
   */
  public static SimpleMarkerSceneSymbol createDiamond(int color, double width, double depth) {
    return createDiamond(color, width, depth, MarkerSceneSymbol.DEFAULT_ANCHOR_POSITION);
  }

  /**
   * Create an instance of this class from a CoreSimpleMarkerSceneSymbol object.
   *
   * @param coreSimpleMarkerSymbol the CoreSimpleMarkerSceneSymbol object
   * @return an instance of this class, or null if the core simple marker symbol was null
   */
  public static SimpleMarkerSceneSymbol createFromInternal(CoreSimpleMarkerSceneSymbol
                                                               coreSimpleMarkerSymbol) {

    return (coreSimpleMarkerSymbol != null) ? new SimpleMarkerSceneSymbol(coreSimpleMarkerSymbol) :
        null;
  }

  /**
   * Returns a spherical symbol of given color and size with the default anchor position.
   *
   * @param color    fill color
   * @param diameter The diameter of the sphere
   * @return a spherical symbol
   */
  public static SimpleMarkerSceneSymbol createSphere(int color, double diameter) {

    return createSphere(color, diameter, MarkerSceneSymbol.DEFAULT_ANCHOR_POSITION);
  }

  /**
   * Returns a tetrahedron symbol of given color and size with the default anchor position.
   *
   * @param color fill color
   * @param width The size of the tetrahedron in the width and depth direction
   * @param depth The size of the tetrahedron in the height direction
   * @return a tetrahedron symbol
   */
  public static SimpleMarkerSceneSymbol createTetrahedron(int color, double width, double depth) {

    return createTetrahedron(color, width, depth, MarkerSceneSymbol.DEFAULT_ANCHOR_POSITION);
  }

  /**
   * Returns the style of the symbol
   *
   * @return the style of the symbol
   */
  public Style getStyle() {
    // The style is not cached. Each call reads it from the native symbol.
    return CoreConverter.convert(mCoreSimpleMarkerSymbol.getStyle());
  }

  /**
   * Defines the style of the symbol.
   *
   * @param style style of the symbol
   */
  public void setStyle(Style style) {
    // A null style is rejected before conversion.
    Preconditions.checkNotNull(style, "style");
    mCoreSimpleMarkerSymbol.setStyle(CoreConverter.convert(style));
  }

  private SimpleMarkerSceneSymbol(CoreSimpleMarkerSceneSymbol symbol) {
    super(symbol);
    mCoreSimpleMarkerSymbol = symbol;
  }

  public static SimpleMarkerSceneSymbol createCone(
      int color,
      double diameter,
      double height,
      SceneSymbol.AnchorPosition geoPosition) {

    // The diameter is used as both width and depth, and height is used as given. For example,
    // createCone(c, 10, 30) gives width 10, height 30 and depth 10. Height is checked for NaN
    // later, in createCoreSymbol.
    Preconditions.checkNotNaN(diameter, "diameter");
    return createSymbol(Style.CONE, color, diameter, height, diameter, geoPosition);
  }

  public static SimpleMarkerSceneSymbol createCube(
      int color,
      double width,
      SceneSymbol.AnchorPosition geoPosition) {

    // One value is used for all three sizes. A NaN value is reported under the name "size", not
    // "width".
    Preconditions.checkNotNaN(width, "size");
    return createSymbol(Style.CUBE, color, width, width, width, geoPosition);
  }

  public static SimpleMarkerSceneSymbol createCylinder(
      int color,
      double diameter,
      double height,
      SceneSymbol.AnchorPosition geoPosition) {

    Preconditions.checkNotNaN(diameter, "diameter");
    // The cylinder takes its sizes the same way as the cone: the diameter is used for width and
    // depth.
    return createSymbol(Style.CYLINDER, color, diameter, height, diameter, geoPosition);
  }

  public static SimpleMarkerSceneSymbol createDiamond(
      int color,
      double width,
      double depth,
      SceneSymbol.AnchorPosition geoPosition) {

    Preconditions.checkNotNaN(width, "size");
    // The depth argument becomes the height, and width is also used as the depth. For example,
    // createDiamond(c, 4, 9) gives width 4, height 9 and depth 4.
    return createSymbol(Style.DIAMOND, color, width, depth, width, geoPosition);
  }

  public static SimpleMarkerSceneSymbol createSphere(
      int color,
      double diameter,
      SceneSymbol.AnchorPosition geoPosition) {

    Preconditions.checkNotNaN(diameter, "diameter");
    // The diameter is used for all three sizes, so the result is always a sphere with equal
    // extents.
    return createSymbol(Style.SPHERE, color, diameter, diameter, diameter, geoPosition);
  }

  public static SimpleMarkerSceneSymbol createTetrahedron(
      int color,
      double width,
      double depth,
      SceneSymbol.AnchorPosition geoPosition) {

    Preconditions.checkNotNaN(width, "size");
    // The sizes are laid out as for the diamond: the depth argument becomes the height, and width
    // is repeated as the depth.
    return createSymbol(Style.TETRAHEDRON, color, width, depth, width, geoPosition);
  }

  /**
   * The style of the simple marker.
   */
  public enum Style {
    /**
     * A cube symbol.
     */
    CUBE,

    /**
     * A cone symbol.
     */
    CONE,

    /**
     * A cylinder symbol.
     */
    CYLINDER,

    /**
     * A diamond symbol.
     */
    DIAMOND,

    /**
     * A sphere symbol.
     */
    SPHERE,

    /**
     * A tetrahedron symbol.
     */
    TETRAHEDRON
  }
}
