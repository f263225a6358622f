package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.util.DictionaryMap;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreDictionary;
import com.esri.arcgisruntime.internal.jni.CoreGeometry;
import com.esri.arcgisruntime.internal.jni.CoreGraphic;
import com.esri.arcgisruntime.internal.jni.CoreSpatialReference;
import com.esri.arcgisruntime.internal.jni.CoreSymbol;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.symbology.Symbol;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Map;
import java.util.UUID;

/**
 * A geometry with an optional symbol and attributes that can be drawn on a map and may belong to a
 * {@link GraphicsOverlay GraphicsOverlay}.
 */
public final class Graphic implements GeoElement {

  private Geometry mGeometry;
  private Symbol mSymbol;
  /**
   * Held weakly so a graphic does not keep its overlay reachable. It starts empty, so
   * getGraphicsOverlay returns null until an overlay's graphics list adds this graphic.
   */
  private WeakReference<GraphicsOverlay> mGraphicsOverlay = new WeakReference<>(null);
  private AttributeMap mAttributeMap;

  /**
   * Returns null for a null core graphic. Otherwise it asks the wrapper cache for the wrapper of
   * that core object rather than constructing a new one.
   */
  public static Graphic createFromInternal(CoreGraphic coreGraphic) {
    return coreGraphic != null ? WRAPPER_CACHE.get(coreGraphic) : null;
  }

  /**
   * Must stay declared above WRAPPER_CACHE. Static fields initialize in textual order, so moving
   * it below would hand the cache a null callback.
   */
  private static WrapperCache.WrapperCallback<CoreGraphic, Graphic> WRAPPER_CALLBACK =
      new WrapperCache.WrapperCallback<CoreGraphic, Graphic>() {
        @Override
        public Graphic create(CoreGraphic coreGraphic) {
          return new Graphic(coreGraphic, false);
        }
      };
  private static final WrapperCache<CoreGraphic, Graphic> WRAPPER_CACHE =
      new WrapperCache<CoreGraphic, Graphic>(WRAPPER_CALLBACK);

  private final CoreGraphic mCoreGraphic;

  /**
   * Called by the overlay's graphics list on add and on remove. Passing null clears the parent.
   */
  void setGraphicsOverlay(GraphicsOverlay graphicsOverlay) {
    mGraphicsOverlay = new WeakReference<>(graphicsOverlay);
  }

  @Override
  public Point computeCalloutLocation(Point calloutPlacementPosition, MapView mapView) {
    return CoreConverter.toPoint(mCoreGraphic.calculateCalloutLocation(
        calloutPlacementPosition == null ? null : calloutPlacementPosition.getInternal(),
        mapView != null ? mapView.getInternal() : null));
  }

  /**
   * Created on the first call and reused, so every later call returns the same map instance backed
   * by the core graphic's dictionary.
   */
  @Override
  public Map<String, Object> getAttributes() {
    if (mAttributeMap == null) {
      mAttributeMap = new AttributeMap(mCoreGraphic.getAttributes());
    }
    return mAttributeMap;
  }

  /**
   * Converted from the core graphic once, then cached. setGeometry and the geometry constructors
   * fill the cache directly.
   */
  @Override
  public Geometry getGeometry() {
    if (mGeometry == null) {
      mGeometry = CoreConverter.toGeometry(mCoreGraphic.getGeometry());
    }
    return mGeometry;
  }

  /**
   * Gets the graphics overlay containing this graphic.
   *
   * @return the graphics overlay parent of this graphic, or null if there is none
   */
  public GraphicsOverlay getGraphicsOverlay() {
    return mGraphicsOverlay.get();
  }

  public CoreGraphic getInternal() {
    return mCoreGraphic;
  }

  /**
   * Gets the symbol for the graphic.
   *
   * @return the graphics symbol
   */
  public Symbol getSymbol() {
    // Converted once and then cached. setSymbol and the symbol constructor fill the cache
    // directly.
    if (mSymbol == null) {
      mSymbol = CoreConverter.toSymbol(mCoreGraphic.getSymbol());
    }
    return mSymbol;
  }

  /**
   * Gets the graphics index in the graphics overlay.
   *
   * @return the graphic's index
   */
  public int getZIndex() {
    return mCoreGraphic.getZIndex();
  }

  /**
   * Indicates whether the graphic is selected.
   *
   * @return true if graphic is selected
   */
  public boolean isSelected() {
    return mCoreGraphic.isSelected();
  }

  /**
   * Indicates whether the graphic is visible or not.
   *
   * @return true if graphic is visible
   */
  public boolean isVisible() {
    return mCoreGraphic.isVisible();
  }

  /**
   * A point is passed as its coordinates, Z and M flags and spatial reference rather than as a
   * core geometry. Other geometries, and null, go through setGeometry. The argument is cached as
   * given, so getGeometry returns this same object.
   */
  @Override
  public void setGeometry(Geometry geometry) {
    if (geometry instanceof Point) {
      Point point = (Point) geometry;
      SpatialReference spatialReference = point.getSpatialReference();
      CoreSpatialReference coreSpatialReference = spatialReference != null ? spatialReference.getInternal() : null;
      mCoreGraphic.setPointGeometry(
          point.getX(), point.getY(), point.getZ(), point.getM(),
          point.hasZ(), point.hasM(), coreSpatialReference);
    } else {
      CoreGeometry coreGeometry = geometry != null ? geometry.getInternal() : null;
      mCoreGraphic.setGeometry(coreGeometry);
    }
    mGeometry = geometry;
  }

  /**
   * Sets whether the graphic is selected.
   *
   * @param selected the flag for whether to select the graphic.
   */
  public void setSelected(boolean selected) {
    mCoreGraphic.setSelected(selected);
  }


  /**
   * Sets the symbol for the graphic.
   *
   * @param symbol graphic symbol
   */
  public void setSymbol(Symbol symbol) {
    mCoreGraphic.setSymbol(symbol != null ? symbol.getInternal() : null);
    mSymbol = symbol;
  }


  /**
   * Sets whether the graphic is visible or not.
   *
   * @param visible true if graphic is visible
   */
  public void setVisible(boolean visible) {
    mCoreGraphic.setVisible(visible);
  }

  /**
   * Sets the graphics index in the graphics overlay.
   *
   * @param zIndex the position of the graphic from bottom to top.
   */
  public void setZIndex(int zIndex) {
    mCoreGraphic.setZIndex(zIndex);
  }

  /**
   * register is true only when a public constructor has just made the core graphic. The cache
   * callback passes false.
   */
  private Graphic(CoreGraphic coreGraphic, boolean register) {
    mCoreGraphic = coreGraphic;
    if (register) {
      WRAPPER_CACHE.put(coreGraphic, this);
    }
  }

  /**
   * Gets the core geometry from an existing geometry.
   *
   * @param geometry to convert to core geometry
   * @return the core geometry
   * @throws IllegalArgumentException if the geometry value is null
   */
  private static CoreGeometry toCoreGeometry(Geometry geometry) {
    if (geometry == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "geometry"));
    }
    return geometry.getInternal();
  }

  /**
   * Gets the core symbol from an existing symbol.
   *
   * @param symbol to convert to core symbol
   * @return the core symbol
   * @throws IllegalArgumentException if the symbol value is null
   */
  private static CoreSymbol toCoreSymbol(Symbol symbol) {
    if (symbol == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "symbol"));
    }
    return symbol.getInternal();
  }

  /**
   * Constructs a graphic with no geometry, symbol or attributes set.
   */
  public Graphic() {
    this(new CoreGraphic(), true);
  }

  /**
   * Constructs a graphic with a specified geometry. No symbol or attributes are set.
   *
   * @param geometry the graphic's geometry
   */
  public Graphic(Geometry geometry) {
    // toCoreGeometry throws IllegalArgumentException for a null geometry before any core graphic
    // is created.
    this(new CoreGraphic(toCoreGeometry(geometry)), true);
    mGeometry = geometry;
  }

  /**
   * Constructs a graphic with a specified WGS84 point geometry. No symbol or attributes are set.
   *
   * @param latitude  the graphic's latitude
   * @param longitude the graphic's longitude
   */
  public Graphic(double latitude, double longitude) {
    // Point takes x then y, so the arguments swap. For example, latitude 34.05 and longitude
    // -118.24 give x = -118.24 and y = 34.05 in WGS84.
    this(new Point(longitude, latitude, SpatialReferences.getWgs84()));
  }

  /**
   * Constructs a graphic with a specified geometry and symbol. The attributes are not set.
   *
   * @param geometry the graphic's geometry
   * @param symbol   the graphic's symbol
   */
  public Graphic(Geometry geometry, Symbol symbol) {
    // Both geometry and symbol must be non-null, and the geometry check runs first.
    this(new CoreGraphic(toCoreGeometry(geometry), toCoreSymbol(symbol)), true);
    mGeometry = geometry;
    mSymbol = symbol;
  }

  /**
   * Constructs a graphic with a specified geometry and attributes. The symbol is not set.
   *
   * @param geometry   the graphic's geometry
   * @param attributes the graphic's attributes
   */
  public Graphic(Geometry geometry, Map<String, Object> attributes) {
    // A null geometry throws before attributes is checked. The attributes are then copied into the
    // map returned by getAttributes.
    this(geometry);
    Preconditions.checkNotNull(attributes, "attributes");
    getAttributes().putAll(attributes);
  }

  /**
   * Constructs a graphic with a specified geometry, symbol and attributes.
   *
   * @param geometry   the graphic's geometry
   * @param attributes the graphic's attributes
   * @param symbol     the graphic's symbol
   */
  public Graphic(Geometry geometry, Map<String, Object> attributes, Symbol symbol) {
    // Geometry and symbol are checked before attributes. Null attributes throw only after the core
    // graphic exists.
    this(geometry, symbol);
    Preconditions.checkNotNull(attributes, "attributes");
    getAttributes().putAll(attributes);
  }

  /**
   * Attribute map backed by the core graphic's dictionary that limits which value types put
   * accepts.
   */
  private static final class AttributeMap extends DictionaryMap<String, Object> {

    public AttributeMap(CoreDictionary coreDictionary) {
      super(coreDictionary);
    }

    @Override
    public Object put(String key, Object value) {
      // Null values are accepted. Non-null values must be one of the listed types, so a Byte, a
      // java.util.Date or a nested Map throws IllegalArgumentException. Calendar subclasses pass
      // the instanceof test.
      if (value != null) {
        if (!(value instanceof Boolean) &&
            !(value instanceof Calendar) &&
            !(value instanceof Float) &&
            !(value instanceof Double) &&
            !(value instanceof Short) &&
            !(value instanceof Integer) &&
            !(value instanceof Long) &&
            !(value instanceof String) &&
            !(value instanceof UUID)) {
          throw new IllegalArgumentException("Values of type " + value.getClass() + " are not supported on Graphics.");
        }
      }
      return super.put(key, value);
    }
  }
}
