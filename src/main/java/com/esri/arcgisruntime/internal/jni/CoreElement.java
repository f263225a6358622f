/*
 * Wraps a single native value, held as the long in handle, so values of many runtime types can
 * pass between Java and native code in one shape. Static from... factories turn a Java object,
 * primitive, string or enum into a native element (a null object becomes handle 0) and adopt the
 * result through fromHandle, which returns null when the native side yields 0. The typed getters
 * read the value back by passing getHandle() to the matching nativeGetValueAs... method and
 * handing the result to the target type's factory, while getObjectType reports which kind is held.
 * release, reached from dispose or finalize, destroys the handle at most once and zeroes it, so
 * any later getter passes 0 to native code. The static initializer runs
 * ArcGISRuntimeEnvironment.initialize() before any of this can happen.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Instances come either from the public constructor, which allocates a fresh native element, or
 * from fromHandle, which adopts a handle returned by a native creator. In both cases the instance
 * owns its handle and frees it on release.
 */
public class CoreElement
{
    /**
     * Flipped from false to true by release through compareAndSet, so the native destroy runs at
     * most once even if dispose and the finalizer run on different threads. It is never reset, so
     * a disposed element stays disposed.
     */
    private final AtomicBoolean mDisposed = new AtomicBoolean(false);
    /**
     * Raw native pointer value. 0 means no native element, either because release has run or
     * because none was ever set. Protected, so subclasses and this package can read or replace it
     * directly without going through getHandle.
     */
    protected long handle;

    /**
     * Allocates a blank native element and returns its handle. It is private and called only by
     * the public constructor, so every adoption through fromHandle pays for one create that is
     * destroyed straight away.
     */
    private static native long nativeCreate();

    /**
     * Each private nativeFrom... creator below receives the handle of a runtime object, or 0 when
     * the Java wrapper got null. It returns a native element handle that the public from...
     * wrapper of the same name passes to fromHandle, where a 0 return becomes a null CoreElement.
     */
    private static native long nativeFromAnalysis(long analysisNativeHandle);

    private static native long nativeFromAnalysisOverlay(long analysisOverlayNativeHandle);

    private static native long nativeFromAnnotationSublayer(long arcGISAnnotationSublayerNativeHandle);

    private static native long nativeFromArcGISFeatureTable(long arcGISFeatureTableNativeHandle);
    
    private static native long nativeFromArcGISSublayer(long arcGISSublayerNativeHandle);

    private static native long nativeFromAttachment(long attachmentNativeHandle);

    private static native long nativeFromAttributeParameterValue(long attributeParameterValueNativeHandle);

    private static native long nativeFromBookmark(long bookmarkNativeHandle);

    /**
     * Primitive creators receive the value itself rather than a handle, so their Java wrappers
     * have no null check and pass the argument straight through.
     */
    private static native long nativeFromBool(boolean value);

    private static native long nativeFromClassBreak(long classBreakNativeHandle);

    private static native long nativeFromClosestFacilityParameters(long closestFacilityParametersNativeHandle);

    private static native long nativeFromClosestFacilityResult(long closestFacilityResultNativeHandle);

    private static native long nativeFromClosestFacilityRoute(long closestFacilityRouteNativeHandle);

    private static native long nativeFromCodedValue(long codedValueNativeHandle);

    private static native long nativeFromColor(long colorNativeHandle);

    private static native long nativeFromCostAttribute(long costAttributeNativeHandle);

    private static native long nativeFromDateTime(long dateTimeNativeHandle);

    private static native long nativeFromDatumTransformation(long datumTransformationNativeHandle);

    private static native long nativeFromDirectionManeuver(long directionManeuverNativeHandle);
    
    private static native long nativeFromDirectionMessage(long directionMessageNativeHandle);

    private static native long nativeFromDirectionEvent(long directionEventNativeHandle);

    private static native long nativeFromDistanceSymbolRange(long distanceSymbolRangeNativeHandle);

    private static native long nativeFromDomain(long domainNativeHandle);

    private static native long nativeFromDownloadPreplannedOfflineMapParameters(long downloadPreplannedOfflineMapParametersNativeHandle);

    private static native long nativeFromDictionary(long dictionaryNativeHandle);

    private static native long nativeFromDictionarySymbolStyleConfiguration(long dictionarySymbolStyleConfigurationNativeHandle);
    
    private static native long nativeFromENCDataset(long encDatasetNativeHandle);

    private static native long nativeFromENCFeature(long encFeatureNativeHandle);

    private static native long nativeFromEditResult(long editResultNativeHandle);

    private static native long nativeFromElevationSource(long elevationSourceNativeHandle);

    private static native long nativeFromEstimateTileCacheSizeResult(long estimateTileCacheSizeResultNativeHandle);

    private static native long nativeFromExportTileCacheParameters(long exportTileCacheParametersNativeHandle);
    
    private static native long nativeFromExportVectorTilesParameters(long exportVectorTilesParametersNativeHandle);

    private static native long nativeFromExtensionLicense(long extensionLicenseNativeHandle);

    private static native long nativeFromFacility(long facilityNativeHandle);

    private static native long nativeFromFeature(long featureNativeHandle);

    private static native long nativeFromFeatureCollectionTable(long featureCollectionTableNativeHandle);

    private static native long nativeFromFeatureEditResult(long featureEditResultBufferNativeHandle);

    private static native long nativeFromFeatureQueryResult(long featureQueryResultNativeHandle);

    private static native long nativeFromFeatureSubtype(long featureSubtypeNativeHandle);

    private static native long nativeFromFeatureTable(long featureTableNativeHandle);

    private static native long nativeFromFeatureTemplate(long featureTemplateNativeHandle);

    private static native long nativeFromFeatureType(long featureTypeNativeHandle);

    private static native long nativeFromField(long fieldNativeHandle);

    /**
     * fromFloat32(0.1f) sends the float nearest 0.1, which is 0.100000001490116..., while
     * fromFloat64(0.1) sends 0.1000000000000000055.... The two resulting elements therefore hold
     * different numbers.
     */
    private static native long nativeFromFloat32(float value);

    private static native long nativeFromFloat64(double value);

    private static native long nativeFromFloorFacility(long floorFacilityNativeHandle);

    private static native long nativeFromFloorLevel(long floorLevelNativeHandle);

    private static native long nativeFromFloorSite(long floorSiteNativeHandle);

    private static native long nativeFromGUID(long nativeHandle);

    private static native long nativeFromGenerateGeodatabaseParameters(long generateGeodatabaseParametersNativeHandle);

    private static native long nativeFromGenerateLayerOption(long generateLayerOptionNativeHandle);

    private static native long nativeFromGenerateOfflineMapParameters(long generateOfflineMapParametersNativeHandle);

    private static native long nativeFromGenerateOfflineMapParameterOverrides(long generateOfflineMapParameterOverridesNativeHandle);

    private static native long nativeFromGeoPackageFeatureTable(long geoPackageFeatureTableNativeHandle);

    private static native long nativeFromGeoPackageRaster(long geoPackageRasterNativeHandle);

    private static native long nativeFromGeocodeResult(long geocodeResultNativeHandle);

    private static native long nativeFromGeodatabase(long geodatabaseNativeHandle);

    private static native long nativeFromGeodatabaseDeltaInfo(long geodatabaseDeltaInfoNativeHandle);

    private static native long nativeFromGeodatabaseFeatureTable(long geodatabaseFeatureTableNativeHandle);

    private static native long nativeFromGeographicTransformationStep(long geographicTransformationStepHandle);

    private static native long nativeFromGeometricEffect(long geometricEffectHandle);

    private static native long nativeFromGeometry(long mutableGeometryNativeHandle);

    private static native long nativeFromGeoprocessingFeatureSet(long geoprocessingFeatureSetNativeHandle);

    private static native long nativeFromGeoprocessingParameter(long geoprocessingParameterNativeHandle);

    private static native long nativeFromGeoprocessingParameterInfo(long geoprocessingParameterInfoNativeHandle);

    private static native long nativeFromGeoprocessingParameters(long geoprocessingParametersNativeHandle);

    private static native long nativeFromGraphic(long graphicNativeHandle);

    private static native long nativeFromGraphicsOverlay(long graphicsOverlayNativeHandle);

    private static native long nativeFromHorizontalVerticalTransformationStep(long horizontalVerticalTransformationStepHandle);

    private static native long nativeFromIdInfo(long idInfoNativeHandle);

    private static native long nativeFromIdentifyGraphicsOverlayResult(long identifyGraphicsOverlayResultNativeHandle);

    private static native long nativeFromIdentifyLayerResult(long identifyLayerResultNativeHandle);

    private static native long nativeFromImageFrame(long imageFrameNativeHandle);

    private static native long nativeFromImageOverlay(long imageOverlayHandle);
    
    private static native long nativeFromIncident(long incidentNativeHandle);

    /**
     * Each signed integer width uses the Java type of the same width: byte (-128 to 127) for Int8,
     * short for Int16, int for Int32 and long for Int64. No value is widened or truncated on the
     * Java side on the way in.
     */
    private static native long nativeFromInt8(byte value);

    private static native long nativeFromInt16(short value);

    private static native long nativeFromInt32(int value);

    private static native long nativeFromInt64(long value);

    private static native long nativeFromItemResourceCache(long itemResourceCacheNativeHandle);

    private static native long nativeFromJob(long jobNativeHandle);

    private static native long nativeFromJobMessage(long jobMessageNativeHandle);

    private static native long nativeFromKMLGeometry(long kmlGeometryNativeHandle);

    private static native long nativeFromKMLNode(long kmlNodeNativeHandle);

    private static native long nativeFromLabelDefinition(long labelDefinitionNativeHandle);

    private static native long nativeFromLabelStackSeparator(long labelStackSeparatorNativeHandle);

    private static native long nativeFromLabelingInfo(long labelingInfoNativeHandle);

    private static native long nativeFromLayer(long layerNativeHandle);

    private static native long nativeFromLegendInfo(long legendInfoNativeHandle);

    private static native long nativeFromLevelOfDetail(long levelOfDetailNativeHandle);

    private static native long nativeFromLicenseInfo(long licenseInfoNativeHandle);

    private static native long nativeFromLocalFeatureEdit(long localFeatureEditNativeHandle);

    private static native long nativeFromLocation(long nativeHandle);

    private static native long nativeFromLocatorAttribute(long locatorAttributeNativeHandle);

    private static native long nativeFromMap(long mapNativeHandle);

    /**
     * Enum-backed creators take an int code rather than a handle, and the Java wrapper gets that
     * code from the enum's getValue(). nativeFromRelationshipConstraintViolation,
     * nativeFromTileImageFormat and nativeFromUtilityTraceResultType follow the same pattern.
     */
    private static native long nativeFromMapServiceImageFormat(int imageFormat);

    private static native long nativeFromNMEASatelliteInfo(long nmeaSatelliteInfoNativeHandle);

    private static native long nativeFromOfflineCapability(long offlineCapabilityNativeHandle);

    private static native long nativeFromOfflineMapCapabilities(long offlineMapCapabilitiesNativeHandle);
    
    private static native long nativeFromOfflineMapParametersKey(long offlineMapParametersKeyNativeHandle);

    private static native long nativeFromOGCFeatureCollectionTable(long ogcFeatureCollectionTableNativeHandle);

    private static native long nativeFromOGCFeatureCollectionInfo(long ogcFeatureCollectionInfoNativeHandle);

    private static native long nativeFromOfflineMapSyncLayerResult(long offlineMapSyncLayerResultNativeHandle);

    private static native long nativeFromOfflineMapSyncParameters(long offlineMapSyncParametersNativeHandle);

    private static native long nativeFromOfflineMapUpdatesInfo(long offlineMapUpdatesInfoNativeHandle);
    
    private static native long nativeFromOrderBy(long orderByNativeHandle);
    
    private static native long nativeFromPointBarrier(long pointBarrierNativeHandle);

    private static native long nativeFromPolygonBarrier(long polygonBarrierNativeHandle);

    private static native long nativeFromPolylineBarrier(long polylineBarrierNativeHandle);
    
    private static native long nativeFromPopup(long nativeHandle);

    private static native long nativeFromPopupExpression(long nativeHandle);

    private static native long nativeFromPopupExpressionEvaluation(long nativeHandle);

    private static native long nativeFromPopupField(long nativeHandle);
    
    private static native long nativeFromPopupMedia(long nativeHandle);

    private static native long nativeFromPopupRelatedFeaturesSortOrder(long nativeHandle);

    private static native long nativeFromPortal(long portalInfoNativeHandle);

    private static native long nativeFromPortalItem(long portalItemNativeHandle);

    private static native long nativeFromPreplannedMapArea(long preplannedMapAreaNativeHandle);

    private static native long nativeFromQueryParameters(long queryParametersNativeHandle);

    private static native long nativeFromRasterCell(long rasterCellNativeHandle);
    
    private static native long nativeFromRelatedFeatureQueryResult(long relatedFeatureQueryResultNativeHandle);

    private static native long nativeFromRelationshipConstraintViolation(int value);

    private static native long nativeFromRelationshipInfo(long relationshipInfoNativeHandle);
    
    private static native long nativeFromRenderingRuleInfo(long renderingRuleInfoNativeHandle);

    private static native long nativeFromRestrictionAttribute(long restrictionAttributeNativeHandle);

    private static native long nativeFromRoute(long routeNativeHandle);

    private static native long nativeFromRouteParameters(long routeParametersNativeHandle);

    private static native long nativeFromRouteResult(long routeResultNativeHandle);

    private static native long nativeFromScene(long sceneNativeHandle);

    private static native long nativeFromServiceAreaFacility(long serviceAreaFacilityNativeHandle);

    private static native long nativeFromServiceAreaParameters(long serviceAreaParametersNativeHandle);

    private static native long nativeFromServiceAreaPolygon(long serviceAreaPolygonNativeHandle);

    private static native long nativeFromServiceAreaPolyline(long serviceAreaPolylineNativeHandle);

    private static native long nativeFromServiceAreaResult(long serviceAreaResultNativeHandle);

    private static native long nativeFromServiceFeatureTable(long serviceFeatureTableNativeHandle);

    private static native long nativeFromSpatialReference(long spatialReferenceNativeHandle);

    private static native long nativeFromStatisticDefinition(long statisticDefinitionNativeHandle);

    private static native long nativeFromStatisticRecord(long statisticRecordNativeHandle);

    private static native long nativeFromStatisticsQueryParameters(long statisticsQueryParametersNativeHandle);

    private static native long nativeFromStatisticsQueryResult(long statisticsQueryResultNativeHandle);

    private static native long nativeFromStop(long stopNativeHandle);

    /**
     * Receives the Java String object itself, so the wrapper does no null-to-0 mapping and no byte
     * encoding; any conversion happens on the native side.
     */
    private static native long nativeFromString(String string);

    private static native long nativeFromSubtypeSublayer(long arcGISSubtypeSublayerNativeHandle);

    private static native long nativeFromSuggestResult(long suggestResultNativeHandle);

    private static native long nativeFromSymbol(long symbolNativeHandle);

    private static native long nativeFromSymbolLayer(long symbolLayerNativeHandle);

    private static native long nativeFromSymbolStyle(long symbolStyleNativeHandle);
    
    private static native long nativeFromSymbolStyleSearchParameters(long nativeHandle);

    private static native long nativeFromSymbolStyleSearchResult(long nativeHandle);

    private static native long nativeFromSyncGeodatabaseParameters(long syncGeodatabaseParametersNativeHandle);

    private static native long nativeFromSyncLayerOption(long syncLayerOptionNativeHandle);

    private static native long nativeFromSyncLayerResult(long syncLayerResultNativeHandle);

    private static native long nativeFromTileCache(long tileCacheNativeHandle);

    private static native long nativeFromTileImageFormat(int imageFormat);

    private static native long nativeFromTransportationNetworkDataset(long transportationNetworkDatasetNativeHandle);

    private static native long nativeFromTravelMode(long travelModeNativeHandle);

    private static native long nativeFromUniqueValue(long uniqueValueNativeHandle);

    private static native long nativeFromUtilityAssetType(long utilityAssetTypeNativeHandle);

    private static native long nativeFromUtilityCategory(long utilityCategoryNativeHandle);

    private static native long nativeFromUtilityElement(long utilityElementNativeHandle);

    private static native long nativeFromUtilityNetwork(long utilityNetworkNativeHandle);
    
    private static native long nativeFromUtilityPropagator(long utilityPropagatorNativeHandle);

    private static native long nativeFromUtilityTraceFunction(long utilityTraceFunctionHandle);

    private static native long nativeFromUtilityTraceFunctionBarrier(long utilityTraceFunctionBarrierHandle);

    /**
     * Takes the int code of a UtilityTraceResultType, obtained by fromUtilityTraceResultType from
     * getValue().
     */
    private static native long nativeFromUtilityTraceResultType(int type);

    private static native long nativeFromVectorMarkerSymbolElement(long symbolLayerNativeHandle);
    
    private static native long nativeFromVectorTileCache(long vectorTileCacheNativeHandle);

    private static native long nativeFromWFSFeatureTable(long wfsFeatureTableNativeHandle);

    private static native long nativeFromWFSLayerInfo(long wfsLayerInfoNativeHandle);

    private static native long nativeFromWMSFeature(long wmsFeatureNativeHandle);
    
    private static native long nativeFromWMSSublayer(long wmsSublayerNativeHandle);

    private static native long nativeFromWMSLayerInfo(long wmsLayerInfoNativeHandle);

    private static native long nativeFromWMTSLayerInfo(long wmtsLayerInfoNativeHandle);

    private static native long nativeFromWMTSTileMatrix(long wmtsTileMatrixNativeHandle);

    private static native long nativeFromWMTSTileMatrixSet(long wmtsTileMatrixSetNativeHandle);
    
    /**
     * Frees a native element handle, and is protected so subclasses can use it. Within this class,
     * fromHandle calls it to drop the constructor's placeholder, and release calls it once per
     * element.
     */
    protected static native void nativeDestroy(long nativeHandle);

    /**
     * Each private nativeGetValueAs... reader below receives this element's handle from
     * getHandle(). Readers of runtime objects return a raw handle that the public getter hands to
     * the target type's factory. Primitive, enum, string and buffer readers return Java values
     * directly.
     */
    private static native long nativeGetValueAsAnalysisOverlay(long nativeHandle);
    
    private static native long nativeGetValueAsAnnotationSublayer(long nativeHandle);

    private static native long nativeGetValueAsArcGISFeature(long nativeHandle);

    private static native long nativeGetValueAsArcGISFeatureTable(long nativeHandle);

    private static native long nativeGetValueAsArcGISSublayer(long nativeHandle);

    private static native long nativeGetValueAsArray(long nativeHandle);

    private static native long nativeGetValueAsAttachment(long nativeHandle);

    private static native long nativeGetValueAsAttributeParameterValue(long nativeHandle);

    private static native long nativeGetValueAsBookmark(long nativeHandle);

    private static native boolean nativeGetValueAsBool(long nativeHandle);

    /**
     * Returns the element's bytes as a Java array. getBuffer returns that array to the caller
     * unchanged, so whatever comes back here, including null, reaches the caller as is.
     */
    private static native byte[] nativeGetValueAsBuffer(long nativeHandle);

    private static native long nativeGetValueAsClassBreak(long nativeHandle);

    private static native long nativeGetValueAsClosestFacilityParameters(long nativeHandle);

    private static native long nativeGetValueAsClosestFacilityResult(long nativeHandle);

    private static native long nativeGetValueAsClosestFacilityRoute(long nativeHandle);

    private static native long nativeGetValueAsCodedValue(long nativeHandle);

    private static native long nativeGetValueAsCostAttribute(long nativeHandle);
    
    private static native long nativeGetValueAsDateTime(long nativeHandle);

    private static native long nativeGetValueAsDatumTransformation(long nativeHandle);

    private static native long nativeGetValueAsDirectionManeuver(long nativeHandle);
    
    private static native long nativeGetValueAsDirectionMessage(long nativeHandle);
    
    private static native long nativeGetValueAsDirectionEvent(long nativeHandle);    

    private static native long nativeGetValueAsDistanceSymbolRange(long nativeHandle);

    private static native long nativeGetValueAsDomain(long nativeHandle);

    private static native long nativeGetValueAsDownloadPreplannedOfflineMapParameters(long nativeHandle);

    private static native long nativeGetValueAsDictionary(long nativeHandle);

    private static native long nativeGetValueAsDictionarySymbolStyleConfiguration(long nativeHandle);

    private static native long nativeGetValueAsENCDataset(long nativeHandle);

    private static native long nativeGetValueAsENCFeature(long nativeHandle);

    private static native long nativeGetValueAsEditResult(long nativeHandle);

    private static native long nativeGetValueAsElevationSource(long nativeHandle);

    /**
     * Backs getError, whose returned handle is wrapped by CoreError.createFromHandle.
     */
    private static native long nativeGetValueAsError(long nativeHandle);

    private static native long nativeGetValueAsEstimateTileCacheSizeResult(long nativeHandle);

    private static native long nativeGetValueAsExportTileCacheParameters(long nativeHandle);
    
    private static native long nativeGetValueAsExportVectorTilesParameters(long nativeHandle);

    private static native long nativeGetValueAsExtensionLicense(long nativeHandle);

    private static native long nativeGetValueAsFacility(long nativeHandle);

    private static native long nativeGetValueAsFeature(long nativeHandle);

    private static native long nativeGetValueAsFeatureCollectionTable(long nativeHandle);

    private static native long nativeGetValueAsFeatureEditResult(long nativeHandle);

    private static native long nativeGetValueAsFeatureQueryResult(long nativeHandle);

    private static native long nativeGetValueAsFeatureSubtype(long nativeHandle);

    private static native long nativeGetValueAsFeatureTable(long nativeHandle);

    private static native long nativeGetValueAsFeatureTableEditResult(long nativeHandle);

    private static native long nativeGetValueAsFeatureTemplate(long nativeHandle);

    private static native long nativeGetValueAsFeatureType(long nativeHandle);

    private static native long nativeGetValueAsField(long nativeHandle);

    /**
     * Floating readers return float and double to match Float32 and Float64, so getFloat32 and
     * getFloat64 hand the value on at its own precision.
     */
    private static native float nativeGetValueAsFloat32(long nativeHandle);

    private static native double nativeGetValueAsFloat64(long nativeHandle);

    private static native long nativeGetValueAsFloorFacility(long nativeHandle);

    private static native long nativeGetValueAsFloorLevel(long nativeHandle);

    private static native long nativeGetValueAsFloorSite(long nativeHandle);

    private static native long nativeGetValueAsGUID(long nativeHandle);

    private static native long nativeGetValueAsGenerateGeodatabaseParameters(long nativeHandle);
    
    private static native long nativeGetValueAsGenerateLayerOption(long nativeHandle);

    private static native long nativeGetValueAsGenerateOfflineMapParameters(long nativeHandle);

    private static native long nativeGetValueAsGenerateOfflineMapParameterOverrides(long nativeHandle);

    private static native long nativeGetValueAsGeoPackageFeatureTable(long nativeHandle);

    private static native long nativeGetValueAsGeoPackageRaster(long nativeHandle);

    private static native long nativeGetValueAsGeocodeResult(long nativeHandle);

    private static native long nativeGetValueAsGeodatabase(long nativeHandle);

    private static native long nativeGetValueAsGeodatabaseDeltaInfo(long nativeHandle);

    private static native long nativeGetValueAsGeodatabaseFeatureTable(long nativeHandle);

    private static native long nativeGetValueAsGeographicTransformationStep(long nativeHandle);

    private static native long nativeGetValueAsGeometricEffect(long nativeHandle);

    private static native long nativeGetValueAsGeometry(long nativeHandle);

    private static native long nativeGetValueAsGeoprocessingFeatureSet(long nativeHandle);

    private static native long nativeGetValueAsGeoprocessingParameter(long nativeHandle);

    private static native long nativeGetValueAsGeoprocessingParameterInfo(long nativeHandle);

    private static native long nativeGetValueAsGeoprocessingParameters(long nativeHandle);

    private static native long nativeGetValueAsGraphic(long nativeHandle);

    private static native long nativeGetValueAsGraphicsOverlay(long nativeHandle);

    private static native long nativeGetValueAsHorizontalVerticalTransformationStep(long nativeHandle);

    private static native long nativeGetValueAsIdInfo(long nativeHandle);

    private static native long nativeGetValueAsIdentifyGraphicsOverlayResult(long nativeHandle);

    private static native long nativeGetValueAsIdentifyLayerResult(long nativeHandle);

    private static native long nativeGetValueAsImage(long nativeHandle);

    private static native long nativeGetValueAsImageFrame(long nativeHandle);

    private static native long nativeGetValueAsImageOverlay(long nativeHandle);

    private static native long nativeGetValueAsIncident(long nativeHandle);

    /**
     * Signed integer readers return the Java type of the same width, mirroring the signed creators
     * above.
     */
    private static native short nativeGetValueAsInt16(long nativeHandle);

    private static native int nativeGetValueAsInt32(long nativeHandle);

    private static native long nativeGetValueAsInt64(long nativeHandle);

    private static native byte nativeGetValueAsInt8(long nativeHandle);

    private static native long nativeGetValueAsItemResourceCache(long nativeHandle);

    private static native long nativeGetValueAsJob(long nativeHandle);

    private static native long nativeGetValueAsJobMessage(long nativeHandle);

    private static native long nativeGetValueAsKMLGeometry(long nativeHandle);

    private static native long nativeGetValueAsKMLNode(long nativeHandle);

    private static native long nativeGetValueAsLabelDefinition(long nativeHandle);

    private static native long nativeGetValueAsLabelStackSeparator(long nativeHandle);

    private static native long nativeGetValueAsLabelingInfo(long nativeHandle);

    private static native long nativeGetValueAsLayer(long nativeHandle);

    private static native long nativeGetValueAsLegendInfo(long nativeHandle);

    private static native long nativeGetValueAsLevelOfDetail(long nativeHandle);

    private static native long nativeGetValueAsLicenseInfo(long nativeHandle);

    private static native long nativeGetValueAsLocalFeatureEdit(long nativeHandle);

    private static native long nativeGetValueAsLocalFeatureEditsResult(long nativeHandle);

    private static native long nativeGetValueAsLocation(long nativeHandle);

    private static native long nativeGetValueAsLocatorAttribute(long nativeHandle);

    private static native long nativeGetValueAsMap(long nativeHandle);

    /**
     * Returns the enum's int code, which getMapServiceImageFormat maps back with
     * MapServiceImageFormat.fromValue.
     */
    private static native int nativeGetValueAsMapServiceImageFormat(long nativeHandle);

    private static native long nativeGetValueAsNMEASatelliteInfo(long nativeHandle);

    private static native long nativeGetValueAsOGCFeatureCollectionInfo(long nativeHandle);

    private static native long nativeGetValueAsOGCFeatureCollectionTable(long nativeHandle);

    private static native long nativeGetValueAsOfflineCapability(long nativeHandle);

    private static native long nativeGetValueAsOfflineMapCapabilities(long nativeHandle);

    private static native long nativeGetValueAsOfflineMapParametersKey(long nativeHandle);

    private static native long nativeGetValueAsOfflineMapSyncLayerResult(long nativeHandle);

    private static native long nativeGetValueAsOfflineMapSyncParameters(long nativeHandle);

    private static native long nativeGetValueAsOfflineMapUpdatesInfo(long nativeHandle);
    
    private static native long nativeGetValueAsOrderBy(long nativeHandle);

    private static native long nativeGetValueAsPointBarrier(long nativeHandle);

    private static native long nativeGetValueAsPolygonBarrier(long nativeHandle);

    private static native long nativeGetValueAsPolylineBarrier(long nativeHandle);
    
    private static native long nativeGetValueAsPopup(long nativeHandle);

    private static native long nativeGetValueAsPopupExpression(long nativeHandle);

    private static native long nativeGetValueAsPopupExpressionEvaluation(long nativeHandle);

    private static native long nativeGetValueAsPopupField(long nativeHandle);
    
    private static native long nativeGetValueAsPopupMedia(long nativeHandle);

    private static native long nativeGetValueAsPopupRelatedFeaturesSortOrder(long nativeHandle);
    
    private static native long nativeGetValueAsPortal(long nativeHandle);

    private static native long nativeGetValueAsPortalItem(long nativeHandle);

    private static native long nativeGetValueAsPreplannedMapArea(long nativeHandle);

    private static native long nativeGetValueAsQueryParameters(long nativeHandle);

    private static native long nativeGetValueAsRasterCell(long nativeHandle);

    private static native long nativeGetValueAsRelatedFeatureQueryResult(long nativeHandle);

    /**
     * Returns an int code rather than a handle; getRelationshipConstraintViolation maps it with
     * RelationshipConstraintViolation.fromValue.
     */
    private static native int nativeGetValueAsRelationshipConstraintViolation(long nativeHandle);

    private static native long nativeGetValueAsRelationshipInfo(long nativeHandle);
    
    private static native long nativeGetValueAsRenderingRuleInfo(long nativeHandle);

    private static native long nativeGetValueAsRequestAttachment(long nativeHandle);

    private static native long nativeGetValueAsRestrictionAttribute(long nativeHandle);

    private static native long nativeGetValueAsRoute(long nativeHandle);

    private static native long nativeGetValueAsRouteParameters(long nativeHandle);

    private static native long nativeGetValueAsRouteResult(long nativeHandle);

    private static native long nativeGetValueAsScene(long nativeHandle);

    private static native long nativeGetValueAsServiceAreaFacility(long nativeHandle);

    private static native long nativeGetValueAsServiceAreaParameters(long nativeHandle);

    private static native long nativeGetValueAsServiceAreaPolygon(long nativeHandle);

    private static native long nativeGetValueAsServiceAreaPolyline(long nativeHandle);

    private static native long nativeGetValueAsServiceAreaResult(long nativeHandle);

    private static native long nativeGetValueAsServiceFeatureTable(long nativeHandle);

    private static native long nativeGetValueAsServiceVersionInfo(long nativeHandle);

    private static native long nativeGetValueAsSpatialReference(long nativeHandle);

    private static native long nativeGetValueAsStatisticDefinition(long nativeHandle);

    private static native long nativeGetValueAsStatisticRecord(long nativeHandle);

    private static native long nativeGetValueAsStatisticsQueryParameters(long nativeHandle);

    private static native long nativeGetValueAsStatisticsQueryResult(long nativeHandle);

    private static native long nativeGetValueAsStop(long nativeHandle);

    /**
     * Returns the string as bytes, not as a Java String. getString decodes them as UTF-8 and turns
     * a null array into a null String.
     */
    private static native byte[] nativeGetValueAsString(long nativeHandle);

    private static native long nativeGetValueAsSubtypeSublayer(long nativeHandle);

    private static native long nativeGetValueAsSuggestResult(long nativeHandle);

    private static native long nativeGetValueAsSymbol(long nativeHandle);

    private static native long nativeGetValueAsSymbolLayer(long nativeHandle);

    private static native long nativeGetValueAsSymbolStyle(long nativeHandle);

    private static native long nativeGetValueAsSymbolStyleSearchParameters(long nativeHandle);

    private static native long nativeGetValueAsSymbolStyleSearchResult(long nativeHandle);

    private static native long nativeGetValueAsSyncGeodatabaseParameters(long nativeHandle);

    private static native long nativeGetValueAsSyncLayerOption(long nativeHandle);

    private static native long nativeGetValueAsSyncLayerResult(long nativeHandle);

    private static native long nativeGetValueAsTileCache(long nativeHandle);

    /**
     * Returns the int code that getTileImageFormat maps back with TileImageFormat.fromValue.
     */
    private static native int nativeGetValueAsTileImageFormat(long nativeHandle);

    private static native long nativeGetValueAsTransportationNetworkDataset(long nativeHandle);

    private static native long nativeGetValueAsTravelMode(long nativeHandle);

    /**
     * Unsigned readers return a Java type one step wider than the stored width, because Java has
     * no unsigned primitives. UInt16 comes back as int, so 65535 stays 65535; in a short the same
     * 16 bits would read -1.
     */
    private static native int nativeGetValueAsUInt16(long nativeHandle);

    /**
     * UInt32 comes back as long, so 4294967295 stays positive; in an int the same 32 bits would
     * read -1.
     */
    private static native long nativeGetValueAsUInt32(long nativeHandle);

    /**
     * UInt64 has no wider Java type, so it shares long with Int64. A value above
     * 9223372036854775807 cannot be held as a positive long, and Long.toUnsignedString reads such
     * bits as unsigned.
     */
    private static native long nativeGetValueAsUInt64(long nativeHandle);

    /**
     * UInt8 comes back as short, so 255 stays 255; the same bits in a byte would read -1.
     */
    private static native short nativeGetValueAsUInt8(long nativeHandle);

    private static native long nativeGetValueAsUniqueValue(long nativeHandle);

    private static native long nativeGetValueAsUtilityAssetGroup(long nativeHandle);

    private static native long nativeGetValueAsUtilityAssetType(long nativeHandle);

    private static native long nativeGetValueAsUtilityAssociation(long nativeHandle);

    private static native long nativeGetValueAsUtilityCategory(long nativeHandle);

    private static native long nativeGetValueAsUtilityElement(long nativeHandle);

    private static native long nativeGetValueAsUtilityDomainNetwork(long nativeHandle);

    private static native long nativeGetValueAsUtilityFunctionTraceResult(long nativeHandle);

    private static native long nativeGetValueAsUtilityGeometryTraceResult(long nativeHandle);

    private static native long nativeGetValueAsUtilityNamedTraceConfiguration(long nativeHandle);

    private static native long nativeGetValueAsUtilityNetwork(long nativeHandle);

    private static native long nativeGetValueAsUtilityNetworkAttribute(long nativeHandle);

    private static native long nativeGetValueAsUtilityNetworkSource(long nativeHandle);

    private static native long nativeGetValueAsUtilityPropagator(long nativeHandle);

    private static native long nativeGetValueAsUtilityTerminal(long nativeHandle);

    private static native long nativeGetValueAsUtilityTerminalConfiguration(long nativeHandle);

    private static native long nativeGetValueAsUtilityTerminalConfigurationPath(long nativeHandle);

    private static native long nativeGetValueAsUtilityTerminalPath(long nativeHandle);

    private static native long nativeGetValueAsUtilityTier(long nativeHandle);

    private static native long nativeGetValueAsUtilityTierGroup(long nativeHandle);

    private static native long nativeGetValueAsUtilityTraceFunction(long nativeHandle);

    private static native long nativeGetValueAsUtilityTraceFunctionBarrier(long handle);

    private static native long nativeGetValueAsUtilityTraceFunctionOutput(long handle);

    private static native long nativeGetValueAsUtilityTraceResult(long nativeHandle);

    /**
     * Returns the int code that getUtilityTraceResultType maps back with
     * UtilityTraceResultType.fromValue.
     */
    private static native int nativeGetValueAsUtilityTraceResultType(long nativeHandle);

    private static native long nativeGetValueAsVectorMarkerSymbolElement(long nativeHandle);

    private static native long nativeGetValueAsVectorTileCache(long nativeHandle);

    private static native long nativeGetValueAsWFSFeatureTable(long nativeHandle);

    private static native long nativeGetValueAsWFSLayerInfo(long nativeHandle);

    private static native long nativeGetValueAsWMSFeature(long nativeHandle);

    private static native long nativeGetValueAsWMSLayerInfo(long nativeHandle);

    private static native long nativeGetValueAsWMSSublayer(long nativeHandle);

    private static native long nativeGetValueAsWMTSLayerInfo(long nativeHandle);

    private static native long nativeGetValueAsWMTSTileMatrix(long nativeHandle);

    private static native long nativeGetValueAsWMTSTileMatrixSet(long nativeHandle);

    /**
     * Returns the integer code for the kind of value this element holds; getObjectType turns it
     * into an ArrayBuilderType.
     */
    private static native int nativeGetObjectType(long nativeHandle);

    /**
     * Runs once when the class is initialized. Java guarantees that happens before any static
     * method or constructor of this class runs, so every native call here comes after
     * ArcGISRuntimeEnvironment.initialize().
     */
    static
    {
        ArcGISRuntimeEnvironment.initialize();
    }

    /**
     * Allocates a fresh native element through nativeCreate. fromHandle also calls this
     * constructor and then destroys the handle it allocated, so each adopted handle costs one
     * extra create and destroy pair.
     */
    public CoreElement()
    {
        handle = nativeCreate();
    }

    /**
     * Adopts an existing native element handle: the returned object destroys nativeHandle when it
     * is released. A 0 handle gives null, which is why every from... factory returns null when its
     * native creator yields 0. Example: fromHandle(0) returns null without any native call;
     * fromHandle(h) with h nonzero builds an element, frees the constructor's placeholder handle
     * and stores h.
     */
    public static CoreElement fromHandle(long nativeHandle)
    {
        CoreElement element = null;

        if (nativeHandle != 0)
        {
            element = new CoreElement();
            // The constructor has already allocated a native element. Its handle is captured here
            // so it can be freed before the field is overwritten; otherwise nothing would ever
            // destroy it.
            long oldHandle = element.handle;

            // destroy any previous handles
            if (oldHandle != 0)
            {
                nativeDestroy(oldHandle);
            }

            // From here on the element owns nativeHandle, and release will pass this value to
            // nativeDestroy.
            element.handle = nativeHandle;
        }

        return element;
    }

    /**
     * A null analysis is sent to native code as handle 0. The native creator's return then decides
     * between an element and null. The analysis object is only read for its handle here, not
     * released or changed.
     */
    public static CoreElement fromAnalysis(CoreAnalysis analysis)
    {
        long analysisNativeHandle = (analysis != null) ? analysis.getHandle() : 0;
        return fromHandle(nativeFromAnalysis(analysisNativeHandle));
    }

    /**
     * Same null-to-0 rule as fromAnalysis. The returned element holds its own handle, separate
     * from the overlay's, and disposing the element calls nativeDestroy only on that element
     * handle.
     */
    public static CoreElement fromAnalysisOverlay(CoreAnalysisOverlay analysisOverlay)
    {
        long analysisOverlayNativeHandle = (analysisOverlay != null) ? analysisOverlay.getHandle() : 0;
        return fromHandle(nativeFromAnalysisOverlay(analysisOverlayNativeHandle));
    }

    /**
     * Returns null rather than an empty element whenever nativeFromAnnotationSublayer yields 0, so
     * a caller that goes on to call a getter must check the result first.
     */
    public static CoreElement fromAnnotationSublayer(CoreAnnotationSublayer arcGISAnnotationSublayer)
    {
        long annotationSublayerNativeHandle = (arcGISAnnotationSublayer != null) ? arcGISAnnotationSublayer.getHandle() : 0;
        return fromHandle(nativeFromAnnotationSublayer(annotationSublayerNativeHandle));
    }
    
    /**
     * Accepts only CoreArcGISFeatureTable. A general CoreFeatureTable goes through
     * fromFeatureTable, which calls a different native creator.
     */
    public static CoreElement fromArcGISFeatureTable(CoreArcGISFeatureTable arcGISFeatureTable)
    {
        long arcGISFeatureTableNativeHandle = (arcGISFeatureTable != null) ? arcGISFeatureTable.getHandle() : 0;
        return fromHandle(nativeFromArcGISFeatureTable(arcGISFeatureTableNativeHandle));
    }
    
    /**
     * Each call builds a new CoreElement, even for the same sublayer, so each returned element
     * needs its own dispose or finalization to free its handle.
     */
    public static CoreElement fromArcGISSublayer(CoreArcGISSublayer arcGISSublayer)
    {
        long arcGISSublayerNativeHandle = (arcGISSublayer != null) ? arcGISSublayer.getHandle() : 0;
        return fromHandle(nativeFromArcGISSublayer(arcGISSublayerNativeHandle));
    }

    /**
     * Reads the argument's handle through getNativeHandle() rather than getHandle(), the accessor
     * CoreAttachment offers; null still becomes 0.
     */
    public static CoreElement fromAttachment(CoreAttachment attachment)
    {
        long attachmentNativeHandle = (attachment != null) ? attachment.getNativeHandle() : 0;
        return fromHandle(nativeFromAttachment(attachmentNativeHandle));
    }

    /**
     * Like fromAttachment, this uses getNativeHandle() on the argument, and null becomes 0 before
     * nativeFromAttributeParameterValue runs.
     */
    public static CoreElement fromAttributeParameterValue(CoreAttributeParameterValue attributeParameterValue)
    {
        long attributeParameterValueNativeHandle = (attributeParameterValue != null) ? attributeParameterValue.getNativeHandle() : 0;
        return fromHandle(nativeFromAttributeParameterValue(attributeParameterValueNativeHandle));
    }

    /**
     * The bookmark is only read for its handle. Its own lifetime stays with the caller and is
     * independent of the returned element.
     */
    public static CoreElement fromBookmark(CoreBookmark bookmark)
    {
        long bookmarkNativeHandle = (bookmark != null) ? bookmark.getHandle() : 0;
        return fromHandle(nativeFromBookmark(bookmarkNativeHandle));
    }

    /**
     * A primitive has no null case, so the result is null only if nativeFromBool returns 0.
     */
    public static CoreElement fromBool(boolean value)
    {
        return fromHandle(nativeFromBool(value));
    }

    /**
     * Example: fromClassBreak(null) calls nativeFromClassBreak(0). If that returns 0, fromHandle
     * returns null and no CoreElement is built.
     */
    public static CoreElement fromClassBreak(CoreClassBreak classBreak)
    {
        long classBreakNativeHandle = (classBreak != null) ? classBreak.getHandle() : 0;
        return fromHandle(nativeFromClassBreak(classBreakNativeHandle));
    }

    /**
     * This and the two closest-facility factories after it share one shape: read getHandle() or 0,
     * call the matching native creator, then adopt the result through fromHandle.
     */
    public static CoreElement fromClosestFacilityParameters(CoreClosestFacilityParameters closestFacilityParameters)
    {
        long closestFacilityParametersNativeHandle = (closestFacilityParameters != null) ? closestFacilityParameters.getHandle() : 0;
        return fromHandle(nativeFromClosestFacilityParameters(closestFacilityParametersNativeHandle));
    }

    public static CoreElement fromClosestFacilityResult(CoreClosestFacilityResult closestFacilityResult)
    {
        long closestFacilityResultNativeHandle = (closestFacilityResult != null) ? closestFacilityResult.getHandle() : 0;
        return fromHandle(nativeFromClosestFacilityResult(closestFacilityResultNativeHandle));
    }

    public static CoreElement fromClosestFacilityRoute(CoreClosestFacilityRoute closestFacilityRoute)
    {
        long closestFacilityRouteNativeHandle = (closestFacilityRoute != null) ? closestFacilityRoute.getHandle() : 0;
        return fromHandle(nativeFromClosestFacilityRoute(closestFacilityRouteNativeHandle));
    }

    /**
     * getCodedValue reads the value back through nativeGetValueAsCodedValue and
     * CoreCodedValue.createFromHandle.
     */
    public static CoreElement fromCodedValue(CoreCodedValue codedValue)
    {
        long codedValueNativeHandle = (codedValue != null) ? codedValue.getHandle() : 0;
        return fromHandle(nativeFromCodedValue(codedValueNativeHandle));
    }

    /**
     * The color is passed as the handle of a CoreColor, not as channel numbers; null sends 0.
     */
    public static CoreElement fromColor(CoreColor color)
    {
        long colorNativeHandle = (color != null) ? color.getHandle() : 0;
        return fromHandle(nativeFromColor(colorNativeHandle));
    }

    /**
     * getCostAttribute reads this kind back through CoreCostAttribute.createFromHandle.
     */
    public static CoreElement fromCostAttribute(CoreCostAttribute costAttribute)
    {
        long costAttributeNativeHandle = (costAttribute != null) ? costAttribute.getHandle() : 0;
        return fromHandle(nativeFromCostAttribute(costAttributeNativeHandle));
    }

    /**
     * A date travels as a CoreDateTime handle. getDateTime wraps the stored value back with
     * CoreDateTime.createFromHandle.
     */
    public static CoreElement fromDateTime(CoreDateTime dateTime)
    {
        long dateTimeNativeHandle = (dateTime != null) ? dateTime.getHandle() : 0;
        return fromHandle(nativeFromDateTime(dateTimeNativeHandle));
    }

    /**
     * The transformation is only read for its handle; it is not released when the returned element
     * is disposed.
     */
    public static CoreElement fromDatumTransformation(CoreDatumTransformation datumTransformation)
    {
        long datumTransformationNativeHandle = (datumTransformation != null) ? datumTransformation.getHandle() : 0;
        return fromHandle(nativeFromDatumTransformation(datumTransformationNativeHandle));
    }

    /**
     * A dictionary is itself a handle-backed object, so storing one in an element gives a second
     * native handle owned by the element, alongside the dictionary's own.
     */
    public static CoreElement fromDictionary(CoreDictionary dictionary)
    {
        long dictionaryNativeHandle = (dictionary != null) ? dictionary.getHandle() : 0;
        return fromHandle(nativeFromDictionary(dictionaryNativeHandle));
    }

    /**
     * Null becomes 0. The configuration's handle is read once and not kept by the Java element.
     */
    public static CoreElement fromDictionarySymbolStyleConfiguration(CoreDictionarySymbolStyleConfiguration dictionarySymbolStyleConfiguration)
    {
        long dictionarySymbolStyleConfigurationNativeHandle = (dictionarySymbolStyleConfiguration != null) ? dictionarySymbolStyleConfiguration.getHandle() : 0;
        return fromHandle(nativeFromDictionarySymbolStyleConfiguration(dictionarySymbolStyleConfigurationNativeHandle));
    }

    /**
     * The three direction factories here take CoreDirectionEvent, CoreDirectionManeuver and
     * CoreDirectionMessage respectively, each with its own native creator; the results are read
     * back by the matching getDirection... getter.
     */
    public static CoreElement fromDirectionEvent(CoreDirectionEvent directionEvent)
    {
        long directionEventNativeHandle = (directionEvent != null) ? directionEvent.getHandle() : 0;
        return fromHandle(nativeFromDirectionEvent(directionEventNativeHandle));
    }

    public static CoreElement fromDirectionManeuver(CoreDirectionManeuver directionManeuver)
    {
        long directionManeuverNativeHandle = (directionManeuver != null) ? directionManeuver.getHandle() : 0;
        return fromHandle(nativeFromDirectionManeuver(directionManeuverNativeHandle));
    }
    
    public static CoreElement fromDirectionMessage(CoreDirectionMessage directionMessage)
    {
        long directionMessageNativeHandle = (directionMessage != null) ? directionMessage.getHandle() : 0;
        return fromHandle(nativeFromDirectionMessage(directionMessageNativeHandle));
    }

    public static CoreElement fromDistanceSymbolRange(CoreDistanceSymbolRange distanceSymbolRange)
    {
        long distanceSymbolRangeNativeHandle = (distanceSymbolRange != null) ? distanceSymbolRange.getHandle() : 0;
        return fromHandle(nativeFromDistanceSymbolRange(distanceSymbolRangeNativeHandle));
    }

    public static CoreElement fromDomain(CoreDomain domain)
    {
        long domainNativeHandle = (domain != null) ? domain.getHandle() : 0;
        return fromHandle(nativeFromDomain(domainNativeHandle));
    }

    /**
     * The handle expression is split over two lines but follows the same null-to-0 rule as the
     * other factories.
     */
    public static CoreElement fromDownloadPreplannedOfflineMapParameters(CoreDownloadPreplannedOfflineMapParameters downloadPreplannedOfflineMapParameters)
    {
        long downloadPreplannedOfflineMapParametersNativeHandle = (downloadPreplannedOfflineMapParameters != null) ?
                downloadPreplannedOfflineMapParameters.getHandle() : 0;
        return fromHandle(nativeFromDownloadPreplannedOfflineMapParameters(downloadPreplannedOfflineMapParametersNativeHandle));
    }
    
    /**
     * The two ENC factories differ only in argument type and native creator; both adopt the result
     * through fromHandle.
     */
    public static CoreElement fromENCDataset(CoreENCDataset encDataset)
    {
        long encDatasetNativeHandle = (encDataset != null) ? encDataset.getHandle() : 0;
        return fromHandle(nativeFromENCDataset(encDatasetNativeHandle));
    }

    public static CoreElement fromENCFeature(CoreENCFeature encFeature)
    {
        long encFeatureNativeHandle = (encFeature != null) ? encFeature.getHandle() : 0;
        return fromHandle(nativeFromENCFeature(encFeatureNativeHandle));
    }

    /**
     * getEditResult reads this kind back with createTypedFromHandle rather than createFromHandle.
     */
    public static CoreElement fromEditResult(CoreEditResult editResult)
    {
        long editResultNativeHandle = (editResult != null) ? editResult.getHandle() : 0;
        return fromHandle(nativeFromEditResult(editResultNativeHandle));
    }

    public static CoreElement fromElevationSource(CoreElevationSource elevationSource)
    {
        long elevationSourceNativeHandle = (elevationSource != null) ? elevationSource.getHandle() : 0;
        return fromHandle(nativeFromElevationSource(elevationSourceNativeHandle));
    }

    /**
     * The size estimate is only read for its handle; a null result object sends 0.
     */
    public static CoreElement fromEstimateTileCacheSizeResult(CoreEstimateTileCacheSizeResult estimateTileCacheSizeResult)
    {
        long estimateTileCacheSizeResultNativeHandle = (estimateTileCacheSizeResult != null) ? estimateTileCacheSizeResult.getHandle() : 0;
        return fromHandle(nativeFromEstimateTileCacheSizeResult(estimateTileCacheSizeResultNativeHandle));
    }

    /**
     * The tile cache and vector tile export parameter factories below use the same pattern with
     * their own native creators.
     */
    public static CoreElement fromExportTileCacheParameters(CoreExportTileCacheParameters exportTileCacheParameters)
    {
        long exportTileCacheParametersNativeHandle = (exportTileCacheParameters != null) ? exportTileCacheParameters.getHandle() : 0;
        return fromHandle(nativeFromExportTileCacheParameters(exportTileCacheParametersNativeHandle));
    }
    
    public static CoreElement fromExportVectorTilesParameters(CoreExportVectorTilesParameters exportVectorTilesParameters)
    {
        long exportVectorTilesParametersNativeHandle = (exportVectorTilesParameters != null) ? exportVectorTilesParameters.getHandle() : 0;
        return fromHandle(nativeFromExportVectorTilesParameters(exportVectorTilesParametersNativeHandle));
    }

    /**
     * Null becomes 0, and a 0 return from the native creator gives null.
     */
    public static CoreElement fromExtensionLicense(CoreExtensionLicense extensionLicense)
    {
        long extensionLicenseNativeHandle = (extensionLicense != null) ? extensionLicense.getHandle() : 0;
        return fromHandle(nativeFromExtensionLicense(extensionLicenseNativeHandle));
    }

    public static CoreElement fromFacility(CoreFacility facility)
    {
        long facilityNativeHandle = (facility != null) ? facility.getHandle() : 0;
        return fromHandle(nativeFromFacility(facilityNativeHandle));
    }

    /**
     * Takes any CoreFeature. getFeature reads it back with CoreFeature.createTypedFromHandle.
     */
    public static CoreElement fromFeature(CoreFeature feature)
    {
        long featureNativeHandle = (feature != null) ? feature.getHandle() : 0;
        return fromHandle(nativeFromFeature(featureNativeHandle));
    }

    public static CoreElement fromFeatureCollectionTable(CoreFeatureCollectionTable featureCollectionTable)
    {
        long featureCollectionTableNativeHandle = (featureCollectionTable != null) ? featureCollectionTable.getHandle() : 0;
        return fromHandle(nativeFromFeatureCollectionTable(featureCollectionTableNativeHandle));
    }

    /**
     * Its native creator's parameter is named featureEditResultBufferNativeHandle, but it is given
     * the handle of the CoreFeatureEditResult, or 0.
     */
    public static CoreElement fromFeatureEditResult(CoreFeatureEditResult featureEditResult)
    {
        long featureEditResultNativeHandle = (featureEditResult != null) ? featureEditResult.getHandle() : 0;
        return fromHandle(nativeFromFeatureEditResult(featureEditResultNativeHandle));
    }

    /**
     * A query result is stored as one handle. Its individual features are not copied on the Java
     * side here.
     */
    public static CoreElement fromFeatureQueryResult(CoreFeatureQueryResult featureQueryResult)
    {
        long featureQueryResultNativeHandle = (featureQueryResult != null) ? featureQueryResult.getHandle() : 0;
        return fromHandle(nativeFromFeatureQueryResult(featureQueryResultNativeHandle));
    }

    public static CoreElement fromFeatureSubtype(CoreFeatureSubtype featureSubtype)
    {
        long featureSubtypeNativeHandle = (featureSubtype != null) ? featureSubtype.getHandle() : 0;
        return fromHandle(nativeFromFeatureSubtype(featureSubtypeNativeHandle));
    }

    /**
     * Takes the general CoreFeatureTable. The more specific table factories, such as
     * fromArcGISFeatureTable and fromServiceFeatureTable, call separate native creators.
     */
    public static CoreElement fromFeatureTable(CoreFeatureTable featureTable)
    {
        long featureTableNativeHandle = (featureTable != null) ? featureTable.getHandle() : 0;
        return fromHandle(nativeFromFeatureTable(featureTableNativeHandle));
    }

    public static CoreElement fromFeatureTemplate(CoreFeatureTemplate featureTemplate)
    {
        long featureTemplateNativeHandle = (featureTemplate != null) ? featureTemplate.getHandle() : 0;
        return fromHandle(nativeFromFeatureTemplate(featureTemplateNativeHandle));
    }

    public static CoreElement fromFeatureType(CoreFeatureType featureType)
    {
        long featureTypeNativeHandle = (featureType != null) ? featureType.getHandle() : 0;
        return fromHandle(nativeFromFeatureType(featureTypeNativeHandle));
    }

    /**
     * getField reads this kind back through CoreField.fromHandle rather than createFromHandle.
     */
    public static CoreElement fromField(CoreField field)
    {
        long fieldNativeHandle = (field != null) ? field.getHandle() : 0;
        return fromHandle(nativeFromField(fieldNativeHandle));
    }

    /**
     * The float goes to native code as a 32-bit float; to keep a double's full precision, use
     * fromFloat64 instead.
     */
    public static CoreElement fromFloat32(float value)
    {
        return fromHandle(nativeFromFloat32(value));
    }

    /**
     * Stores a 64-bit double; getFloat64 reads it back at the same precision.
     */
    public static CoreElement fromFloat64(double value)
    {
        return fromHandle(nativeFromFloat64(value));
    }

    /**
     * The floor facility, level and site factories share the null-to-0 rule and differ only in the
     * native creator called.
     */
    public static CoreElement fromFloorFacility(CoreFloorFacility floorFacility)
    {
        long floorFacilityNativeHandle = (floorFacility != null) ? floorFacility.getHandle() : 0;
        return fromHandle(nativeFromFloorFacility(floorFacilityNativeHandle));
    }

    public static CoreElement fromFloorLevel(CoreFloorLevel floorLevel)
    {
        long floorLevelNativeHandle = (floorLevel != null) ? floorLevel.getHandle() : 0;
        return fromHandle(nativeFromFloorLevel(floorLevelNativeHandle));
    }

    public static CoreElement fromFloorSite(CoreFloorSite floorSite)
    {
        long floorSiteNativeHandle = (floorSite != null) ? floorSite.getHandle() : 0;
        return fromHandle(nativeFromFloorSite(floorSiteNativeHandle));
    }

    /**
     * The local is named nativeHandle, but it holds the GUID object's handle, not the element's;
     * the element's handle is what nativeFromGUID returns.
     */
    public static CoreElement fromGUID(CoreGUID guid)
    {
        long nativeHandle = (guid != null) ? guid.getHandle() : 0;
        return fromHandle(nativeFromGUID(nativeHandle));
    }

    /**
     * getGenerateGeodatabaseParameters reads this kind back through
     * CoreGenerateGeodatabaseParameters.fromHandle.
     */
    public static CoreElement fromGenerateGeodatabaseParameters(CoreGenerateGeodatabaseParameters generateGeodatabaseParameters)
    {
        long generateGeodatabaseParametersNativeHandle = (generateGeodatabaseParameters != null) ? generateGeodatabaseParameters.getHandle() : 0;
        return fromHandle(nativeFromGenerateGeodatabaseParameters(generateGeodatabaseParametersNativeHandle));
    }

    public static CoreElement fromGenerateLayerOption(CoreGenerateLayerOption generateLayerOption)
    {
        long generateLayerOptionNativeHandle = (generateLayerOption != null) ? generateLayerOption.getHandle() : 0;
        return fromHandle(nativeFromGenerateLayerOption(generateLayerOptionNativeHandle));
    }

    public static CoreElement fromGenerateOfflineMapParameters(CoreGenerateOfflineMapParameters generateOfflineMapParameters)
    {
        long generateOfflineMapParametersNativeHandle = (generateOfflineMapParameters != null) ? generateOfflineMapParameters.getHandle() : 0;
        return fromHandle(nativeFromGenerateOfflineMapParameters(generateOfflineMapParametersNativeHandle));
    }

    /**
     * The handle expression is split over two lines; null overrides become 0 as elsewhere.
     */
    public static CoreElement fromGenerateOfflineMapParameterOverrides(CoreGenerateOfflineMapParameterOverrides generateOfflineMapParameterOverrides)
    {
        long generateOfflineMapParameterOverridesNativeHandle =
                (generateOfflineMapParameterOverrides != null) ? generateOfflineMapParameterOverrides.getHandle() : 0;
        return fromHandle(nativeFromGenerateOfflineMapParameterOverrides(generateOfflineMapParameterOverridesNativeHandle));
    }
    
    /**
     * The parameter is named featureTable but is typed CoreGeoPackageFeatureTable, so only that
     * table type is accepted here.
     */
    public static CoreElement fromGeoPackageFeatureTable(CoreGeoPackageFeatureTable featureTable)
    {
        long featureTableNativeHandle = (featureTable != null) ? featureTable.getHandle() : 0;
        return fromHandle(nativeFromGeoPackageFeatureTable(featureTableNativeHandle));
    }

    /**
     * getGeoPackageRaster reads this kind back with createTypedFromHandle.
     */
    public static CoreElement fromGeoPackageRaster(CoreGeoPackageRaster geoPackageRaster)
    {
        long geoPackageRasterNativeHandle = (geoPackageRaster != null) ? geoPackageRaster.getHandle() : 0;
        return fromHandle(nativeFromGeoPackageRaster(geoPackageRasterNativeHandle));
    }

    public static CoreElement fromGeocodeResult(CoreGeocodeResult geocodeResult)
    {
        long geocodeResultNativeHandle = (geocodeResult != null) ? geocodeResult.getHandle() : 0;
        return fromHandle(nativeFromGeocodeResult(geocodeResultNativeHandle));
    }

    /**
     * The geodatabase is only read for its handle here; the returned element owns a separate
     * handle.
     */
    public static CoreElement fromGeodatabase(CoreGeodatabase geodatabase)
    {
        long geodatabaseNativeHandle = (geodatabase != null) ? geodatabase.getHandle() : 0;
        return fromHandle(nativeFromGeodatabase(geodatabaseNativeHandle));
    }

    public static CoreElement fromGeodatabaseDeltaInfo(CoreGeodatabaseDeltaInfo geodatabaseDeltaInfo)
    {
        long geodatabaseDeltaInfoNativeHandle = (geodatabaseDeltaInfo != null) ? geodatabaseDeltaInfo.getHandle() : 0;
        return fromHandle(nativeFromGeodatabaseDeltaInfo(geodatabaseDeltaInfoNativeHandle));
    }

    public static CoreElement fromGeodatabaseFeatureTable(CoreGeodatabaseFeatureTable geodatabaseFeatureTable)
    {
        long geodatabaseFeatureTableNativeHandle = (geodatabaseFeatureTable != null) ? geodatabaseFeatureTable.getHandle() : 0;
        return fromHandle(nativeFromGeodatabaseFeatureTable(geodatabaseFeatureTableNativeHandle));
    }

    /**
     * The local keeps the Handle suffix without Native, but it holds the same getHandle() value or
     * 0 as in the other factories.
     */
    public static CoreElement fromGeographicTransformationStep(CoreGeographicTransformationStep geographicTransformationStep)
    {
        long geographicTransformationStepHandle = (geographicTransformationStep != null) ? geographicTransformationStep.getHandle() : 0;
        return fromHandle(nativeFromGeographicTransformationStep(geographicTransformationStepHandle));
    }

    public static CoreElement fromGeometricEffect(CoreGeometricEffect geometricEffect)
    {
        long geometricEffectHandle = (geometricEffect != null) ? geometricEffect.getHandle() : 0;
        return fromHandle(nativeFromGeometricEffect(geometricEffectHandle));
    }

    /**
     * Takes any CoreGeometry. The local is named mutableGeometryNativeHandle and holds whatever
     * geometry.getHandle() returns, or 0 for null.
     */
    public static CoreElement fromGeometry(CoreGeometry geometry)
    {
        long mutableGeometryNativeHandle = (geometry != null) ? geometry.getHandle() : 0;
        return fromHandle(nativeFromGeometry(mutableGeometryNativeHandle));
    }

    /**
     * The four geoprocessing factories that follow each pass their argument's handle, or 0, to a
     * separate native creator.
     */
    public static CoreElement fromGeoprocessingFeatureSet(CoreGeoprocessingFeatureSet geoprocessingFeatureSet)
    {
        long geoprocessingFeatureSetNativeHandle = (geoprocessingFeatureSet != null) ? geoprocessingFeatureSet.getHandle() : 0;
        return fromHandle(nativeFromGeoprocessingFeatureSet(geoprocessingFeatureSetNativeHandle));
    }

    public static CoreElement fromGeoprocessingParameter(CoreGeoprocessingParameter geoprocessingParameter)
    {
        long geoprocessingParameterNativeHandle = (geoprocessingParameter != null) ? geoprocessingParameter.getHandle() : 0;
        return fromHandle(nativeFromGeoprocessingParameter(geoprocessingParameterNativeHandle));
    }

    public static CoreElement fromGeoprocessingParameterInfo(CoreGeoprocessingParameterInfo geoprocessingParameterInfo)
    {
        long geoprocessingParameterInfoNativeHandle =
                (geoprocessingParameterInfo != null) ? geoprocessingParameterInfo.getHandle() : 0;
        return fromHandle(nativeFromGeoprocessingParameterInfo(geoprocessingParameterInfoNativeHandle));
    }

    public static CoreElement fromGeoprocessingParameters(CoreGeoprocessingParameters geoprocessingParameters)
    {
        long geoprocessingParametersNativeHandle = (geoprocessingParameters != null) ? geoprocessingParameters.getHandle() : 0;
        return fromHandle(nativeFromGeoprocessingParameters(geoprocessingParametersNativeHandle));
    }

    /**
     * A graphic and a graphics overlay go to different native creators, so the element records
     * which of the two kinds it holds.
     */
    public static CoreElement fromGraphic(CoreGraphic graphic)
    {
        long graphicNativeHandle = (graphic != null) ? graphic.getHandle() : 0;
        return fromHandle(nativeFromGraphic(graphicNativeHandle));
    }
    
    public static CoreElement fromGraphicsOverlay(CoreGraphicsOverlay graphicsOverlay)
    {
        long graphicsOverlayNativeHandle = (graphicsOverlay != null) ? graphicsOverlay.getHandle() : 0;
        return fromHandle(nativeFromGraphicsOverlay(graphicsOverlayNativeHandle));
    }

    /**
     * Null becomes 0 via the split expression; the step itself is not changed.
     */
    public static CoreElement fromHorizontalVerticalTransformationStep(CoreHorizontalVerticalTransformationStep horizontalVerticalTransformationStep)
    {
        long horizontalVerticalTransformationStepHandle =
                (horizontalVerticalTransformationStep != null) ? horizontalVerticalTransformationStep.getHandle() : 0;
        return fromHandle(nativeFromHorizontalVerticalTransformationStep(horizontalVerticalTransformationStepHandle));
    }

    /**
     * getIdInfo reads this kind back with createTypedFromHandle.
     */
    public static CoreElement fromIdInfo(CoreIdInfo idInfo)
    {
        long idInfoNativeHandle = (idInfo != null) ? idInfo.getHandle() : 0;
        return fromHandle(nativeFromIdInfo(idInfoNativeHandle));
    }

    public static CoreElement fromIdentifyGraphicsOverlayResult(CoreIdentifyGraphicsOverlayResult identifyGraphicsOverlayResult)
    {
        long identifyGraphicsOverlayResultNativeHandle = (identifyGraphicsOverlayResult != null) ? identifyGraphicsOverlayResult.getHandle() : 0;
        return fromHandle(nativeFromIdentifyGraphicsOverlayResult(identifyGraphicsOverlayResultNativeHandle));
    }

    public static CoreElement fromIdentifyLayerResult(CoreIdentifyLayerResult identifyLayerResult)
    {
        long identifyLayerResultNativeHandle = (identifyLayerResult != null) ? identifyLayerResult.getHandle() : 0;
        return fromHandle(nativeFromIdentifyLayerResult(identifyLayerResultNativeHandle));
    }

    /**
     * The image frame is only read for its handle; null sends 0.
     */
    public static CoreElement fromImageFrame(CoreImageFrame imageFrame)
    {
        long imageFrameNativeHandle = (imageFrame != null) ? imageFrame.getHandle() : 0;
        return fromHandle(nativeFromImageFrame(imageFrameNativeHandle));
    }

    /**
     * The local is declared final, but it is otherwise the same null-to-0 mapping as in the other
     * factories.
     */
    public static CoreElement fromImageOverlay(CoreImageOverlay imageOverlay)
    {
        final long imageOverlayNativeHandle = imageOverlay != null ? imageOverlay.getHandle() : 0;
        return fromHandle(nativeFromImageOverlay(imageOverlayNativeHandle));
    }
    
    public static CoreElement fromIncident(CoreIncident incident)
    {
        long incidentNativeHandle = (incident != null) ? incident.getHandle() : 0;
        return fromHandle(nativeFromIncident(incidentNativeHandle));
    }

    /**
     * Int8 takes a Java byte, so the full range -128 to 127 passes unchanged.
     */
    public static CoreElement fromInt8(byte value)
    {
        return fromHandle(nativeFromInt8(value));
    }

    /**
     * Int16 takes a short, -32768 to 32767.
     */
    public static CoreElement fromInt16(short value)
    {
        return fromHandle(nativeFromInt16(value));
    }

    /**
     * Int32 takes an int with no conversion.
     */
    public static CoreElement fromInt32(int value)
    {
        return fromHandle(nativeFromInt32(value));
    }

    /**
     * Int64 takes a long. This class has no fromUInt64, so an unsigned 64-bit value would have to
     * be sent through this signed creator.
     */
    public static CoreElement fromInt64(long value)
    {
        return fromHandle(nativeFromInt64(value));
    }

    public static CoreElement fromItemResourceCache(CoreItemResourceCache itemResourceCache)
    {
        long itemResourceCacheNativeHandle = (itemResourceCache != null) ? itemResourceCache.getHandle() : 0;
        return fromHandle(nativeFromItemResourceCache(itemResourceCacheNativeHandle));
    }

    /**
     * The job is only read for its handle, and nothing about its state is changed by storing it.
     */
    public static CoreElement fromJob(CoreJob job)
    {
        long jobNativeHandle = (job != null) ? job.getHandle() : 0;
        return fromHandle(nativeFromJob(jobNativeHandle));
    }

    public static CoreElement fromJobMessage(CoreJobMessage jobMessage)
    {
        long jobMessageNativeHandle = (jobMessage != null) ? jobMessage.getHandle() : 0;
        return fromHandle(nativeFromJobMessage(jobMessageNativeHandle));
    }

    /**
     * The KML geometry and KML node factories call separate native creators and are read back by
     * getKMLGeometry and getKMLNode.
     */
    public static CoreElement fromKMLGeometry(CoreKMLGeometry kmlGeometry)
    {
        long kmlGeometryNativeHandle = (kmlGeometry != null) ? kmlGeometry.getHandle() : 0;
        return fromHandle(nativeFromKMLGeometry(kmlGeometryNativeHandle));
    }

    public static CoreElement fromKMLNode(CoreKMLNode kmlNode)
    {
        long kmlNodeNativeHandle = (kmlNode != null) ? kmlNode.getHandle() : 0;
        return fromHandle(nativeFromKMLNode(kmlNodeNativeHandle));
    }

    /**
     * The three labeling factories here differ only in argument type and native creator.
     */
    public static CoreElement fromLabelDefinition(CoreLabelDefinition labelDefinition)
    {
        long labelDefinitionNativeHandle = (labelDefinition != null) ? labelDefinition.getHandle() : 0;
        return fromHandle(nativeFromLabelDefinition(labelDefinitionNativeHandle));
    }

    public static CoreElement fromLabelStackSeparator(CoreLabelStackSeparator labelStackSeparator)
    {
        long labelStackSeparatorNativeHandle = (labelStackSeparator != null) ? labelStackSeparator.getHandle() : 0;
        return fromHandle(nativeFromLabelStackSeparator(labelStackSeparatorNativeHandle));
    }

    public static CoreElement fromLabelingInfo(CoreLabelingInfo labelingInfo)
    {
        long labelingInfoNativeHandle = (labelingInfo != null) ? labelingInfo.getHandle() : 0;
        return fromHandle(nativeFromLabelingInfo(labelingInfoNativeHandle));
    }

    /**
     * Takes the general CoreLayer. getLayer reads it back with CoreLayer.createFromHandle.
     */
    public static CoreElement fromLayer(CoreLayer layer)
    {
        long layerNativeHandle = (layer != null) ? layer.getHandle() : 0;
        return fromHandle(nativeFromLayer(layerNativeHandle));
    }

    public static CoreElement fromLegendInfo(CoreLegendInfo legendInfo)
    {
        long legendInfoNativeHandle = (legendInfo != null) ? legendInfo.getHandle() : 0;
        return fromHandle(nativeFromLegendInfo(legendInfoNativeHandle));
    }

    public static CoreElement fromLevelOfDetail(CoreLevelOfDetail levelOfDetail)
    {
        long levelOfDetailNativeHandle = (levelOfDetail != null) ? levelOfDetail.getHandle() : 0;
        return fromHandle(nativeFromLevelOfDetail(levelOfDetailNativeHandle));
    }

    public static CoreElement fromLicenseInfo(CoreLicenseInfo licenseInfo)
    {
        long licenseInfoNativeHandle = (licenseInfo != null) ? licenseInfo.getHandle() : 0;
        return fromHandle(nativeFromLicenseInfo(licenseInfoNativeHandle));
    }

    public static CoreElement fromLocalFeatureEdit(CoreLocalFeatureEdit localFeatureEdit)
    {
        long localFeatureEditNativeHandle = (localFeatureEdit != null) ? localFeatureEdit.getHandle() : 0;
        return fromHandle(nativeFromLocalFeatureEdit(localFeatureEditNativeHandle));
    }

    /**
     * The local is named nativeHandle, but it holds the location's handle; getLocation reads this
     * kind back with CoreLocation.fromTypedHandle.
     */
    public static CoreElement fromLocation(CoreLocation location)
    {
        long nativeHandle = (location != null) ? location.getHandle() : 0;
        return fromHandle(nativeFromLocation(nativeHandle));
    }

    public static CoreElement fromLocatorAttribute(CoreLocatorAttribute locatorAttribute)
    {
        long locatorAttributeNativeHandle = (locatorAttribute != null) ? locatorAttribute.getHandle() : 0;
        return fromHandle(nativeFromLocatorAttribute(locatorAttributeNativeHandle));
    }

    /**
     * getMap reads this kind back through CoreMap.fromHandle.
     */
    public static CoreElement fromMap(CoreMap map)
    {
        long mapNativeHandle = (map != null) ? map.getHandle() : 0;
        return fromHandle(nativeFromMap(mapNativeHandle));
    }

    /**
     * Calls imageFormat.getValue() without a null check, so the argument must not be null; a null
     * here throws NullPointerException instead of sending 0.
     */
    public static CoreElement fromMapServiceImageFormat(MapServiceImageFormat imageFormat)
    {
        return fromHandle(nativeFromMapServiceImageFormat(imageFormat.getValue()));
    }

    public static CoreElement fromNMEASatelliteInfo(CoreNMEASatelliteInfo nmeaSatelliteInfo)
    {
        long nmeaSatelliteInfoNativeHandle = (nmeaSatelliteInfo != null) ? nmeaSatelliteInfo.getHandle() : 0;
        return fromHandle(nativeFromNMEASatelliteInfo(nmeaSatelliteInfoNativeHandle));
    }

    /**
     * The offline capability, capabilities and parameters-key factories follow the usual null-to-0
     * pattern.
     */
    public static CoreElement fromOfflineCapability(CoreOfflineCapability offlineCapability)
    {
        long offlineCapabilityNativeHandle = (offlineCapability != null) ? offlineCapability.getHandle() : 0;
        return fromHandle(nativeFromOfflineCapability(offlineCapabilityNativeHandle));
    }

    public static CoreElement fromOfflineMapCapabilities(CoreOfflineMapCapabilities offlineMapCapabilities)
    {
        long offlineMapCapabilitiesNativeHandle = (offlineMapCapabilities != null) ? offlineMapCapabilities.getHandle() : 0;
        return fromHandle(nativeFromOfflineMapCapabilities(offlineMapCapabilitiesNativeHandle));
    }
    
    public static CoreElement fromOfflineMapParametersKey(CoreOfflineMapParametersKey offlineMapParametersKey)
    {
        long offlineMapParametersKeyNativeHandle = (offlineMapParametersKey != null) ? offlineMapParametersKey.getHandle() : 0;
        return fromHandle(nativeFromOfflineMapParametersKey(offlineMapParametersKeyNativeHandle));
    }

    /**
     * The OGC collection table and collection info go to separate native creators.
     */
    public static CoreElement fromOGCFeatureCollectionTable(CoreOGCFeatureCollectionTable ogcFeatureCollectionTable)
    {
        long ogcFeatureCollectionTableNativeHandle = (ogcFeatureCollectionTable != null) ? ogcFeatureCollectionTable.getHandle() : 0;
        return fromHandle(nativeFromOGCFeatureCollectionTable(ogcFeatureCollectionTableNativeHandle));
    }

    public static CoreElement fromOGCFeatureCollectionInfo(CoreOGCFeatureCollectionInfo ogcFeatureCollectionInfo)
    {
        long ogcFeatureCollectionInfoNativeHandle = (ogcFeatureCollectionInfo != null) ? ogcFeatureCollectionInfo.getHandle() : 0;
        return fromHandle(nativeFromOGCFeatureCollectionInfo(ogcFeatureCollectionInfoNativeHandle));
    }

    /**
     * The three offline-map sync factories take result, parameters and updates info objects, each
     * mapped to its own native creator.
     */
    public static CoreElement fromOfflineMapSyncLayerResult(CoreOfflineMapSyncLayerResult offlineMapSyncLayerResult)
    {
        long offlineMapSyncLayerResultNativeHandle = (offlineMapSyncLayerResult != null) ? offlineMapSyncLayerResult.getHandle() : 0;
        return fromHandle(nativeFromOfflineMapSyncLayerResult(offlineMapSyncLayerResultNativeHandle));
    }

    public static CoreElement fromOfflineMapSyncParameters(CoreOfflineMapSyncParameters offlineMapSyncParameters)
    {
        long offlineMapSyncParametersNativeHandle = (offlineMapSyncParameters != null) ? offlineMapSyncParameters.getHandle() : 0;
        return fromHandle(nativeFromOfflineMapSyncParameters(offlineMapSyncParametersNativeHandle));
    }

    public static CoreElement fromOfflineMapUpdatesInfo(CoreOfflineMapUpdatesInfo offlineMapUpdatesInfo)
    {
        long offlineMapUpdatesInfoNativeHandle = (offlineMapUpdatesInfo != null) ? offlineMapUpdatesInfo.getHandle() : 0;
        return fromHandle(nativeFromOfflineMapUpdatesInfo(offlineMapUpdatesInfoNativeHandle));
    }
    
    /**
     * The brace is on the declaration line here, unlike most factories, but the logic is the same
     * null-to-0 mapping.
     */
    public static CoreElement fromOrderBy(CoreOrderBy orderBy) {

        long orderByNativeHandle = (orderBy != null) ? orderBy.getHandle() : 0;
        return fromHandle(nativeFromOrderBy(orderByNativeHandle));
    }

    /**
     * The point, polygon and polyline barrier factories differ only in argument type and native
     * creator.
     */
    public static CoreElement fromPointBarrier(CorePointBarrier pointBarrier) {

        long pointBarrierNativeHandle = (pointBarrier != null) ? pointBarrier.getHandle() : 0;
        return fromHandle(nativeFromPointBarrier(pointBarrierNativeHandle));
    }

    public static CoreElement fromPolygonBarrier(CorePolygonBarrier polygonBarrier) {
        long polygonBarrierNativeHandle = (polygonBarrier != null) ? polygonBarrier.getHandle() : 0;
        return fromHandle(nativeFromPolygonBarrier(polygonBarrierNativeHandle));
    }

    public static CoreElement fromPolylineBarrier(CorePolylineBarrier polylineBarrier) {
        long polylineBarrierNativeHandle = (polylineBarrier != null) ? polylineBarrier.getHandle() : 0;
        return fromHandle(nativeFromPolylineBarrier(polylineBarrierNativeHandle));
    }

    /**
     * The six popup factories from here on each pass their argument's getHandle() or 0 to their
     * own creator; the native declarations name the parameter just nativeHandle.
     */
    public static CoreElement fromPopup(CorePopup popup) {
        long popupNativeHandle = (popup != null) ? popup.getHandle() : 0;
        return fromHandle(nativeFromPopup(popupNativeHandle));
    }

    public static CoreElement fromPopupExpression(CorePopupExpression popupExpression) {
        long popupExpressionNativeHandle = (popupExpression != null) ? popupExpression.getHandle() : 0;
        return fromHandle(nativeFromPopupExpression(popupExpressionNativeHandle));
    }

    public static CoreElement fromPopupExpressionEvaluation(CorePopupExpressionEvaluation popupExpressionEvaluation) {
        long popupExpressionEvaluationNativeHandle = (popupExpressionEvaluation != null) ? popupExpressionEvaluation.getHandle() : 0;
        return fromHandle(nativeFromPopupExpressionEvaluation(popupExpressionEvaluationNativeHandle));
    }

    public static CoreElement fromPopupField(CorePopupField popupField) {
        long popupFieldNativeHandle = (popupField != null) ? popupField.getHandle() : 0;
        return fromHandle(nativeFromPopupField(popupFieldNativeHandle));
    }

    public static CoreElement fromPopupMedia(CorePopupMedia popupMedia) {
        long popupMediaNativeHandle = (popupMedia != null) ? popupMedia.getHandle() : 0;
        return fromHandle(nativeFromPopupMedia(popupMediaNativeHandle));
    }

    public static CoreElement fromPopupRelatedFeaturesSortOrder(CorePopupRelatedFeaturesSortOrder popupRelatedFeaturesSortOrder) {
        long popupRelatedFeaturesSortOrderNativeHandle = (popupRelatedFeaturesSortOrder != null) ? popupRelatedFeaturesSortOrder.getHandle() : 0;
        return fromHandle(nativeFromPopupRelatedFeaturesSortOrder(popupRelatedFeaturesSortOrderNativeHandle));
    }

    /**
     * The parameter is named portalInfo but is typed CorePortal. getPortal reads this kind back
     * with CorePortal.createFromHandle.
     */
    public static CoreElement fromPortal(CorePortal portalInfo)
    {
        long portalInfoNativeHandle = (portalInfo != null) ? portalInfo.getHandle() : 0;
        return fromHandle(nativeFromPortal(portalInfoNativeHandle));
    }

    /**
     * getPortalItem reads this kind back with createTypedFromHandle.
     */
    public static CoreElement fromPortalItem(CorePortalItem portalItem)
    {
        long portalItemNativeHandle = (portalItem != null) ? portalItem.getHandle() : 0;
        return fromHandle(nativeFromPortalItem(portalItemNativeHandle));
    }

    public static CoreElement fromPreplannedMapArea(CorePreplannedMapArea preplannedMapArea)
    {
        long preplannedMapAreaNativeHandle = (preplannedMapArea != null) ? preplannedMapArea.getHandle() : 0;
        return fromHandle(nativeFromPreplannedMapArea(preplannedMapAreaNativeHandle));
    }

    /**
     * Null query parameters become 0 as elsewhere.
     */
    public static CoreElement fromQueryParameters(CoreQueryParameters queryParameters) {

        long queryParametersNativeHandle = (queryParameters != null) ? queryParameters.getHandle() : 0;
        return fromHandle(nativeFromQueryParameters(queryParametersNativeHandle));
    }

    public static CoreElement fromRasterCell(CoreRasterCell rasterCell) {
        long rasterCellNativeHandle = (rasterCell != null) ? rasterCell.getHandle() : 0;
        return fromHandle(nativeFromRasterCell(rasterCellNativeHandle));
    }

    public static CoreElement fromRelatedFeatureQueryResult(CoreRelatedFeatureQueryResult relatedFeatureQueryResult) {
        long relatedFeatureQueryResultNativeHandle = (relatedFeatureQueryResult != null) ? relatedFeatureQueryResult.getHandle() : 0;
        return fromHandle(nativeFromRelatedFeatureQueryResult(relatedFeatureQueryResultNativeHandle));
    }

    /**
     * The local is named ...NativeHandle, but it holds the enum's int code from getValue(), not a
     * handle. A null argument throws NullPointerException there instead of sending 0.
     */
    public static CoreElement fromRelationshipConstraintViolation(RelationshipConstraintViolation relationshipConstraintViolation) {
        int relationshipConstraintViolationNativeHandle = relationshipConstraintViolation.getValue();
        return fromHandle(nativeFromRelationshipConstraintViolation(relationshipConstraintViolationNativeHandle));
    }

    public static CoreElement fromRelationshipInfo(CoreRelationshipInfo relationshipInfo) {
        long relationshipInfoNativeHandle = (relationshipInfo != null) ? relationshipInfo.getHandle() : 0;
        return fromHandle(nativeFromRelationshipInfo(relationshipInfoNativeHandle));
    }

    public static CoreElement fromRenderingRuleInfo(CoreRenderingRuleInfo renderingRuleInfo) {
        long renderingRuleInfoNativeHandle = (renderingRuleInfo != null) ? renderingRuleInfo.getHandle() : 0;
        return fromHandle(nativeFromRenderingRuleInfo(renderingRuleInfoNativeHandle));
    }

    /**
     * The restriction attribute is only read for its handle.
     */
    public static CoreElement fromRestrictionAttribute(CoreRestrictionAttribute restrictionAttribute)
    {
        long restrictionAttributeNativeHandle = (restrictionAttribute != null) ? restrictionAttribute.getHandle() : 0;
        return fromHandle(nativeFromRestrictionAttribute(restrictionAttributeNativeHandle));
    }

    /**
     * The three route factories take a route, route parameters and a route result, each with its
     * own native creator.
     */
    public static CoreElement fromRoute(CoreRoute route)
    {
        long routeNativeHandle = (route != null) ? route.getHandle() : 0;
        return fromHandle(nativeFromRoute(routeNativeHandle));
    }

    public static CoreElement fromRouteParameters(CoreRouteParameters routeParameters)
    {
        long routeParametersNativeHandle = (routeParameters != null) ? routeParameters.getHandle() : 0;
        return fromHandle(nativeFromRouteParameters((routeParametersNativeHandle)));
    }

    public static CoreElement fromRouteResult(CoreRouteResult routeResult)
    {
        long routeResultNativeHandle = (routeResult != null) ? routeResult.getHandle() : 0;
        return fromHandle(nativeFromRouteResult(routeResultNativeHandle));
    }

    /**
     * getScene reads this kind back through CoreScene.fromHandle.
     */
    public static CoreElement fromScene(CoreScene scene)
    {
        long sceneNativeHandle = (scene != null) ? scene.getHandle() : 0;
        return fromHandle(nativeFromScene(sceneNativeHandle));
    }

    /**
     * The five service-area factories that follow share the same null-to-0 shape.
     */
    public static CoreElement fromServiceAreaFacility(CoreServiceAreaFacility serviceAreaFacility)
    {
        long serviceAreaFacilityNativeHandle = (serviceAreaFacility != null) ? serviceAreaFacility.getHandle() : 0;
        return fromHandle(nativeFromServiceAreaFacility(serviceAreaFacilityNativeHandle));
    }

    public static CoreElement fromServiceAreaParameters(CoreServiceAreaParameters serviceAreaParameters)
    {
        long serviceAreaParametersNativeHandle = (serviceAreaParameters != null) ? serviceAreaParameters.getHandle() : 0;
        return fromHandle(nativeFromServiceAreaParameters(serviceAreaParametersNativeHandle));
    }

    public static CoreElement fromServiceAreaPolygon(CoreServiceAreaPolygon serviceAreaPolygon)
    {
        long serviceAreaPolygonNativeHandle = (serviceAreaPolygon != null) ? serviceAreaPolygon.getHandle() : 0;
        return fromHandle(nativeFromServiceAreaPolygon(serviceAreaPolygonNativeHandle));
    }

    public static CoreElement fromServiceAreaPolyline(CoreServiceAreaPolyline serviceAreaPolyline)
    {
        long serviceAreaPolylineNativeHandle = (serviceAreaPolyline != null) ? serviceAreaPolyline.getHandle() : 0;
        return fromHandle(nativeFromServiceAreaPolyline(serviceAreaPolylineNativeHandle));
    }

    public static CoreElement fromServiceAreaResult(CoreServiceAreaResult serviceAreaResult)
    {
        long serviceAreaResultNativeHandle = (serviceAreaResult != null) ? serviceAreaResult.getHandle() : 0;
        return fromHandle(nativeFromServiceAreaResult(serviceAreaResultNativeHandle));
    }
    
    /**
     * Uses a separate native creator from fromFeatureTable. getServiceFeatureTable reads this kind
     * back with CoreServiceFeatureTable.fromPointer.
     */
    public static CoreElement fromServiceFeatureTable(CoreServiceFeatureTable serviceFeatureTable)
    {
        long serviceFeatureTableNativeHandle = (serviceFeatureTable != null) ? serviceFeatureTable.getHandle() : 0;
        return fromHandle(nativeFromServiceFeatureTable(serviceFeatureTableNativeHandle));
    }

    /**
     * getSpatialReference reads this kind back with CoreSpatialReference.fromPointer.
     */
    public static CoreElement fromSpatialReference(CoreSpatialReference spatialReference)
    {
        long spatialReferenceNativeHandle = (spatialReference != null) ? spatialReference.getHandle() : 0;
        return fromHandle(nativeFromSpatialReference(spatialReferenceNativeHandle));
    }

    /**
     * The four statistic factories here map null to 0 and adopt the result.
     */
    public static CoreElement fromStatisticDefinition(CoreStatisticDefinition statisticDefinition)
    {
        long statisticDefinitionNativeHandle = (statisticDefinition != null) ? statisticDefinition.getHandle() : 0;
        return fromHandle(nativeFromStatisticDefinition(statisticDefinitionNativeHandle));
    }

    public static CoreElement fromStatisticRecord(CoreStatisticRecord statisticRecord)
    {
        long statisticRecordNativeHandle = (statisticRecord != null) ? statisticRecord.getHandle() : 0;
        return fromHandle(nativeFromStatisticRecord(statisticRecordNativeHandle));
    }

    public static CoreElement fromStatisticsQueryParameters(CoreStatisticsQueryParameters statisticsQueryParameters)
    {
        long statisticsQueryParametersNativeHandle = (statisticsQueryParameters != null) ? statisticsQueryParameters.getHandle() : 0;
        return fromHandle(nativeFromStatisticsQueryParameters(statisticsQueryParametersNativeHandle));
    }

    public static CoreElement fromStatisticsQueryResult(CoreStatisticsQueryResult statisticsQueryResult)
    {
        long statisticsQueryResultNativeHandle = (statisticsQueryResult != null) ? statisticsQueryResult.getHandle() : 0;
        return fromHandle(nativeFromStatisticsQueryResult(statisticsQueryResultNativeHandle));
    }

    public static CoreElement fromStop(CoreStop stop)
    {
        long stopNativeHandle = (stop != null) ? stop.getHandle() : 0;
        return fromHandle(nativeFromStop(stopNativeHandle));
    }

    /**
     * Passes the String straight to native code; unlike the handle-based factories, null is not
     * turned into 0 on the Java side. getString reads the value back as UTF-8 bytes.
     */
    public static CoreElement fromString(String string)
    {
        return fromHandle(nativeFromString(string));
    }

    /**
     * The parameter is named arcGISSubtypeSublayer and typed CoreSubtypeSublayer.
     * getSubtypeSublayer reads this kind back with createTypedFromHandle.
     */
    public static CoreElement fromSubtypeSublayer(CoreSubtypeSublayer arcGISSubtypeSublayer)
    {
        long subtypeSublayerNativeHandle = (arcGISSubtypeSublayer != null) ? arcGISSubtypeSublayer.getHandle() : 0;
        return fromHandle(nativeFromSubtypeSublayer(subtypeSublayerNativeHandle));
    }

    public static CoreElement fromSuggestResult(CoreSuggestResult suggestResult)
    {
        long suggestResultNativeHandle = (suggestResult != null) ? suggestResult.getHandle() : 0;
        return fromHandle(nativeFromSuggestResult(suggestResultNativeHandle));
    }

    /**
     * Takes the general CoreSymbol. Symbol layers, styles and vector marker elements have their
     * own factories.
     */
    public static CoreElement fromSymbol(CoreSymbol symbol)
    {
        long symbolNativeHandle = (symbol != null) ? symbol.getHandle() : 0;
        return fromHandle(nativeFromSymbol(symbolNativeHandle));
    }

    public static CoreElement fromSymbolLayer(CoreSymbolLayer symbolLayer)
    {
        long symbolLayerNativeHandle = (symbolLayer != null) ? symbolLayer.getHandle() : 0;
        return fromHandle(nativeFromSymbolLayer(symbolLayerNativeHandle));
    }

    /**
     * getSymbolStyle reads this kind back with createTypedFromHandle.
     */
    public static CoreElement fromSymbolStyle(CoreSymbolStyle symbolStyle) {
        long symbolStyleNativeHandle = (symbolStyle != null) ? symbolStyle.getHandle() : 0;
        return fromHandle(nativeFromSymbolStyle(symbolStyleNativeHandle));
    }

    public static CoreElement fromSymbolStyleSearchParameters(CoreSymbolStyleSearchParameters symbolStyleSearchParameters) {
        long symbolStyleSearchParametersNativeHandle =
            (symbolStyleSearchParameters != null) ? symbolStyleSearchParameters.getHandle() : 0;
        return fromHandle(nativeFromSymbolStyleSearchParameters(symbolStyleSearchParametersNativeHandle));
    }

    public static CoreElement fromSymbolStyleSearchResult(CoreSymbolStyleSearchResult symbolStyleSearchResult) {
        long symbolStyleSearchResultNativeHandle = (symbolStyleSearchResult != null) ? symbolStyleSearchResult.getHandle() : 0;
        return fromHandle(nativeFromSymbolStyleSearchResult(symbolStyleSearchResultNativeHandle));
    }

    /**
     * getSyncGeodatabaseParameters reads this kind back through
     * CoreSyncGeodatabaseParameters.wrap, as do the two sync-layer getters with their own wrap
     * methods.
     */
    public static CoreElement fromSyncGeodatabaseParameters(CoreSyncGeodatabaseParameters syncGeodatabaseParameters)
    {
        long syncGeodatabaseParametersNativeHandle = (syncGeodatabaseParameters != null) ? syncGeodatabaseParameters.getHandle() : 0;
        return fromHandle(nativeFromSyncGeodatabaseParameters(syncGeodatabaseParametersNativeHandle));
    }

    public static CoreElement fromSyncLayerOption(CoreSyncLayerOption syncLayerOption)
    {
        long syncLayerOptionNativeHandle = (syncLayerOption != null) ? syncLayerOption.getHandle() : 0;
        return fromHandle(nativeFromSyncLayerOption(syncLayerOptionNativeHandle));
    }

    public static CoreElement fromSyncLayerResult(CoreSyncLayerResult syncLayerResult)
    {
        long syncLayerResultNativeHandle = (syncLayerResult != null) ? syncLayerResult.getHandle() : 0;
        return fromHandle(nativeFromSyncLayerResult(syncLayerResultNativeHandle));
    }

    /**
     * The tile cache is only read for its handle; null becomes 0.
     */
    public static CoreElement fromTileCache(CoreTileCache tileCache)
    {
        long tileCacheNativeHandle = (tileCache != null) ? tileCache.getHandle() : 0;
        return fromHandle(nativeFromTileCache(tileCacheNativeHandle));
    }

    /**
     * Calls imageFormat.getValue() directly, so a null format throws NullPointerException rather
     * than mapping to 0.
     */
    public static CoreElement fromTileImageFormat(TileImageFormat imageFormat)
    {
        return fromHandle(nativeFromTileImageFormat(imageFormat.getValue()));
    }

    /**
     * getTransportNetworkDataset is the getter that reads this kind back.
     */
    public static CoreElement fromTransportationNetworkDataset(CoreTransportationNetworkDataset transportationNetworkDataset)
    {
        long transportationNetworkDatasetNativeHandle = (transportationNetworkDataset != null) ? transportationNetworkDataset.getHandle() : 0;
        return fromHandle(nativeFromTransportationNetworkDataset(transportationNetworkDatasetNativeHandle));
    }

    public static CoreElement fromTravelMode(CoreTravelMode travelMode)
    {
        long travelModeNativeHandle = (travelMode != null) ? travelMode.getHandle() : 0;
        return fromHandle(nativeFromTravelMode(travelModeNativeHandle));
    }

    public static CoreElement fromUniqueValue(CoreUniqueValue uniqueValue)
    {
        long uniqueValueNativeHandle = (uniqueValue != null) ? uniqueValue.getHandle() : 0;
        return fromHandle(nativeFromUniqueValue(uniqueValueNativeHandle));
    }

    /**
     * The utility factories from here through fromUtilityTraceFunction each pass getHandle() or 0
     * to their own native creator.
     */
    public static CoreElement fromUtilityAssetType(CoreUtilityAssetType utilityAssetType)
    {
        long utilityAssetTypeNativeHandle = (utilityAssetType != null) ? utilityAssetType.getHandle() : 0;
        return fromHandle(nativeFromUtilityAssetType(utilityAssetTypeNativeHandle));
    }

    public static CoreElement fromUtilityCategory(CoreUtilityCategory utilityCategory)
    {
        long utilityCategoryNativeHandle = (utilityCategory != null) ? utilityCategory.getHandle() : 0;
        return fromHandle(nativeFromUtilityCategory(utilityCategoryNativeHandle));
    }

    public static CoreElement fromUtilityElement(CoreUtilityElement utilityElement)
    {
        long utilityElementNativeHandle = (utilityElement != null) ? utilityElement.getHandle() : 0;
        return fromHandle(nativeFromUtilityElement(utilityElementNativeHandle));
    }

    public static CoreElement fromUtilityNetwork(CoreUtilityNetwork utilityNetwork)
    {
        long utilityNetworkNativeHandle = (utilityNetwork != null) ? utilityNetwork.getHandle() : 0;
        return fromHandle(nativeFromUtilityNetwork(utilityNetworkNativeHandle));
    }

    public static CoreElement fromUtilityPropagator(CoreUtilityPropagator utilityPropagator)
    {
        long utilityPropagatorNativeHandle = (utilityPropagator != null) ? utilityPropagator.getHandle() : 0;
        return fromHandle(nativeFromUtilityPropagator(utilityPropagatorNativeHandle));
    }

    public static CoreElement fromUtilityTraceFunction(CoreUtilityTraceFunction utilityTraceFunction)
    {
        long utilityTraceFunctionNativeHandle = (utilityTraceFunction != null) ? utilityTraceFunction.getHandle() : 0;
        return fromHandle(nativeFromUtilityTraceFunction(utilityTraceFunctionNativeHandle));
    }

    /**
     * The local named handle is unrelated to the instance field of the same name; this is a static
     * method with no instance, so only the local is in scope.
     */
    public static CoreElement fromUtilityTraceFunctionBarrier(CoreUtilityTraceFunctionBarrier traceFunctionBarrier)
    {
        long handle = traceFunctionBarrier != null ? traceFunctionBarrier.getHandle() : 0;
        return fromHandle(nativeFromUtilityTraceFunctionBarrier(handle));
    }

    /**
     * Sends the enum's int code, not a handle. A null type throws NullPointerException at
     * getValue().
     */
    public static CoreElement fromUtilityTraceResultType(UtilityTraceResultType type)
    {
        int handle = type.getValue();
        return fromHandle(nativeFromUtilityTraceResultType(handle));
    }

    /**
     * getVectorMarkerSymbolElement reads this kind back through
     * CoreVectorMarkerSymbolElement.fromHandle.
     */
    public static CoreElement fromVectorMarkerSymbolElement(CoreVectorMarkerSymbolElement vectorMarkerSymbolElement)
    {
        long vectorMarkerSymbolElementNativeHandle = (vectorMarkerSymbolElement != null) ? vectorMarkerSymbolElement.getHandle() : 0;
        return fromHandle(nativeFromVectorMarkerSymbolElement(vectorMarkerSymbolElementNativeHandle));
    }
    
    public static CoreElement fromVectorTileCache(CoreVectorTileCache vectorTileCache)
    {
        long vectorTileCacheNativeHandle = (vectorTileCache != null) ? vectorTileCache.getHandle() : 0;
        return fromHandle(nativeFromVectorTileCache(vectorTileCacheNativeHandle));
    }

    /**
     * The WFS feature table and WFS layer info go to separate native creators.
     */
    public static CoreElement fromWFSFeatureTable(CoreWFSFeatureTable wfsFeatureTable)
    {
        long wfsFeatureTableNativeHandle = (wfsFeatureTable != null) ? wfsFeatureTable.getHandle() : 0;
        return fromHandle(nativeFromWFSFeatureTable(wfsFeatureTableNativeHandle));
    }

    public static CoreElement fromWFSLayerInfo(CoreWFSLayerInfo wfsLayerInfo)
    {
        long wfsLayerInfoNativeHandle = (wfsLayerInfo != null) ? wfsLayerInfo.getHandle() : 0;
        return fromHandle(nativeFromWFSLayerInfo(wfsLayerInfoNativeHandle));
    }

    /**
     * The three WMS factories take a feature, a sublayer and a layer info, each with its own
     * creator.
     */
    public static CoreElement fromWMSFeature(CoreWMSFeature wmsFeature)
    {
        long wmsFeatureNativeHandle = (wmsFeature != null) ? wmsFeature.getHandle() : 0;
        return fromHandle(nativeFromWMSFeature(wmsFeatureNativeHandle));
    }
    
    public static CoreElement fromWMSSublayer(CoreWMSSublayer wmsSublayer)
    {
        long wmsSublayerNativeHandle = (wmsSublayer != null) ? wmsSublayer.getHandle() : 0;
        return fromHandle(nativeFromWMSSublayer(wmsSublayerNativeHandle));
    }    

    public static CoreElement fromWMSLayerInfo(CoreWMSLayerInfo wmsLayerInfo)
    {
        long wmsLayerInfoNativeHandle = (wmsLayerInfo != null) ? wmsLayerInfo.getHandle() : 0;
        return fromHandle(nativeFromWMSLayerInfo(wmsLayerInfoNativeHandle));
    }

    /**
     * The three WMTS factories here map null to 0 and adopt the native result.
     */
    public static CoreElement fromWMTSLayerInfo(CoreWMTSLayerInfo wmtsLayerInfo)
    {
        long wmtsLayerInfoNativeHandle = (wmtsLayerInfo != null) ? wmtsLayerInfo.getHandle() : 0;
        return fromHandle(nativeFromWMTSLayerInfo(wmtsLayerInfoNativeHandle));
    }

    public static CoreElement fromWMTSTileMatrix(CoreWMTSTileMatrix wmtsTileMatrix)
    {
        long wmtsTileMatrixNativeHandle = (wmtsTileMatrix != null) ? wmtsTileMatrix.getHandle() : 0;
        return fromHandle(nativeFromWMTSTileMatrix(wmtsTileMatrixNativeHandle));
    }

    public static CoreElement fromWMTSTileMatrixSet(CoreWMTSTileMatrixSet wmtsTileMatrixSet)
    {
        long wmtsTileMatrixSetNativeHandle = (wmtsTileMatrixSet != null) ? wmtsTileMatrixSet.getHandle() : 0;
        return fromHandle(nativeFromWMTSTileMatrixSet(wmtsTileMatrixSetNativeHandle));
    }

    /**
     * Lets a caller learn which kind of value the element holds before choosing a getter, since
     * none of the typed getters in this class check the kind themselves. The native int is mapped
     * through ArrayBuilderType.fromValue.
     */
    public ArrayBuilderType getObjectType()
    {
        int value = nativeGetObjectType(getHandle());
        return ArrayBuilderType.fromValue(value);
    }

    /**
     * Reads the held value as a service version info handle and wraps it with
     * CoreServiceVersionInfo.createFromHandle. Each call goes to native code again; nothing is
     * cached here.
     */
    public CoreServiceVersionInfo getServiceVersionInfo()
    {
        return CoreServiceVersionInfo.createFromHandle(nativeGetValueAsServiceVersionInfo(getHandle()));
    }

    /**
     * Wraps the native image handle with CoreImage.createFromHandle.
     */
    public CoreImage getImage()
    {
        return CoreImage.createFromHandle(nativeGetValueAsImage(getHandle()));
    }

    /**
     * The raw array handle goes to CoreArray.fromHandleOfType rather than a createFromHandle
     * factory.
     */
    public CoreArray getArray()
    {
        return CoreArray.fromHandleOfType(nativeGetValueAsArray(getHandle()));
    }

    /**
     * Wraps the native error handle with CoreError.createFromHandle.
     */
    public CoreError getError()
    {
        return CoreError.createFromHandle(nativeGetValueAsError(getHandle()));
    }

    /**
     * Decodes the string value held by the element. It works on a byte array rather than a Java
     * String crossing the native boundary.
     */
    public String getString()
    {
        // The native side hands back bytes rather than a String; a null array means there is
        // nothing to decode.
        byte[] buffer = nativeGetValueAsString(getHandle());

        try
        {
            // Decodes as UTF-8, so multi-byte sequences become single characters: the bytes 0xC3
            // 0xA9 give the one-character string é. A null buffer yields null, not an empty
            // string.
            return (buffer != null) ? new String(buffer, "UTF-8") : null;
        } catch (UnsupportedEncodingException e)
        {
            // The String(byte[], String) constructor declares the checked
            // UnsupportedEncodingException, so it has to be handled. It is rethrown as an
            // unchecked ArcGISRuntimeException with the COMMONUSERDEFINEDFAILURE code, the runtime
            // error domain and the original exception as cause.
            throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
                    ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
        }
    }

    /**
     * Returns the raw pointer without checking mDisposed. Every getter here reads the handle
     * through this method, so after release they all pass 0 to native code.
     */
    public long getHandle() {
        return handle;
    }

    // destroys the native element only once, even when called again or from the finalizer
    private void release()
    {
        // Only the caller that flips mDisposed from false to true gets past this test. For
        // example, with dispose() followed by the finalizer, the first sees false and destroys,
        // and the second sees true and returns.
        if(mDisposed.compareAndSet(false, true))
        {
            // Read once into a local so the value tested against 0 is the same one destroyed.
            final long nativeHandle = getHandle();
            // Skips the native call when there is nothing to free, such as a handle that was 0
            // from creation or set to 0 through the protected field.
            if( nativeHandle != 0L)
            {
                nativeDestroy(nativeHandle);
            }

            // Zeroing the field after destroying means later getHandle callers see 0 instead of a
            // freed pointer value.
            handle = 0L;
        }
    }

    /**
     * Frees the native element early instead of waiting for finalization. Only the first call has
     * an effect because release tests mDisposed, and afterwards getHandle returns 0.
     */
    public void dispose() {
        release();
    }

    /**
     * Fallback for elements that were never disposed: the finalizer calls release, which does
     * nothing if dispose already ran.
     */
    @Override
    protected void finalize() throws Throwable
    {
        try
        {
            release();
        }
        catch (Exception e)
        {
            // Exceptions thrown out of a finalizer are ignored by the JVM, so the message and
            // stack trace are printed to standard error to leave a visible record.
            System.err.println( "Error - exception thrown in finalizer of CoreElement.\n" + e.getMessage() );
            e.printStackTrace();
        }
        finally
        {
            // Runs whether or not release threw, so Object's finalize is always called.
            super.finalize();
        }
    }

    /**
     * Reads the value as a 64-bit double. Nothing here checks that the element holds a Float64;
     * getObjectType is the way to check first.
     */
    public double getFloat64()
    {
        double value = nativeGetValueAsFloat64(getHandle());
        return value;
    }

    /**
     * Reads a 32-bit float. A stored 0.1f comes back as 0.100000001490116..., not as the double
     * 0.1.
     */
    public float getFloat32()
    {
        float value = nativeGetValueAsFloat32(getHandle());
        return value;
    }

    /**
     * Reads a signed 64-bit value into a long, the same width, so no conversion takes place.
     */
    public long getInt64()
    {
        long value = nativeGetValueAsInt64(getHandle());
        return value;
    }

    /**
     * Reads a signed 32-bit value into an int of the same width.
     */
    public int getInt32()
    {
        int value = nativeGetValueAsInt32(getHandle());
        return value;
    }

    /**
     * Reads a signed 16-bit value into a short, -32768 to 32767.
     */
    public short getInt16()
    {
        short value = nativeGetValueAsInt16(getHandle());
        return value;
    }

    /**
     * Reads a signed 8-bit value into a byte, -128 to 127.
     */
    public byte getInt8()
    {
        byte value = nativeGetValueAsInt8(getHandle());
        return value;
    }

    /**
     * Returns the unsigned 64-bit value in a signed long. Values up to 9223372036854775807 read as
     * expected, and Long.toUnsignedString or Long.compareUnsigned treats the bits as unsigned.
     */
    public long getUInt64()
    {
        long value = nativeGetValueAsUInt64(getHandle());
        return value;
    }

    /**
     * Example: a stored 3000000000 returns 3000000000L, which an int could not hold because its
     * maximum is 2147483647.
     */
    public long getUInt32()
    {
        long value = nativeGetValueAsUInt32(getHandle());
        return value;
    }

    /**
     * Example: a stored 40000 returns 40000 as an int, where a short would read it as -25536.
     */
    public int getUInt16()
    {
        int value = nativeGetValueAsUInt16(getHandle());
        return value;
    }

    /**
     * Example: a stored 200 returns 200 as a short, where a byte would read it as -56.
     */
    public short getUInt8()
    {
        short value = nativeGetValueAsUInt8(getHandle());
        return value;
    }

    /**
     * Returns the boolean as read by native code, with no conversion on the Java side.
     */
    public boolean getBool()
    {
        boolean value = nativeGetValueAsBool(getHandle());
        return value;
    }

    /**
     * Returns the native byte array directly, with no copy and no decoding; compare getString,
     * which decodes as UTF-8.
     */
    public byte[] getBuffer()
    {
        return nativeGetValueAsBuffer(getHandle());
    }

    /**
     * Wraps the geometry handle with CoreGeometry.createFromHandle.
     */
    public CoreGeometry getGeometry()
    {
        return CoreGeometry.createFromHandle(nativeGetValueAsGeometry(getHandle()));
    }

    /**
     * Uses CoreSpatialReference.fromPointer, not createFromHandle, to wrap the returned handle.
     */
    public CoreSpatialReference getSpatialReference()
    {
        return CoreSpatialReference.fromPointer(nativeGetValueAsSpatialReference(getHandle()));
    }

    /**
     * Uses createTypedFromHandle for the edit result handle.
     */
    public CoreEditResult getEditResult() {
        return CoreEditResult.createTypedFromHandle(nativeGetValueAsEditResult(getHandle()));
    }

    /**
     * Uses CoreArcGISFeature.createTypedFromHandle.
     */
    public CoreArcGISFeature getArcGISFeature()
    {
        return CoreArcGISFeature.createTypedFromHandle(nativeGetValueAsArcGISFeature(getHandle()));
    }

    /**
     * Wraps with CoreAttachment.fromHandle. fromAttachment, going the other way, reads the
     * attachment through getNativeHandle().
     */
    public CoreAttachment getAttachment()
    {
        return CoreAttachment.fromHandle(nativeGetValueAsAttachment(getHandle()));
    }

    /**
     * Wraps with CoreRequestAttachment.fromHandle.
     */
    public CoreRequestAttachment getRequestAttachment()
    {
        return CoreRequestAttachment.fromHandle(nativeGetValueAsRequestAttachment(getHandle()));
    }

    /**
     * Wraps with CoreField.fromHandle.
     */
    public CoreField getField()
    {
        return CoreField.fromHandle(nativeGetValueAsField(getHandle()));
    }

    /**
     * Uses CoreFeatureEditResult.createTypedFromHandle.
     */
    public CoreFeatureEditResult getFeatureEditResult()
    {
        return CoreFeatureEditResult.createTypedFromHandle(nativeGetValueAsFeatureEditResult(getHandle()));
    }
    
    public CoreFeatureSubtype getFeatureSubtype()
    {
        return CoreFeatureSubtype.createFromHandle(nativeGetValueAsFeatureSubtype(getHandle()));
    }

    /**
     * Uses CoreFeatureTable.createTypedFromHandle on the general feature-table reader.
     */
    public CoreFeatureTable getFeatureTable()
    {
        return CoreFeatureTable.createTypedFromHandle(nativeGetValueAsFeatureTable(getHandle()));
    }
    
    /**
     * Wraps with CoreOfflineCapability.createFromHandle.
     */
    public CoreOfflineCapability getOfflineCapability()
    {
        return CoreOfflineCapability.createFromHandle(nativeGetValueAsOfflineCapability(getHandle()));
    }
    
    public CoreOfflineMapCapabilities getOfflineMapCapabilities()
    {
        return CoreOfflineMapCapabilities.createFromHandle(nativeGetValueAsOfflineMapCapabilities(getHandle()));
    }
    
    public CoreOfflineMapParametersKey getOfflineMapParametersKey()
    {
        return CoreOfflineMapParametersKey.createFromHandle(nativeGetValueAsOfflineMapParametersKey(getHandle()));
    }
    
    /**
     * Wraps with CoreGenerateGeodatabaseParameters.fromHandle.
     */
    public CoreGenerateGeodatabaseParameters getGenerateGeodatabaseParameters()
    {
        return CoreGenerateGeodatabaseParameters.fromHandle(nativeGetValueAsGenerateGeodatabaseParameters(getHandle()));
    }

    /**
     * Wraps with CoreGenerateLayerOption.fromHandle.
     */
    public CoreGenerateLayerOption getGenerateLayerOption()
    {
        return CoreGenerateLayerOption.fromHandle(nativeGetValueAsGenerateLayerOption(getHandle()));
    }

    public CoreGenerateOfflineMapParameters getGenerateOfflineMapParameters()
    {
        return CoreGenerateOfflineMapParameters.createFromHandle(nativeGetValueAsGenerateOfflineMapParameters(getHandle()));
    }

    public CoreGenerateOfflineMapParameterOverrides getGenerateOfflineMapParameterOverrides()
    {
        return CoreGenerateOfflineMapParameterOverrides.createFromHandle(nativeGetValueAsGenerateOfflineMapParameterOverrides(getHandle()));
    }

    /**
     * Uses CoreSyncGeodatabaseParameters.wrap, the factory the sync getters use instead of
     * createFromHandle.
     */
    public CoreSyncGeodatabaseParameters getSyncGeodatabaseParameters()
    {
        return CoreSyncGeodatabaseParameters.wrap(nativeGetValueAsSyncGeodatabaseParameters(getHandle()));
    }

    /**
     * Uses CoreSyncLayerOption.wrap.
     */
    public CoreSyncLayerOption getSyncLayerOption()
    {
        return CoreSyncLayerOption.wrap(nativeGetValueAsSyncLayerOption(getHandle()));
    }

    /**
     * Uses CoreSyncLayerResult.wrap.
     */
    public CoreSyncLayerResult getSyncLayerResult()
    {
        return CoreSyncLayerResult.wrap(nativeGetValueAsSyncLayerResult(getHandle()));
    }

    /**
     * Goes through CoreFeatureTable.createTypedFromHandle and then casts to
     * CoreArcGISFeatureTable. A null result passes the cast, but a non-null object of another
     * table type would throw ClassCastException here.
     */
    public CoreArcGISFeatureTable getArcGISFeatureTable()
    {
        return (CoreArcGISFeatureTable)CoreFeatureTable.createTypedFromHandle(nativeGetValueAsArcGISFeatureTable(getHandle()));
    }
    
    /**
     * Wraps with CoreArcGISSublayer.fromHandle.
     */
    public CoreArcGISSublayer getArcGISSublayer()
    {
        return CoreArcGISSublayer.fromHandle(nativeGetValueAsArcGISSublayer(getHandle()));
    }

    public CoreOfflineMapSyncLayerResult getOfflineMapSyncLayerResult()
    {
        return CoreOfflineMapSyncLayerResult.createFromHandle(nativeGetValueAsOfflineMapSyncLayerResult(getHandle()));
    }

    public CoreOfflineMapSyncParameters getOfflineMapSyncParameters()
    {
        return CoreOfflineMapSyncParameters.createFromHandle(nativeGetValueAsOfflineMapSyncParameters(getHandle()));
    }

    public CoreOfflineMapUpdatesInfo getOfflineMapUpdatesInfo()
    {
        return CoreOfflineMapUpdatesInfo.createFromHandle(nativeGetValueAsOfflineMapUpdatesInfo(getHandle()));
    }
    
    /**
     * Wraps with CoreGUID.fromHandle.
     */
    public CoreGUID getGUID()
    {
        return CoreGUID.fromHandle(nativeGetValueAsGUID(getHandle()));
    }

    /**
     * Wraps with CoreAnalysisOverlay.createFromHandle.
     */
    public CoreAnalysisOverlay getAnalysisOverlay()
    {
        return CoreAnalysisOverlay.createFromHandle(nativeGetValueAsAnalysisOverlay(getHandle()));
    }
    
    public CoreAnnotationSublayer getAnnotationSublayer()
    {
        return CoreAnnotationSublayer.createFromHandle(nativeGetValueAsAnnotationSublayer(getHandle()));
    }

    /**
     * Uses CoreGeoPackageRaster.createTypedFromHandle.
     */
    public CoreGeoPackageRaster getGeoPackageRaster()
    {
        return CoreGeoPackageRaster.createTypedFromHandle(nativeGetValueAsGeoPackageRaster(getHandle()));
    }

    /**
     * Uses CoreGeoPackageFeatureTable.createTypedFromHandle.
     */
    public CoreGeoPackageFeatureTable getGeoPackageFeatureTable()
    {
        return CoreGeoPackageFeatureTable.createTypedFromHandle(nativeGetValueAsGeoPackageFeatureTable(getHandle()));
    }

    /**
     * Uses CoreWFSFeatureTable.createTypedFromHandle.
     */
    public CoreWFSFeatureTable getWFSFeatureTable()
    {
        return CoreWFSFeatureTable.createTypedFromHandle(nativeGetValueAsWFSFeatureTable(getHandle()));
    }

    public CoreWFSLayerInfo getWFSLayerInfo()
    {
        return CoreWFSLayerInfo.createFromHandle(nativeGetValueAsWFSLayerInfo(getHandle()));
    }

    /**
     * Uses CoreOGCFeatureCollectionTable.createTypedFromHandle.
     */
    public CoreOGCFeatureCollectionTable getOGCFeatureCollectionTable()
    {
        return CoreOGCFeatureCollectionTable.createTypedFromHandle(nativeGetValueAsOGCFeatureCollectionTable(getHandle()));
    }

    public CoreOGCFeatureCollectionInfo getOGCFeatureCollectionInfo()
    {
        return CoreOGCFeatureCollectionInfo.createFromHandle(nativeGetValueAsOGCFeatureCollectionInfo(getHandle()));
    }
    
    /**
     * Uses CoreServiceFeatureTable.fromPointer rather than a typed factory.
     */
    public CoreServiceFeatureTable getServiceFeatureTable()
    {
        return CoreServiceFeatureTable.fromPointer(nativeGetValueAsServiceFeatureTable(getHandle()));
    }

    /**
     * Uses CoreFeatureCollectionTable.createTypedFromHandle.
     */
    public CoreFeatureCollectionTable getFeatureCollectionTable()
    {
        return CoreFeatureCollectionTable.createTypedFromHandle(nativeGetValueAsFeatureCollectionTable(getHandle()));
    }

    /**
     * Uses CoreFeature.createTypedFromHandle.
     */
    public CoreFeature getFeature()
    {
        return CoreFeature.createTypedFromHandle(nativeGetValueAsFeature(getHandle()));
    }
    
    public CoreGeodatabase getGeodatabase()
    {
        return CoreGeodatabase.createFromHandle(nativeGetValueAsGeodatabase(getHandle()));
    }
    
    /**
     * Uses CoreGeodatabaseFeatureTable.createTypedFromHandle.
     */
    public CoreGeodatabaseFeatureTable getGeodatabaseFeatureTable()
    {
        return CoreGeodatabaseFeatureTable.createTypedFromHandle(nativeGetValueAsGeodatabaseFeatureTable(getHandle()));
    }
    
    public CoreGeodatabaseDeltaInfo getGeodatabaseDeltaInfo()
    {
        return CoreGeodatabaseDeltaInfo.createFromHandle(nativeGetValueAsGeodatabaseDeltaInfo(getHandle()));
    }
    
    public CoreLabelDefinition getLabelDefinition()
    {
        return CoreLabelDefinition.createFromHandle(nativeGetValueAsLabelDefinition(getHandle()));
    }

    public CoreLabelStackSeparator getLabelStackSeparator()
    {
        return CoreLabelStackSeparator.createFromHandle(nativeGetValueAsLabelStackSeparator(getHandle()));
    }

    public CoreLabelingInfo getLabelingInfo()
    {
        return CoreLabelingInfo.createFromHandle(nativeGetValueAsLabelingInfo(getHandle()));
    }

    public CoreDomain getDomain()
    {
        return CoreDomain.createFromHandle(nativeGetValueAsDomain(getHandle()));
    }
    
    public CoreCodedValue getCodedValue()
    {
        return CoreCodedValue.createFromHandle(nativeGetValueAsCodedValue(getHandle()));
    }
    
    public CoreUniqueValue getUniqueValue()
    {
        return CoreUniqueValue.createFromHandle(nativeGetValueAsUniqueValue(getHandle()));
    }

    /**
     * Uses CoreStatisticDefinition.fromPointer.
     */
    public CoreStatisticDefinition getStatisticDefinition()
    {
        return CoreStatisticDefinition.fromPointer(nativeGetValueAsStatisticDefinition(getHandle()));
    }

    /**
     * Uses CoreStatisticRecord.fromPointer.
     */
    public CoreStatisticRecord getStatisticRecord()
    {
        return CoreStatisticRecord.fromPointer(nativeGetValueAsStatisticRecord(getHandle()));
    }

    public CoreFeatureTemplate getFeatureTemplate()
    {
        return CoreFeatureTemplate.createFromHandle(nativeGetValueAsFeatureTemplate(getHandle()));
    }

    public CoreFeatureType getFeatureType()
    {
        return CoreFeatureType.createFromHandle(nativeGetValueAsFeatureType(getHandle()));
    }
    
    /**
     * Reads a feature table edit result, a kind this class reads but has no from... factory for.
     */
    public CoreFeatureTableEditResult getFeatureTableEditResult()
    {
        return CoreFeatureTableEditResult.createFromHandle(nativeGetValueAsFeatureTableEditResult(getHandle()));
    }
    
    public CoreLegendInfo getLegendInfo()
    {
        return CoreLegendInfo.createFromHandle(nativeGetValueAsLegendInfo(getHandle()));
    }
    
    /**
     * Wraps with CoreLayer.createFromHandle.
     */
    public CoreLayer getLayer()
    {
        return CoreLayer.createFromHandle(nativeGetValueAsLayer(getHandle()));
    }

    public CoreWMSSublayer getWMSSublayer()
    {
        return CoreWMSSublayer.createFromHandle(nativeGetValueAsWMSSublayer(getHandle()));
    }

    public CoreWMSFeature getWMSFeature()
    {
        return CoreWMSFeature.createFromHandle(nativeGetValueAsWMSFeature(getHandle()));
    }

    /**
     * Wraps with CoreMap.fromHandle.
     */
    public CoreMap getMap()
    {
        return CoreMap.fromHandle(nativeGetValueAsMap(getHandle()));
    }

    /**
     * Maps the native int code back to the enum with MapServiceImageFormat.fromValue, the reverse
     * of fromMapServiceImageFormat's getValue().
     */
    public MapServiceImageFormat getMapServiceImageFormat()
    {
        return MapServiceImageFormat.fromValue(nativeGetValueAsMapServiceImageFormat(getHandle()));
    }

    public CoreStatisticsQueryParameters getStatisticsQueryParameters()
    {
        return CoreStatisticsQueryParameters.createFromHandle(nativeGetValueAsStatisticsQueryParameters(getHandle()));
    }
    
    public CoreStatisticsQueryResult getStatisticsQueryResult()
    {
        return CoreStatisticsQueryResult.createFromHandle(nativeGetValueAsStatisticsQueryResult(getHandle()));
    }
    
    public CoreLevelOfDetail getLevelOfDetail()
    {
        return CoreLevelOfDetail.createFromHandle(nativeGetValueAsLevelOfDetail(getHandle()));
    }
    
    /**
     * Wraps with CoreLicenseInfo.fromHandle.
     */
    public CoreLicenseInfo getLicenseInfo()
    {
        return CoreLicenseInfo.fromHandle(nativeGetValueAsLicenseInfo(getHandle()));
    }
    
    public CoreENCDataset getENCDataset()
    {
        return CoreENCDataset.createFromHandle(nativeGetValueAsENCDataset(getHandle()));
    }
    
    public CoreENCFeature getENCFeature()
    {
        return CoreENCFeature.createFromHandle(nativeGetValueAsENCFeature(getHandle()));
    }

    public CoreRasterCell getRasterCell()
    {
        return CoreRasterCell.createFromHandle(nativeGetValueAsRasterCell(getHandle()));
    }
    
    public CoreGeocodeResult getGeocodeResult()
    {
        return CoreGeocodeResult.createFromHandle(nativeGetValueAsGeocodeResult(getHandle()));
    }

    public CoreSuggestResult getSuggestResult()
    {
        return CoreSuggestResult.createFromHandle(nativeGetValueAsSuggestResult(getHandle()));
    }

    /**
     * Uses CoreLocation.fromTypedHandle, a factory name no other getter here uses.
     */
    public CoreLocation getLocation()
    {
        return CoreLocation.fromTypedHandle(nativeGetValueAsLocation(getHandle()));
    }

    public CoreLocalFeatureEdit getLocalFeatureEdit()
    {
        return CoreLocalFeatureEdit.createFromHandle(nativeGetValueAsLocalFeatureEdit(getHandle()));
    }

    /**
     * Reads a local feature edits result, which has no matching from... factory in this class.
     */
    public CoreLocalFeatureEditsResult getLocalFeatureEditsResult()
    {
        return CoreLocalFeatureEditsResult.createFromHandle(nativeGetValueAsLocalFeatureEditsResult(getHandle()));
    }

    public CoreGraphicsOverlay getGraphicsOverlay()
    {
        return CoreGraphicsOverlay.createFromHandle(nativeGetValueAsGraphicsOverlay(getHandle()));
    }
    
    /**
     * Uses CorePortalItem.createTypedFromHandle.
     */
    public CorePortalItem getPortalItem()
    {
        return CorePortalItem.createTypedFromHandle(nativeGetValueAsPortalItem(getHandle()));
    }
    
    public CoreGraphic getGraphic()
    {
        return CoreGraphic.createFromHandle(nativeGetValueAsGraphic(getHandle()));
    }
    
    public CoreIdentifyGraphicsOverlayResult getIdentifyGraphicsOverlayResult()
    {
        return CoreIdentifyGraphicsOverlayResult.createFromHandle(nativeGetValueAsIdentifyGraphicsOverlayResult(getHandle()));
    }
    
    public CoreIdentifyLayerResult getIdentifyLayerResult()
    {
        return CoreIdentifyLayerResult.createFromHandle(nativeGetValueAsIdentifyLayerResult(getHandle()));
    }

    /**
     * Uses CoreIdInfo.createTypedFromHandle.
     */
    public CoreIdInfo getIdInfo()
    {
        return CoreIdInfo.createTypedFromHandle(nativeGetValueAsIdInfo(getHandle()));
    }
    
    public CoreSymbol getSymbol()
    {
        return CoreSymbol.createFromHandle(nativeGetValueAsSymbol(getHandle()));
    }

    /**
     * Wraps with CoreVectorMarkerSymbolElement.fromHandle.
     */
    public CoreVectorMarkerSymbolElement getVectorMarkerSymbolElement()
    {
        return CoreVectorMarkerSymbolElement.fromHandle(nativeGetValueAsVectorMarkerSymbolElement(getHandle()));
    }
    
    /**
     * Uses CoreSymbolLayer.createTypedFromHandle.
     */
    public CoreSymbolLayer getSymbolLayer()
    {
        return CoreSymbolLayer.createTypedFromHandle(nativeGetValueAsSymbolLayer(getHandle()));
    }

    /**
     * Uses CoreSymbolStyle.createTypedFromHandle.
     */
    public CoreSymbolStyle getSymbolStyle()
    {
        return CoreSymbolStyle.createTypedFromHandle(nativeGetValueAsSymbolStyle(getHandle()));
    }

    public CoreSymbolStyleSearchParameters getSymbolStyleSearchParameters()
    {
        return CoreSymbolStyleSearchParameters.createFromHandle(nativeGetValueAsSymbolStyleSearchParameters(getHandle()));
    }

    public CoreSymbolStyleSearchResult getSymbolStyleSearchResult()
    {
        return CoreSymbolStyleSearchResult.createFromHandle(nativeGetValueAsSymbolStyleSearchResult(getHandle()));
    }

    public CoreDictionary getDictionary()
    {
        return CoreDictionary.createFromHandle(nativeGetValueAsDictionary(getHandle()));
    }

    public CoreDictionarySymbolStyleConfiguration getDictionarySymbolStyleConfiguration()
    {
        return CoreDictionarySymbolStyleConfiguration.createFromHandle(nativeGetValueAsDictionarySymbolStyleConfiguration(getHandle()));
    }

    public CoreGeoprocessingParameter getGeoprocessingParameter()
    {
        return CoreGeoprocessingParameter.createFromHandle(nativeGetValueAsGeoprocessingParameter(getHandle()));
    }
    
    public CoreGeoprocessingParameters getGeoprocessingParameters()
    {
        return CoreGeoprocessingParameters.createFromHandle(nativeGetValueAsGeoprocessingParameters(getHandle()));
    }

    public CoreGeoprocessingParameterInfo getGeoprocessingParameterInfo()
    {
        return CoreGeoprocessingParameterInfo.createFromHandle(nativeGetValueAsGeoprocessingParameterInfo(getHandle()));
    }

    public CoreGeoprocessingFeatureSet getGeoprocessingFeatureSet()
    {
        return CoreGeoprocessingFeatureSet.createFromHandle(nativeGetValueAsGeoprocessingFeatureSet(getHandle()));
    }

    /**
     * Wraps with CorePopup.fromHandle.
     */
    public CorePopup getPopup()
    {
        return CorePopup.fromHandle(nativeGetValueAsPopup(getHandle()));
    }

    /**
     * Uses CoreOrderBy.fromPointer.
     */
    public CoreOrderBy getOrderBy()
    {
        return CoreOrderBy.fromPointer(nativeGetValueAsOrderBy(getHandle()));
    }

    /**
     * Wraps with CorePointBarrier.fromHandle, as the polygon and polyline barrier getters do with
     * their own classes.
     */
    public CorePointBarrier getPointBarrier()
    {
        return CorePointBarrier.fromHandle(nativeGetValueAsPointBarrier(getHandle()));
    }

    public CorePolygonBarrier getPolygonBarrier()
    {
        return CorePolygonBarrier.fromHandle(nativeGetValueAsPolygonBarrier(getHandle()));
    }

    public CorePopupExpression getPopupExpression()
    {
        return CorePopupExpression.createFromHandle(nativeGetValueAsPopupExpression(getHandle()));
    }

    public CorePopupExpressionEvaluation getPopupExpressionEvaluation() {
        return CorePopupExpressionEvaluation.createFromHandle(nativeGetValueAsPopupExpressionEvaluation(getHandle()));
    }

    public CorePopupField getPopupField()
    {
        return CorePopupField.createFromHandle(nativeGetValueAsPopupField(getHandle()));
    }
    
    public CorePopupMedia getPopupMedia()
    {
        return CorePopupMedia.createFromHandle(nativeGetValueAsPopupMedia(getHandle()));
    }

    public CorePopupRelatedFeaturesSortOrder getPopupRelatedFeaturesSortOrder()
    {
        return CorePopupRelatedFeaturesSortOrder.createFromHandle(nativeGetValueAsPopupRelatedFeaturesSortOrder(getHandle()));
    }

    public CorePolylineBarrier getPolylineBarrier() {
        return CorePolylineBarrier.fromHandle(nativeGetValueAsPolylineBarrier(getHandle()));
    }

    public CorePortal getPortal()
    {
        return CorePortal.createFromHandle(nativeGetValueAsPortal(getHandle()));
    }
    
    /**
     * Wraps with CoreRenderingRuleInfo.fromHandle.
     */
    public CoreRenderingRuleInfo getRenderingRuleInfo()
    {
        return CoreRenderingRuleInfo.fromHandle(nativeGetValueAsRenderingRuleInfo(getHandle()));
    }
    
    public CoreVectorTileCache getVectorTileCache()
    {
        return CoreVectorTileCache.createFromHandle(nativeGetValueAsVectorTileCache(getHandle()));
    }

    public CoreImageOverlay getImageOverlay()
    {
        return CoreImageOverlay.createFromHandle(nativeGetValueAsImageOverlay(getHandle()));
    }
    
    public CoreWMSLayerInfo getWMSLayerInfo()
    {
        return CoreWMSLayerInfo.createFromHandle(nativeGetValueAsWMSLayerInfo(getHandle()));
    }
    
    public CoreWMTSLayerInfo getWMTSLayerInfo()
    {
        return CoreWMTSLayerInfo.createFromHandle(nativeGetValueAsWMTSLayerInfo(getHandle()));
    }

    /**
     * Wraps with CoreWMTSTileMatrix.fromHandle.
     */
    public CoreWMTSTileMatrix getWMTSTileMatrix()
    {
        return CoreWMTSTileMatrix.fromHandle(nativeGetValueAsWMTSTileMatrix(getHandle()));
    }

    /**
     * Wraps with CoreWMTSTileMatrixSet.fromHandle.
     */
    public CoreWMTSTileMatrixSet getWMTSTileMatrixSet()
    {
        return CoreWMTSTileMatrixSet.fromHandle(nativeGetValueAsWMTSTileMatrixSet(getHandle()));
    }
    
    public CoreElevationSource getElevationSource()
    {
        return CoreElevationSource.createFromHandle(nativeGetValueAsElevationSource(getHandle()));
    }
    
    /**
     * Wraps with CoreScene.fromHandle.
     */
    public CoreScene getScene()
    {
        return CoreScene.fromHandle(nativeGetValueAsScene(getHandle()));
    }

    public CoreGeographicTransformationStep getGeographicTransformationStep()
    {
        return CoreGeographicTransformationStep.createFromHandle(nativeGetValueAsGeographicTransformationStep(getHandle()));
    }

    public CoreGeometricEffect getGeometricEffect()
    {
        return CoreGeometricEffect.createFromHandle(nativeGetValueAsGeometricEffect(getHandle()));
    }

    public CoreJob getJob()
    {
        return CoreJob.createFromHandle(nativeGetValueAsJob(getHandle()));
    }

    public CoreJobMessage getJobMessage()
    {
        return CoreJobMessage.createFromHandle(nativeGetValueAsJobMessage(getHandle()));
    }

    public CoreKMLGeometry getKMLGeometry()
    {
        return CoreKMLGeometry.createFromHandle(nativeGetValueAsKMLGeometry(getHandle()));
    }

    public CoreKMLNode getKMLNode()
    {
        return CoreKMLNode.createFromHandle(nativeGetValueAsKMLNode(getHandle()));
    }
    
    public CoreLocatorAttribute getLocatorAttribute()
    {
        return CoreLocatorAttribute.createFromHandle(nativeGetValueAsLocatorAttribute(getHandle()));
    }

    public CoreClassBreak getClassBreak()
    {
        return CoreClassBreak.createFromHandle(nativeGetValueAsClassBreak(getHandle()));
    }

    public CoreClosestFacilityParameters getClosestFacilityParameters()
    {
        return CoreClosestFacilityParameters.createFromHandle(nativeGetValueAsClosestFacilityParameters(getHandle()));
    }

    public CoreClosestFacilityResult getClosestFacilityResult()
    {
        return CoreClosestFacilityResult.createFromHandle(nativeGetValueAsClosestFacilityResult(getHandle()));
    }

    public CoreClosestFacilityRoute getClosestFacilityRoute()
    {
        return CoreClosestFacilityRoute.createFromHandle(nativeGetValueAsClosestFacilityRoute(getHandle()));
    }

    public CoreServiceAreaParameters getServiceAreaParameters()
    {
        return CoreServiceAreaParameters.createFromHandle(nativeGetValueAsServiceAreaParameters(getHandle()));
    }

    public CoreServiceAreaPolyline getServiceAreaPolyline()
    {
        return CoreServiceAreaPolyline.createFromHandle(nativeGetValueAsServiceAreaPolyline(getHandle()));
    }

    public CoreServiceAreaPolygon getServiceAreaPolygon()
    {
        return CoreServiceAreaPolygon.createFromHandle(nativeGetValueAsServiceAreaPolygon(getHandle()));
    }

    public CoreServiceAreaResult getServiceAreaResult()
    {
        return CoreServiceAreaResult.createFromHandle(nativeGetValueAsServiceAreaResult(getHandle()));
    }

    public CoreServiceAreaFacility getServiceAreaFacility()
    {
        return CoreServiceAreaFacility.createFromHandle(nativeGetValueAsServiceAreaFacility(getHandle()));
    }

    public CoreFacility getFacility()
    {
        return CoreFacility.createFromHandle(nativeGetValueAsFacility(getHandle()));
    }

    public CoreFeatureQueryResult getFeatureQueryResult()
    {
        return CoreFeatureQueryResult.createFromHandle(nativeGetValueAsFeatureQueryResult(getHandle()));
    }

    public CoreRoute getRoute()
    {
        return CoreRoute.createFromHandle(nativeGetValueAsRoute(getHandle()));
    }

    public CoreRouteParameters getRouteParameters()
    {
        return CoreRouteParameters.createFromHandle(nativeGetValueAsRouteParameters(getHandle()));
    }

    public CoreQueryParameters getQueryParameters()
    {
        return CoreQueryParameters.createFromHandle(nativeGetValueAsQueryParameters(getHandle()));
    }

    public CoreRouteResult getRouteResult()
    {
        return CoreRouteResult.createFromHandle(nativeGetValueAsRouteResult(getHandle()));
    }

    public CoreStop getStop()
    {
        return CoreStop.createFromHandle(nativeGetValueAsStop(getHandle()));
    }

    public CoreTravelMode getTravelMode()
    {
        return CoreTravelMode.createFromHandle(nativeGetValueAsTravelMode(getHandle()));
    }

    public CoreItemResourceCache getItemResourceCache()
    {
        return CoreItemResourceCache.createFromHandle(nativeGetValueAsItemResourceCache(getHandle()));
    }

    public CoreDistanceSymbolRange getDistanceSymbolRange()
    {
        return CoreDistanceSymbolRange.createFromHandle(nativeGetValueAsDistanceSymbolRange(getHandle()));
    }

    public CoreHorizontalVerticalTransformationStep getHorizontalVerticalTransformationStep()
    {
        return CoreHorizontalVerticalTransformationStep.createFromHandle(nativeGetValueAsHorizontalVerticalTransformationStep(getHandle()));
    }

    /**
     * Named getTransportNetworkDataset, yet it reads through
     * nativeGetValueAsTransportationNetworkDataset and returns a CoreTransportationNetworkDataset.
     */
    public CoreTransportationNetworkDataset getTransportNetworkDataset()
    {
        return CoreTransportationNetworkDataset.createFromHandle(nativeGetValueAsTransportationNetworkDataset(getHandle()));
    }

    /**
     * Wraps with CoreAttributeParameterValue.fromHandle.
     */
    public CoreAttributeParameterValue getAttributeParameterValue() {
        return CoreAttributeParameterValue.fromHandle(nativeGetValueAsAttributeParameterValue(getHandle()));
    }

    public CoreUtilityNetwork getUtilityNetwork()
    {
        return CoreUtilityNetwork.createFromHandle(nativeGetValueAsUtilityNetwork(getHandle()));
    }

    public CoreUtilityCategory getUtilityCategory()
    {
        return CoreUtilityCategory.createFromHandle(nativeGetValueAsUtilityCategory(getHandle()));
    }

    /**
     * Reads a utility association, which has no matching from... factory in this class.
     */
    public CoreUtilityAssociation getUtilityAssociation()
    {
        return CoreUtilityAssociation.createFromHandle(nativeGetValueAsUtilityAssociation(getHandle()));
    }

    public CoreUtilityAssetGroup getUtilityAssetGroup()
    {
        return CoreUtilityAssetGroup.createFromHandle(nativeGetValueAsUtilityAssetGroup(getHandle()));
    }

    public CoreUtilityNetworkSource getUtilityNetworkSource()
    {
        return CoreUtilityNetworkSource.createFromHandle(nativeGetValueAsUtilityNetworkSource(getHandle()));
    }

    public CoreUtilityTier getUtilityTier()
    {
        return CoreUtilityTier.createFromHandle(nativeGetValueAsUtilityTier(getHandle()));
    }

    /**
     * Wraps with CoreUtilityTraceResult.fromHandle, while the function and geometry trace result
     * getters below use createTypedFromHandle.
     */
    public CoreUtilityTraceResult getUtilityTraceResult()
    {
        return CoreUtilityTraceResult.fromHandle(nativeGetValueAsUtilityTraceResult(getHandle()));
    }

    /**
     * Uses CoreUtilityFunctionTraceResult.createTypedFromHandle.
     */
    public CoreUtilityFunctionTraceResult getUtilityFunctionTraceResult()
    {
        return CoreUtilityFunctionTraceResult.createTypedFromHandle(nativeGetValueAsUtilityFunctionTraceResult(getHandle()));
    }

    /**
     * Uses CoreUtilityGeometryTraceResult.createTypedFromHandle.
     */
    public CoreUtilityGeometryTraceResult getUtilityGeometryTraceResult()
    {
        return CoreUtilityGeometryTraceResult.createTypedFromHandle(nativeGetValueAsUtilityGeometryTraceResult(getHandle()));
    }

    public CoreUtilityNamedTraceConfiguration getUtilityNamedTraceConfiguration()
    {
        return CoreUtilityNamedTraceConfiguration.createFromHandle(nativeGetValueAsUtilityNamedTraceConfiguration(getHandle()));
    }

    public CoreUtilityTierGroup getUtilityTierGroup()
    {
        return CoreUtilityTierGroup.createFromHandle(nativeGetValueAsUtilityTierGroup(getHandle()));
    }

    public CoreUtilityDomainNetwork getUtilityDomainNetwork()
    {
        return CoreUtilityDomainNetwork.createFromHandle(nativeGetValueAsUtilityDomainNetwork(getHandle()));
    }

    public CoreUtilityElement getUtilityElement()
    {
        return CoreUtilityElement.createFromHandle(nativeGetValueAsUtilityElement(getHandle()));
    }

    public CoreUtilityNetworkAttribute getUtilityNetworkAttribute()
    {
        return CoreUtilityNetworkAttribute.createFromHandle(nativeGetValueAsUtilityNetworkAttribute(getHandle()));
    }

    public CoreUtilityAssetType getUtilityAssetType()
    {
        return CoreUtilityAssetType.createFromHandle(nativeGetValueAsUtilityAssetType(getHandle()));
    }

    public CoreEstimateTileCacheSizeResult getEstimateTileCacheSizeResult()
    {
        return CoreEstimateTileCacheSizeResult.createFromHandle(nativeGetValueAsEstimateTileCacheSizeResult(getHandle()));
    }

    public CoreTileCache getTileCache()
    {
        return CoreTileCache.createFromHandle(nativeGetValueAsTileCache(getHandle()));
    }

    /**
     * Maps the native int code back to the enum with TileImageFormat.fromValue.
     */
    public TileImageFormat getTileImageFormat()
    {
        return TileImageFormat.fromValue(nativeGetValueAsTileImageFormat(getHandle()));
    }

    public CoreExportTileCacheParameters getExportTileCacheParameters()
    {
        return CoreExportTileCacheParameters.createFromHandle(nativeGetValueAsExportTileCacheParameters(getHandle()));
    }
    
    public CoreExportVectorTilesParameters getExportVectorTilesParameters()
    {
        return CoreExportVectorTilesParameters.createFromHandle(nativeGetValueAsExportVectorTilesParameters(getHandle()));
    }
    
    public CoreRelatedFeatureQueryResult getRelatedFeatureQueryResult() {
        return CoreRelatedFeatureQueryResult.createFromHandle(nativeGetValueAsRelatedFeatureQueryResult(getHandle()));
    }

    public CoreImageFrame getImageFrame()
    {
        return CoreImageFrame.createFromHandle(nativeGetValueAsImageFrame(getHandle()));
    }

    public CorePreplannedMapArea getPreplannedMapArea()
    {
        return CorePreplannedMapArea.createFromHandle(nativeGetValueAsPreplannedMapArea(getHandle()));
    }

    public CoreDownloadPreplannedOfflineMapParameters getDownloadPreplannedOfflineMapParameters()
    {
        return CoreDownloadPreplannedOfflineMapParameters.createFromHandle(nativeGetValueAsDownloadPreplannedOfflineMapParameters(getHandle()));
    }

    /**
     * Wraps with CoreExtensionLicense.fromHandle.
     */
    public CoreExtensionLicense getExtensionLicense()
    {
        return CoreExtensionLicense.fromHandle(nativeGetValueAsExtensionLicense(getHandle()));
    }

    public CoreIncident getIncident()
    {
        return CoreIncident.createFromHandle(nativeGetValueAsIncident(getHandle()));
    }

	public CoreRelationshipInfo getRelationshipInfo() {
		return CoreRelationshipInfo.createFromHandle(nativeGetValueAsRelationshipInfo(getHandle()));
	}

    /**
     * Maps the native int code with RelationshipConstraintViolation.fromValue, the reverse of the
     * getValue() used in fromRelationshipConstraintViolation.
     */
    public RelationshipConstraintViolation getRelationshipConstraintViolation() {
        return RelationshipConstraintViolation.fromValue(nativeGetValueAsRelationshipConstraintViolation(getHandle()));
    }

	public CoreRestrictionAttribute getRestrictionAttribute() {
		return CoreRestrictionAttribute.createFromHandle(nativeGetValueAsRestrictionAttribute(getHandle()));
	}
	
	public CoreCostAttribute getCostAttribute() {
		return CoreCostAttribute.createFromHandle(nativeGetValueAsCostAttribute(getHandle()));
	}
	
	public CoreUtilityPropagator getUtilityPropagator() {
		return CoreUtilityPropagator.createFromHandle(nativeGetValueAsUtilityPropagator(getHandle()));
	}

	public CoreUtilityTraceFunction getUtilityTraceFunction() {
		return CoreUtilityTraceFunction.createFromHandle(nativeGetValueAsUtilityTraceFunction(getHandle()));
	}

    public CoreUtilityTraceFunctionBarrier getUtilityTraceFunctionBarrier() {
        return CoreUtilityTraceFunctionBarrier.createFromHandle(nativeGetValueAsUtilityTraceFunctionBarrier(getHandle()));
    }

    public CoreUtilityTraceFunctionOutput getUtilityTraceFunctionOutput() {
        return CoreUtilityTraceFunctionOutput.createFromHandle(nativeGetValueAsUtilityTraceFunctionOutput(getHandle()));
    }

	/**
	 * Maps the native int code with UtilityTraceResultType.fromValue, the reverse of
	 * fromUtilityTraceResultType.
	 */
	public UtilityTraceResultType getUtilityTraceResultType() {
		return UtilityTraceResultType.fromValue(nativeGetValueAsUtilityTraceResultType(getHandle()));
	}

	/**
	 * Wraps with CoreUtilityTerminal.fromHandle.
	 */
	public CoreUtilityTerminal getUtilityTerminal() {
		return CoreUtilityTerminal.fromHandle(nativeGetValueAsUtilityTerminal(getHandle()));
	}

	public CoreUtilityTerminalPath getUtilityTerminalPath() {
		return CoreUtilityTerminalPath.createFromHandle(nativeGetValueAsUtilityTerminalPath(getHandle()));
	}

    /**
     * Wraps with CoreUtilityTerminalConfiguration.fromHandle, while the configuration-path getter
     * uses createFromHandle.
     */
    public CoreUtilityTerminalConfiguration getUtilityTerminalConfiguration() {
		return CoreUtilityTerminalConfiguration.fromHandle(nativeGetValueAsUtilityTerminalConfiguration(getHandle()));
	}
	
	public CoreUtilityTerminalConfigurationPath getUtilityTerminalConfigurationPath() {
		return CoreUtilityTerminalConfigurationPath.createFromHandle(nativeGetValueAsUtilityTerminalConfigurationPath(getHandle()));
	}

    public CoreBookmark getBookmark()
    {
        return CoreBookmark.createFromHandle(nativeGetValueAsBookmark(getHandle()));
    }

    public CoreDateTime getDateTime()
    {
        return CoreDateTime.createFromHandle(nativeGetValueAsDateTime(getHandle()));
    }

    public CoreDatumTransformation getDatumTransformation()
    {
        return CoreDatumTransformation.createFromHandle(nativeGetValueAsDatumTransformation(getHandle()));
    }

    public CoreDirectionEvent getDirectionEvent()
    {
        return CoreDirectionEvent.createFromHandle(nativeGetValueAsDirectionEvent(getHandle()));
    }

    public CoreDirectionManeuver getDirectionManeuver()
    {
        return CoreDirectionManeuver.createFromHandle(nativeGetValueAsDirectionManeuver(getHandle()));
    }

    public CoreDirectionMessage getDirectionMessage()
    {
        return CoreDirectionMessage.createFromHandle(nativeGetValueAsDirectionMessage(getHandle()));
    }

    public CoreFloorFacility getFloorFacility()
    {
        return CoreFloorFacility.createFromHandle(nativeGetValueAsFloorFacility(getHandle()));
    }

    public CoreFloorLevel getFloorLevel()
    {
        return CoreFloorLevel.createFromHandle(nativeGetValueAsFloorLevel(getHandle()));
    }

    public CoreFloorSite getFloorSite()
    {
        return CoreFloorSite.createFromHandle(nativeGetValueAsFloorSite(getHandle()));
    }

    public CoreNMEASatelliteInfo getNMEASatelliteInfo()
    {
        return CoreNMEASatelliteInfo.createFromHandle(nativeGetValueAsNMEASatelliteInfo(getHandle()));
    }

    /**
     * Uses CoreSubtypeSublayer.createTypedFromHandle, the reverse of fromSubtypeSublayer.
     */
    public CoreSubtypeSublayer getSubtypeSublayer()
    {
        return CoreSubtypeSublayer.createTypedFromHandle(nativeGetValueAsSubtypeSublayer(getHandle()));
    }
}
