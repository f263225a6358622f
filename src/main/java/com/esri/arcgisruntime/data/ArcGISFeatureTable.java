package com.esri.arcgisruntime.data;







import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.impl.util.DictionaryMap;
import com.esri.arcgisruntime.impl.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.arcgisservices.ArcGISFeatureLayerInfo;
import com.esri.arcgisruntime.arcgisservices.RelationshipInfo;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.jni.CoreArcGISFeatureTable;
import com.esri.arcgisruntime.internal.jni.CoreElement;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Represents a feature table of ArcGIS data.
 */
public abstract class ArcGISFeatureTable extends FeatureTable {

  /**
   * Core table this wrapper delegates to. Nothing in this class disposes it.
   */
  private final CoreArcGISFeatureTable mCoreArcGISFeatureTable;

  /**
   * The fields below are lazy caches. Each one is filled on first non-null use and never
   * refreshed, so core changes after that point are not seen through them.
   */
  private ArcGISFeatureLayerInfo mArcGISFeatureLayerInfo;
  private List<Field> mEditableAttributeFields;
  private List<FeatureSubtype> mFeatureSubtypes;
  private List<FeatureTemplate> mFeatureTemplates;
  private List<FeatureType> mFeatureTypes;
  private Map<String, Object> mUnknownJson;
  private Map<String, Object> mUnsupportedJson;

  /**
   * Constructs a feature table from an internal reference.
   */
  protected ArcGISFeatureTable(CoreArcGISFeatureTable coreArcGISFeatureTable) {
    super(coreArcGISFeatureTable);
    mCoreArcGISFeatureTable = coreArcGISFeatureTable;
  }

  /**
   * Gets the unsupported JSON values that were found when parsing.
   */
  public Map<String, Object> getUnsupportedJson() {
    // Wrapped unmodifiable, so callers cannot change the cached map. The same instance is returned
    // on every later call.
    if (mUnsupportedJson == null) {
      mUnsupportedJson = Collections.unmodifiableMap(new DictionaryMap<>(mCoreArcGISFeatureTable.getUnsupportedJson()));
    }
    return mUnsupportedJson;
  }

  /**
   * Gets unknown JSON values that were found when parsing.
   */
  public Map<String, Object> getUnknownJson() {
    if (mUnknownJson == null) {
      mUnknownJson = Collections.unmodifiableMap(new DictionaryMap<>(mCoreArcGISFeatureTable.getUnknownJson()));
    }
    return mUnknownJson;
  }

  /**
   * Returns the default subtype code.
   */
  public Object getDefaultSubtypeCode() {
    // Not cached: the core value is converted again on every call.
    return ArrayConverter.fromCoreElement(mCoreArcGISFeatureTable.getDefaultSubtypeCode());
  }

  /**
   * Returns the fields which can be edited.
   */
  public List<Field> getEditableAttributeFields() {
    if (mEditableAttributeFields == null) {
      // The parsed list is cached. Every later call returns the same instance.
      mEditableAttributeFields = IdListParser.toList(mCoreArcGISFeatureTable.getEditableAttributeFields());
    }
    return mEditableAttributeFields;
  }

  /**
   * A list of feature subtypes supported by the feature table.
   */
  public List<FeatureSubtype> getFeatureSubtypes() {
    if (mFeatureSubtypes == null) {
      mFeatureSubtypes = IdListParser.toList(mCoreArcGISFeatureTable.getFeatureSubtypes());
    }
    return mFeatureSubtypes;
  }

  /**
   * A list of templates for the features in the feature table.
   */
  public List<FeatureTemplate> getFeatureTemplates() {
    if (mFeatureTemplates == null) {
      mFeatureTemplates = IdListParser.toList(mCoreArcGISFeatureTable.getFeatureTemplates());
    }
    return mFeatureTemplates;
  }

  /**
   * A list of types for the features in the feature table.
   */
  public List<FeatureType> getFeatureTypes() {
    if (mFeatureTypes == null) {
      mFeatureTypes = IdListParser.toList(mCoreArcGISFeatureTable.getFeatureTypes());
    }
    return mFeatureTypes;
  }

  /**
   * Find the feature template with the name specified by {@code templateName}.
   */
  public FeatureTemplate getFeatureTemplate(String templateName) {
    // Not cached, unlike the list getters. Each lookup asks the core object after the name passes
    // the emptiness check.
    Preconditions.checkNotEmpty(templateName, "templateName");
    return FeatureTemplate.createFromInternal(mCoreArcGISFeatureTable.getFeatureTemplate(templateName));
  }

  /**
   * Find the feature type with the name specified by {@code typeName}.
   */
  public FeatureType getFeatureType(String typeName) {
    Preconditions.checkNotEmpty(typeName, "typeName");
    return FeatureType.createFromInternal(mCoreArcGISFeatureTable.getFeatureType(typeName));
  }

  public String getGlobalIdField() {
    return mCoreArcGISFeatureTable.getGlobalIdField();
  }

  /**
   * Layer info associated with the feature table.
   */
  public ArcGISFeatureLayerInfo getLayerInfo() {
    if (mArcGISFeatureLayerInfo == null) {
      mArcGISFeatureLayerInfo = ArcGISFeatureLayerInfo.createFromInternal(mCoreArcGISFeatureTable.getLayerInfo());
    }
    return mArcGISFeatureLayerInfo;
  }

  public String getObjectIdField() {
    return mCoreArcGISFeatureTable.getObjectIdField();
  }

  /**
   * Not cached. Unlike relateFeature, a null relationshipInfo is rejected here.
   */
  public List<ArcGISFeatureTable> getRelatedTables(RelationshipInfo relationshipInfo) {
    Preconditions.checkNotNull(relationshipInfo, "relationshipInfo");
    return IdListParser.toList(mCoreArcGISFeatureTable.getRelatedTables(relationshipInfo.getInternal()));
  }

  public long getServiceLayerId() {
    return mCoreArcGISFeatureTable.getServiceLayerId();
  }

  /**
   * Field in the table that stores feature subtypes.
   */
  public String getSubtypeField() {
    return mCoreArcGISFeatureTable.getSubtypeField();
  }

  /**
   * Field in the table that stores feature types.
   */
  public String getTypeIdField() {
    return mCoreArcGISFeatureTable.getTypeIdField();
  }

  /**
   * Specifies if features from this table should be drawn using advanced symbology.
   */
  public boolean isUseAdvancedSymbology() {
    return mCoreArcGISFeatureTable.isUseAdvancedSymbology();
  }

  /**
   * Specifies if features from this table should be drawn using advanced symbology.
   *
   * @param useAdvancedSymbology true enables advanced symbology
   */
  public void setUseAdvancedSymbology(boolean useAdvancedSymbology) {
    mCoreArcGISFeatureTable.setUseAdvancedSymbology(useAdvancedSymbology);
  }

  /**
   * The tables related to this feature table.
   *
   * @return the related feature tables
   */
  public List<ArcGISFeatureTable> getRelatedTables() {
    // Not cached, unlike the other list getters: every call parses a new list.
    return IdListParser.toList(mCoreArcGISFeatureTable.getRelatedTables());
  }

  /**
   * Returns true if this feature table has attachments.
   */
  public boolean hasAttachments() {
    return mCoreArcGISFeatureTable.hasAttachments();
  }

  /**
   * Returns true if this feature table has local edits.
   */
  public boolean hasLocalEdits() {
    return mCoreArcGISFeatureTable.hasLocalEdits();
  }

  /**
   * Asynchronously query for the number of features related to the specified {@linkplain ArcGISFeature}.
   *
   * @param feature the feature to query for related features
   * @return a future whose result is the number of related features
   * @see ArcGISFeature#relateFeature
   * @see ArcGISFeature#unrelateFeature
   */
  public ListenableFuture<Long> queryRelatedFeatureCountAsync(ArcGISFeature feature) {
    // feature.getInternal() throws IllegalStateException if the feature has been closed.
    Preconditions.checkNotNull(feature, "feature");

    return new CoreTaskFuture<Long>(mCoreArcGISFeatureTable.queryRelatedFeatureCount(feature.getInternal())) {
      @Override
      protected Long convertResult(CoreElement coreElement) {
        // The related counts are read as UInt64, whereas the edit counts below use getInt64 or
        // ArrayConverter.
        return coreElement.getUInt64();
      }
    };
  }

  /**
   * Asynchronously query for the number of features related to the specified {@linkplain ArcGISFeature}, using the
   * given {@linkplain RelatedQueryParameters}.
   *
   * @param feature the feature to query for related features
   * @param relatedQueryParameters the query parameters
   * @return a future whose result is the number of related features
   */
  public ListenableFuture<Long> queryRelatedFeatureCountAsync(ArcGISFeature feature,
      RelatedQueryParameters relatedQueryParameters) {
    Preconditions.checkNotNull(feature, "feature");
    Preconditions.checkNotNull(relatedQueryParameters, "relatedQueryParameters");

    return new CoreTaskFuture<Long>(
        mCoreArcGISFeatureTable.queryRelatedFeatureCount(feature.getInternal(), relatedQueryParameters.getInternal())) {
      @Override
      protected Long convertResult(CoreElement coreElement) {
        return coreElement.getUInt64();
      }
    };
  }

  /**
   * Asynchronously query for the features related to the specified {@linkplain ArcGISFeature}.
   *
   * @param feature the feature to query for related features
   * @return a future whose result is the list of related feature query results
   * @see #queryRelatedFeatureCountAsync
   */
  public ListenableFuture<List<RelatedFeatureQueryResult>> queryRelatedFeaturesAsync(ArcGISFeature feature) {
    Preconditions.checkNotNull(feature, "feature");

    return new CoreTaskFuture<List<RelatedFeatureQueryResult>>(
        mCoreArcGISFeatureTable.queryRelatedFeatures(feature.getInternal())) {
      @Override
      protected List<RelatedFeatureQueryResult> convertResult(CoreElement coreElement) {
        return IdListParser.toList(coreElement.getArray());
      }
    };
  }

  /**
   * Asynchronously query for the features related to the specified {@linkplain ArcGISFeature}, using the given
   * {@linkplain RelatedQueryParameters}.
   *
   * @param feature the feature to query for related features
   * @param relatedQueryParameters the query parameters
   * @return a future whose result is the list of related feature query results
   * @see #queryRelatedFeatureCountAsync
   */
  public ListenableFuture<List<RelatedFeatureQueryResult>> queryRelatedFeaturesAsync(ArcGISFeature feature,
      RelatedQueryParameters relatedQueryParameters) {
    Preconditions.checkNotNull(feature, "feature");
    Preconditions.checkNotNull(relatedQueryParameters, "relatedQueryParameters");

    return new CoreTaskFuture<List<RelatedFeatureQueryResult>>(
        mCoreArcGISFeatureTable.queryRelatedFeatures(feature.getInternal(), relatedQueryParameters.getInternal())) {
      @Override
      protected List<RelatedFeatureQueryResult> convertResult(CoreElement coreElement) {
        return IdListParser.toList(coreElement.getArray());
      }
    };
  }

  /**
   * Asynchronously validates the relationship constraints of the specified {@linkplain ArcGISFeature}.
   *
   * @param feature the feature to validate
   * @return a future whose result is the relationship constraint violation
   */
  public ListenableFuture<RelationshipConstraintViolation> validateRelationshipConstraintsAsync(ArcGISFeature feature) {
    Preconditions.checkNotNull(feature, "feature");

    return new CoreTaskFuture<RelationshipConstraintViolation>(
        mCoreArcGISFeatureTable.validateRelationshipConstraints(feature.getInternal())) {
      @Override
      protected RelationshipConstraintViolation convertResult(CoreElement coreElement) {
        return CoreConverter.convert(coreElement.getRelationshipConstraintViolation());
      }
    };
  }

  /**
   * Create a new feature in the client from a feature template.
   *
   * @param featureTemplate A feature template determining how the feature is created
   * @return new feature associated with this table
   */
  public ArcGISFeature createFeature(FeatureTemplate featureTemplate) {
    // A null template fails through Preconditions. The overload with a geometry throws
    // IllegalArgumentException itself instead.
    Preconditions.checkNotNull(featureTemplate, "template");
    return ArcGISFeature.createFromInternal(mCoreArcGISFeatureTable.createFeature(featureTemplate.getInternal()));
  }

  /**
   * Create a new feature in the client from a feature template and a geometry.
   *
   * @param featureTemplate A feature template determining how the feature is created
   * @param geometry A geometry, may be null
   * @return new feature associated with this table
   * @throws IllegalArgumentException if featureTemplate is null
   */
  public ArcGISFeature createFeature(FeatureTemplate featureTemplate, Geometry geometry) {
    if (featureTemplate == null) {
      throw new IllegalArgumentException("Parameter template must not be null");
    }
    // A null geometry is forwarded as null. The result is null only when the core creates no
    // feature.
    return ArcGISFeature
        .createFromInternal(mCoreArcGISFeatureTable.createFeature(featureTemplate.getInternal(), geometry == null ?
            null :
            geometry.getInternal()));
  }

  /**
   * Create a new feature in the client from a feature type.
   *
   * @param featureType The desired feature type
   * @return new feature associated with this table
   */
  public ArcGISFeature createFeature(FeatureType featureType) {
    // A null type fails through Preconditions. The overload with a geometry throws
    // IllegalArgumentException itself instead.
    Preconditions.checkNotNull(featureType, "type");
    return ArcGISFeature.createFromInternal(mCoreArcGISFeatureTable.createFeature(featureType.getInternal()));
  }

  /**
   * Create a new feature in the client from a feature type and a geometry.
   *
   * @param featureType The desired feature type
   * @param geometry The geometry of the new feature, may be null
   * @return new feature associated with this table
   * @throws IllegalArgumentException if featureType is null
   */
  public ArcGISFeature createFeature(FeatureType featureType, Geometry geometry) {
    if (featureType == null) {
      throw new IllegalArgumentException("Parameter type must not be null");
    }
    return ArcGISFeature
        .createFromInternal(mCoreArcGISFeatureTable.createFeature(featureType.getInternal(), geometry == null ?
            null :
            geometry.getInternal()));
  }

  /**
   * Create a new feature in the client based on a subtype definition.
   *
   * @param featureSubtype A feature subtype
   * @return new feature associated with this table
   */
  public ArcGISFeature createFeature(FeatureSubtype featureSubtype) {
    Preconditions.checkNotNull(featureSubtype, "featureSubtype");
    return ArcGISFeature.createFromInternal(mCoreArcGISFeatureTable.createFeature(featureSubtype.getInternal()));
  }

  /**
   * Create a new feature in the client based on a subtype definition and a geometry.
   *
   * @param featureSubtype A feature subtype
   * @param geometry A geometry, may be null
   * @return new feature associated with this table
   */
  public ArcGISFeature createFeature(FeatureSubtype featureSubtype, Geometry geometry) {
    // Unlike the template and type overloads with a geometry, this one uses Preconditions for its
    // null check. A null geometry is forwarded as null.
    Preconditions.checkNotNull(featureSubtype, "featureSubtype");
    return ArcGISFeature.createFromInternal(mCoreArcGISFeatureTable
        .createFeature(featureSubtype.getInternal(), geometry == null ? null : geometry.getInternal()));
  }

  /**
   * Get the added features.
   */
  public ListenableFuture<FeatureQueryResult> getAddedFeaturesAsync() {
    // Each call starts a new core task. Results are never cached by this table.
    return new CoreTaskFuture<FeatureQueryResult>(mCoreArcGISFeatureTable.getAddedFeatures()) {
      @Override
      protected FeatureQueryResult convertResult(CoreElement coreElement) {
        return FeatureQueryResult.createFromInternal(coreElement.getFeatureQueryResult());
      }
    };
  }

  /**
   * Get the number of added features.
   */
  public ListenableFuture<Long> getAddedFeaturesCountAsync() {
    return new CoreTaskFuture<Long>(mCoreArcGISFeatureTable.getAddedFeaturesCount()) {
      @Override
      protected Long convertResult(CoreElement coreElement) {
        return coreElement.getInt64();
      }
    };
  }

  /**
   * Get the deleted features.
   */
  public ListenableFuture<FeatureQueryResult> getDeletedFeaturesAsync() {
    return new CoreTaskFuture<FeatureQueryResult>(mCoreArcGISFeatureTable.getDeletedFeatures()) {
      @Override
      protected FeatureQueryResult convertResult(CoreElement coreElement) {
        return FeatureQueryResult.createFromInternal(coreElement.getFeatureQueryResult());
      }
    };
  }

  /**
   * Get the number of deleted features.
   */
  public ListenableFuture<Long> getDeletedFeaturesCountAsync() {
    return new CoreTaskFuture<Long>(mCoreArcGISFeatureTable.getDeletedFeaturesCount()) {
      @Override
      protected Long convertResult(CoreElement coreElement) {
        return coreElement.getInt64();
      }
    };
  }

  /**
   * Gets the local edits of the feature table.
   */
  public ListenableFuture<LocalFeatureEditsResult> getLocalEditsAsync() {
    return new CoreTaskFuture<LocalFeatureEditsResult>(mCoreArcGISFeatureTable.getLocalEdits()) {
      @Override
      protected LocalFeatureEditsResult convertResult(CoreElement coreElement) {
        return LocalFeatureEditsResult.createFromInternal(coreElement.getLocalFeatureEditsResult());
      }
    };
  }

  /**
   * Gets the number of local edits of the feature table.
   */
  public ListenableFuture<Long> getLocalEditsCountAsync() {
    return new CoreTaskFuture<Long>(mCoreArcGISFeatureTable.getLocalEditsCount()) {
      @Override
      protected Long convertResult(CoreElement coreElement) {
        // Cast after generic conversion: the converted value must be a Long, or convertResult
        // throws ClassCastException.
        return (Long) ArrayConverter.fromCoreElement(coreElement);
      }
    };
  }

  /**
   * Gets the updated features.
   */
  public ListenableFuture<FeatureQueryResult> getUpdatedFeaturesAsync() {
    return new CoreTaskFuture<FeatureQueryResult>(mCoreArcGISFeatureTable.getUpdatedFeatures()) {
      @Override
      protected FeatureQueryResult convertResult(CoreElement coreElement) {
        return FeatureQueryResult.createFromInternal(coreElement.getFeatureQueryResult());
      }
    };
  }

  /**
   * Gets the number of updated features.
   */
  public ListenableFuture<Long> getUpdatedFeaturesCountAsync() {
    return new CoreTaskFuture<Long>(mCoreArcGISFeatureTable.getUpdatedFeaturesCount()) {
      @Override
      protected Long convertResult(CoreElement coreElement) {
        return coreElement.getInt64();
      }
    };
  }

  /**
   * Unlike ArcGISFeature, this has no closed state and never throws here.
   */
  @Override
  public CoreArcGISFeatureTable getInternal() {
    return mCoreArcGISFeatureTable;
  }
}
