package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.impl.util.CoreConverter;

import com.esri.arcgisruntime.support.util.GeoElementConverter;
import com.esri.arcgisruntime.impl.util.ArrayConverter;




import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.request.RequestHandler;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.FeatureIterator;
import com.esri.arcgisruntime.impl.request.RequestContext;
import com.esri.arcgisruntime.arcgisservices.ArcGISFeatureLayerInfo;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.jni.CoreFeatureCollectionTable;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.symbology.Renderer;
import com.esri.arcgisruntime.symbology.Symbol;

import java.util.Iterator;

/**
 * Represents a collection of {@link Feature features} with the same {@link Field fields} and
 * {@link GeometryType geometry type}. Feature collection tables can be part of a {@link FeatureCollection}.
 */
public final class FeatureCollectionTable extends FeatureTable implements FeatureSet {

  private static final WrapperCache.WrapperCallback<CoreFeatureCollectionTable,
        FeatureCollectionTable> WRAPPER_CALLBACK
        = new WrapperCache.WrapperCallback<CoreFeatureCollectionTable, FeatureCollectionTable>() {
    @Override
    public FeatureCollectionTable create(CoreFeatureCollectionTable arg) {
      // Wrappers built here pass false, so their constructor does not call WRAPPER_CACHE.a. The
      // public constructors pass true and register themselves.
      return new FeatureCollectionTable(arg, false);
    }
  };
  private static final WrapperCache<CoreFeatureCollectionTable, FeatureCollectionTable> WRAPPER_CACHE
        = new WrapperCache<>(WRAPPER_CALLBACK);

  private final RequestHandler mRequestHandler = new RequestHandler();
  private final CoreFeatureCollectionTable mCoreFeatureCollectionTable;
  //cached values
  private FeatureIterator<Feature> mFeatureIterator;
  private ArcGISFeatureLayerInfo mLayerInfo;
  private Renderer mRenderer;

  private static CoreFeatureCollectionTable createCoreTable(
        Iterable<Field> fields,
        GeometryType geometryType,
        SpatialReference spatialReference) {
    Preconditions.checkNotEmpty(fields, "fields");
    Preconditions.checkNotNull(geometryType, "geometryType");
    // A spatial reference may be omitted only for GeometryType.UNKNOWN. For example, a POINT table
    // with a null spatial reference is rejected.
    if (spatialReference == null && geometryType != GeometryType.UNKNOWN) {
      throw new IllegalArgumentException("spatialReference must not be null if geometryType is not UNKNOWN.");
    }

    CoreVector fieldsVec
          = ArrayConverter.toCoreVector(fields, Field.class);
    return new CoreFeatureCollectionTable(fieldsVec, CoreConverter
          .convert(geometryType),
          spatialReference != null ? spatialReference.getInternal() : null);
  }

  public static FeatureCollectionTable createFromInternal(
        CoreFeatureCollectionTable coreFeatureCollectionTable) {
    // A null core table gives null. Otherwise the wrapper comes through WRAPPER_CACHE rather than
    // a new object on each call.
    return (coreFeatureCollectionTable != null) ?
          WRAPPER_CACHE.get(coreFeatureCollectionTable) : null;
  }

  /**
   * Gets the {@link ArcGISFeatureLayerInfo feature layer info} associated with this feature collection table.
   */
  public ArcGISFeatureLayerInfo getLayerInfo() {
    // Only a non-null layer info is cached. A null value is fetched from the core again on every
    // call.
    if (mLayerInfo == null) {
      mLayerInfo = ArcGISFeatureLayerInfo.createFromInternal(mCoreFeatureCollectionTable.getLayerInfo());
    }
    return mLayerInfo;
  }

  /**
   * Gets the rendering information used by the feature collection table.
   */
  public Renderer getRenderer() {
    if (mRenderer == null) {
      mRenderer = CoreConverter.convert(mCoreFeatureCollectionTable
            .getRenderer());
    }
    return mRenderer;
  }

  /**
   * Gets the symbol for a feature with a symbol override.
   *
   * @param feature the feature to get the symbol for
   * @return the symbol for the feature
   */
  public Symbol getSymbolOverride(Feature feature) {
    Preconditions.checkNotNull(feature, "feature");
    // The feature is required. A feature with no override gives whatever the core returns,
    // converted as-is.
    return CoreConverter.convert(mCoreFeatureCollectionTable
          .getSymbolOverride(feature.getInternal()));
  }

  /**
   * Gets the title describing the feature collection table.
   *
   * @return title of the feature collection table
   */
  public String getTitle() {
    // The title is not cached, so it always reflects the latest setTitle or core value.
    return mCoreFeatureCollectionTable.getTitle();
  }

  /**
   * Gets an iterator for the features inside the feature collection table. Any previously returned iterator is
   * released.
   *
   * @return an iterator over the features in the feature collection table
   */
  @Override
  public Iterator<Feature> iterator() {
    // Only one iterator is tracked. Finish with an earlier iterator before asking for a new one,
    // since dispose() is called on it here.
    if (mFeatureIterator != null) {
      mFeatureIterator.dispose();
    }
    mFeatureIterator = new FeatureIterator<>(mCoreFeatureCollectionTable
          .iterator());
    return mFeatureIterator;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void onRequestRequired(CoreRequest coreRequest) {
    mRequestHandler.handleRequest(coreRequest, new RequestContext(
          coreRequest.getUri(), null, null));
  }

  /**
   * Sets the rendering information used by the feature collection table.
   *
   * @param renderer the renderer to use for the feature collection table
   */
  public void setRenderer(Renderer renderer) {
    Preconditions.checkNotNull(renderer, "renderer");
    mCoreFeatureCollectionTable.setRenderer(renderer != null ? renderer
          .getInternal() : null);
    //cache
    mRenderer = renderer;
  }

  /**
   * Sets the symbol override for a feature.
   *
   * @param feature symbol override for this feature
   * @param symbol  symbol to associate with the feature
   */
  public void setSymbolOverride(Feature feature, Symbol symbol) {
    Preconditions.checkNotNull(feature, "feature");
    // A null symbol is forwarded as null to the core for this feature.
    mCoreFeatureCollectionTable.setSymbolOverride(feature.getInternal(),
          symbol != null ? symbol.getInternal() : null);
  }

  /**
   * Sets the title describing the feature collection table.
   *
   * @param title title to use for the feature collection table
   */
  public void setTitle(String title) {
    mCoreFeatureCollectionTable.setTitle(title);
  }

  /**
   * Creates a new instance of a feature collection table from the features in {@code featureSet}.
   *
   * @param featureSet 'source' feature collection data to use
   */
  public FeatureCollectionTable(FeatureSet featureSet) {
    this(createCoreTableFromFeatureSet(featureSet), true);
  }

  /**
   * Creates a new instance of a feature collection table with a set of {@code fields}, and the {@code geometryType}
   * and {@code spatialReference} of the geometries to be added.
   *
   * @param fields           a list of fields
   * @param geometryType     the geometry type of the geometries in the table
   * @param spatialReference the spatial reference to assign to the geometries in the table
   */
  public FeatureCollectionTable(
        Iterable<Field> fields,
        GeometryType geometryType,
        SpatialReference spatialReference) {
    this(createCoreTable(fields, geometryType, spatialReference), true);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public CoreFeatureCollectionTable getInternal() {
    return mCoreFeatureCollectionTable;
  }

  /**
   * Creates a new instance of a feature collection table with a set of {@code fields}, and the {@code geometryType}
   * and {@code spatialReference} of the geometries to be added. Support for z and m values as well.
   *
   * @param fields           a list of fields
   * @param geometryType     the geometry type of the geometries in the table
   * @param spatialReference the spatial reference to assign to the geometries in the table
   * @param hasZ             the flag specifying if the geometries will have z values
   * @param hasM             the flag specifying if the geometries will have m values
   */
  public FeatureCollectionTable(
        Iterable<Field> fields,
        GeometryType geometryType,
        SpatialReference spatialReference,
        boolean hasZ,
        boolean hasM) {
    this(createCoreTableWithFlags(fields, geometryType, spatialReference, hasZ, hasM), true);
  }

  /**
   * Creates a new instance of a feature collection table with a set of {@code fields}, and a list of geoelements to
   * be added.
   *
   * @param geoElements geo elements to be added to the feature collection table
   * @param fields      a list of fields
   */
  public FeatureCollectionTable(Iterable<GeoElement> geoElements, Iterable<Field> fields) {
    this(createCoreTableFromGeoElements(geoElements, fields), true);
  }

  private FeatureCollectionTable(CoreFeatureCollectionTable coreTable, boolean initWrapperCache) {
    // The superclass and this field hold the same core object. The typed field lets getInternal
    // return the narrower type.
    super(coreTable);
    mCoreFeatureCollectionTable = coreTable;

    // Only tables built through public constructors register here. Cache-created wrappers are
    // already known to WRAPPER_CACHE.
    if (initWrapperCache) {
      WRAPPER_CACHE.put(mCoreFeatureCollectionTable, this);
    }
  }

  private static CoreFeatureCollectionTable createCoreTableWithFlags(Iterable<Field> fields, GeometryType geometryType,
                                                                     SpatialReference spatialReference, boolean hasZ,
                                                                     boolean hasM) {
    Preconditions.checkNotEmpty(fields, "fields");
    Preconditions.checkNotNull(geometryType, "geometryType");
    // Same rule as createCoreTable: with no spatial reference, only GeometryType.UNKNOWN is
    // accepted. The z and m flags are only passed to the core.
    if (spatialReference == null && geometryType != GeometryType.UNKNOWN) {
      throw new IllegalArgumentException("The spatialReference parameter must not be null if geometryType is not "
                                         + GeometryType.UNKNOWN + ".");
    }

    CoreVector fieldsVec
          = ArrayConverter.toCoreVector(fields, Field.class);
    CoreFeatureCollectionTable coreFeatureCollectionTable;
    coreFeatureCollectionTable = new CoreFeatureCollectionTable(fieldsVec,
          CoreConverter.convert(geometryType), spatialReference != null ? spatialReference.getInternal() : null,
          hasZ, hasM);
    return coreFeatureCollectionTable;

  }

  private static CoreFeatureCollectionTable createCoreTableFromGeoElements(Iterable<GeoElement> geoElements,
                                                                           Iterable<Field> fields) {
    // Both iterables are required. An empty geoElements iterable still reaches the core
    // constructor.
    Preconditions.checkNotEmpty(geoElements, "geoElements");
    Preconditions.checkNotEmpty(fields, "fields");
    CoreVector geoVec = GeoElementConverter.toCoreVector(geoElements);
    CoreVector fieldsVec = ArrayConverter.toCoreVector(fields, Field.class);
    return new CoreFeatureCollectionTable(geoVec, fieldsVec);

  }

  private static CoreFeatureCollectionTable createCoreTableFromFeatureSet(FeatureSet featureSet) {
    // The whole feature set is converted in one pass, and the new table is built from the
    // resulting vector.
    Preconditions.checkNotNull(featureSet, "featureSet");
    CoreVector coreGraphicVector = GeoElementConverter
          .toCoreVector(featureSet);
    return new CoreFeatureCollectionTable(coreGraphicVector);
  }
}
