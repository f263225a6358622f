/*
 * Converts values between the engine types in the internal jni package and the public API types,
 * keeping no state, so calls can come in any order. Most enum pairs go through mapEnum, which
 * matches constants by name ignoring case and underscores, then falls back to the same ordinal,
 * and otherwise throws. Hand-written switches cover pairs whose names differ, such as license
 * values, field types and geoprocessing units. Engine objects become API objects through
 * ArrayConverter.wrap and a cast. Colors go through Android's packed ARGB int, dates through UTC
 * Calendars and milliseconds, and GUIDs through UUID text.
 */
package com.esri.arcgisruntime.impl.util;

import android.graphics.Color;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.LicenseLevel;
import com.esri.arcgisruntime.LicenseStatus;
import com.esri.arcgisruntime.LicenseType;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.data.SyncModel;
import com.esri.arcgisruntime.geometry.AreaUnitId;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.internal.jni.AngleAlignment;
import com.esri.arcgisruntime.internal.jni.AreaUnitId2;
import com.esri.arcgisruntime.internal.jni.ColorMode;
import com.esri.arcgisruntime.internal.jni.CoreAccess;
import com.esri.arcgisruntime.internal.jni.FeatureRequestMode;
import com.esri.arcgisruntime.internal.jni.GeometryType2;
import com.esri.arcgisruntime.internal.jni.JoinType;
import com.esri.arcgisruntime.internal.jni.KMLAltitudeMode;
import com.esri.arcgisruntime.internal.jni.LineStyle3D;
import com.esri.arcgisruntime.internal.jni.ListItemType;
import com.esri.arcgisruntime.internal.jni.LoadStatus2;
import com.esri.arcgisruntime.internal.jni.SyncDirection;
import com.esri.arcgisruntime.internal.jni.TilingScheme;
import com.esri.arcgisruntime.internal.jni.TraceType;
import com.esri.arcgisruntime.internal.jni.CoreSyncModel;
import com.esri.arcgisruntime.internal.jni.CoreGenerateLayerQueryOption;
import com.esri.arcgisruntime.internal.jni.CoreUtilityNetworkSyncMode;
import com.esri.arcgisruntime.layers.TableJoinSublayerSource;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.ArcGISScene;
import com.esri.arcgisruntime.ogc.kml.KmlAltitudeMode;
import com.esri.arcgisruntime.ogc.kml.KmlColorMode;
import com.esri.arcgisruntime.ogc.kml.KmlContainer;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.symbology.MarkerSymbol;
import com.esri.arcgisruntime.symbology.StrokeSymbolLayer;
import com.esri.arcgisruntime.tasks.geodatabase.GenerateLayerOption;
import com.esri.arcgisruntime.tasks.geodatabase.SyncGeodatabaseParameters;
import com.esri.arcgisruntime.tasks.geodatabase.UtilityNetworkSyncMode;
import com.esri.arcgisruntime.utilitynetworks.UtilityTraceType;
import com.esri.arcgisruntime.arcgisservices.ServiceTimeInfo;
import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.arcgisservices.TimeUnit;
import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.internal.jni.CoreJob;
import com.esri.arcgisruntime.internal.jni.CoreSymbol;
import com.esri.arcgisruntime.symbology.Symbol;
import com.esri.arcgisruntime.internal.jni.CorePortalItemType;
import com.esri.arcgisruntime.internal.jni.CoreJobMessageSeverity;
import com.esri.arcgisruntime.internal.jni.CoreJobMessageSource;
import com.esri.arcgisruntime.internal.jni.CoreJobStatus;
import com.esri.arcgisruntime.internal.jni.TileImageFormat;
import com.esri.arcgisruntime.internal.jni.TimeIntervalUnit;
import com.esri.arcgisruntime.internal.jni.TimeRelation;
import com.esri.arcgisruntime.internal.jni.CoreColor;
import com.esri.arcgisruntime.internal.jni.CoreDateTime;
import com.esri.arcgisruntime.internal.jni.CoreRGBColor;
import com.esri.arcgisruntime.internal.jni.ErrorDomain;
import com.esri.arcgisruntime.internal.jni.CoreLicenseLevel;
import com.esri.arcgisruntime.internal.jni.CoreLicenseStatus;
import com.esri.arcgisruntime.internal.jni.CoreLicenseType;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Converts between core values (engine enums, dates) and API values. One convert overload per pair.
 */
public final class CoreConverter {

  /**
   * The constructor is private and the class has no fields, so it offers only static methods and
   * nothing is shared between calls.
   */
  private CoreConverter() {
  }

  /**
   * Each of the four named core levels maps to the API constant of the same name. A null input
   * returns null before the switch, because switching on a null enum would throw
   * NullPointerException.
   */
  public static LicenseLevel convert(CoreLicenseLevel coreLicenseLevel) {
    if (coreLicenseLevel == null) {
      return null;
    }
    switch (coreLicenseLevel) {
      case LITE:
        return LicenseLevel.LITE;
      case BASIC:
        return LicenseLevel.BASIC;
      case STANDARD:
        return LicenseLevel.STANDARD;
      case ADVANCED:
        return LicenseLevel.ADVANCED;
      // Any core constant not named in the cases above lands here, so an unrecognized level is
      // reported as DEVELOPER rather than throwing.
      default:
        return LicenseLevel.DEVELOPER;
    }
  }

  /**
   * Null returns null first, for the same reason as in the level converter: a switch on null
   * throws NullPointerException. The core spells the login case as one word, and the case below
   * pairs it with the API's underscored LOGIN_REQUIRED.
   */
  public static LicenseStatus convert(CoreLicenseStatus coreLicenseStatus) {
    if (coreLicenseStatus == null) {
      return null;
    }
    switch (coreLicenseStatus) {
      case EXPIRED:
        return LicenseStatus.EXPIRED;
      case LOGINREQUIRED:
        return LicenseStatus.LOGIN_REQUIRED;
      case VALID:
        return LicenseStatus.VALID;
      // Every core status other than EXPIRED, LOGINREQUIRED and VALID becomes INVALID, so an
      // unexpected value is treated as an unusable license instead of an error.
      default:
        return LicenseStatus.INVALID;
    }
  }

  /**
   * Null returns null, and STANDARD and LITE map to the API constants of the same name.
   */
  public static LicenseType convert(CoreLicenseType coreLicenseType) {
    if (coreLicenseType == null) {
      return null;
    }
    switch (coreLicenseType) {
      case STANDARD:
        return LicenseType.STANDARD;
      case LITE:
        return LicenseType.LITE;
      // Any other core type falls back to DEVELOPER, the same fallback the level converter uses.
      default:
        return LicenseType.DEVELOPER;
    }
  }

  /**
   * Maps an enum constant to the constant of another enum type with the same name (ignoring case and
   * underscores, e.g. KmlAltitudeMode.CLAMP_TO_GROUND <-> KMLAltitudeMode.CLAMPTOGROUND), else with the same
   * ordinal; null stays null.
   */
  public static <T extends Enum<T>> T mapEnum(Enum<?> value, Class<T> type) {
    // This check keeps the null-in, null-out rule that every mapEnum wrapper below relies on;
    // without it value.name() would throw NullPointerException.
    if (value == null) {
      return null;
    }
    // Underscores are stripped here and from each candidate below, and case is handled by
    // equalsIgnoreCase. So a source named A_B matches a target named Ab or AB.
    String key = value.name().replace("_", "");
    // getEnumConstants returns the constants in declaration order. The ordinal fallback below
    // indexes this same array, so both lookups depend on that order.
    T[] constants = type.getEnumConstants();
    // The scan runs in declaration order and returns the first match. If two target constants
    // reduce to the same key, say A_B and AB, the one declared first always wins.
    for (T constant : constants) {
      if (constant.name().replace("_", "").equalsIgnoreCase(key)) {
        return constant;
      }
    }
    // Reached only when no name matched. For example, a source constant at ordinal 2 with no name
    // twin becomes constants[2] when the target has at least three constants. The pairing is by
    // position alone, so it gives the intended constant only when both enums list their constants
    // in corresponding order.
    if (value.ordinal() < constants.length) {
      return constants[value.ordinal()];
    }
    // With no name match and an ordinal at or above the target's length, for example ordinal 5
    // against a three-constant target, the conversion throws IllegalArgumentException naming the
    // target type and the value. That exception passes up through every one-line wrapper below.
    throw new IllegalArgumentException("No " + type.getSimpleName() + " for " + value);
  }

  /**
   * Like every one-line mapEnum wrapper in this class, a null value returns null, and an unmatched
   * constant is paired by ordinal or throws IllegalArgumentException.
   */
  public static com.esri.arcgisruntime.internal.jni.RelationshipConstraintViolation convert(com.esri.arcgisruntime.data.RelationshipConstraintViolation value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.RelationshipConstraintViolation.class);
  }

  /**
   * toCoreFeatureRequestMode and toInternal(FeatureRequestMode) call mapEnum with the same target
   * class, so all three names always give the same result.
   */
  public static FeatureRequestMode convert(ServiceFeatureTable.FeatureRequestMode value) {
    return mapEnum(value, FeatureRequestMode.class);
  }

  public static com.esri.arcgisruntime.internal.jni.StatisticType convert(com.esri.arcgisruntime.data.StatisticType value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.StatisticType.class);
  }

  /**
   * The core enum type is LoadStatus2 and the API type is LoadStatus. mapEnum compares constant
   * names only, so the differing type names do not affect the result.
   */
  public static LoadStatus convert(LoadStatus2 value) {
    return mapEnum(value, LoadStatus.class);
  }

  /**
   * This gives the same conversion as toCoreAltitudeMode; the two names return identical results.
   */
  public static KMLAltitudeMode convert(KmlAltitudeMode value) {
    return mapEnum(value, KMLAltitudeMode.class);
  }

  /**
   * The reverse direction is toListItemType and convert(ListItemType). A round trip returns the
   * original constant only when the constants matched by name rather than by ordinal.
   */
  public static ListItemType convert(KmlContainer.ListItemType value) {
    return mapEnum(value, ListItemType.class);
  }

  public static AngleAlignment convert(MarkerSymbol.AngleAlignment value) {
    return mapEnum(value, AngleAlignment.class);
  }

  public static com.esri.arcgisruntime.internal.jni.SymbolSizeUnits convert(com.esri.arcgisruntime.symbology.SymbolSizeUnits value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.SymbolSizeUnits.class);
  }

  /**
   * Same as toCoreBasemapStyle: both pass the API style straight to mapEnum with the core
   * BasemapStyle class.
   */
  public static com.esri.arcgisruntime.internal.jni.BasemapStyle convertBasemapStyle(com.esri.arcgisruntime.mapping.BasemapStyle value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.BasemapStyle.class);
  }

  /**
   * The reverse is convertTraceType(TraceType) further down, which shares this method's name; the
   * argument type picks the direction.
   */
  public static TraceType convertTraceType(UtilityTraceType value) {
    return mapEnum(value, TraceType.class);
  }

  /**
   * This is the same mapping as convert(KMLAltitudeMode) and goes in the opposite direction to
   * toCoreAltitudeMode.
   */
  public static KmlAltitudeMode fromCoreAltitudeMode(KMLAltitudeMode value) {
    return mapEnum(value, KmlAltitudeMode.class);
  }

  public static MarkerSymbol.AngleAlignment fromCoreAngleAlignment(AngleAlignment value) {
    return mapEnum(value, MarkerSymbol.AngleAlignment.class);
  }

  /**
   * The core area unit enum is AreaUnitId2; toCoreAreaUnitId converts in the opposite direction.
   */
  public static AreaUnitId toAreaUnitId(AreaUnitId2 value) {
    return mapEnum(value, AreaUnitId.class);
  }


  /**
   * Identical result to convert(KmlAltitudeMode) above.
   */
  public static KMLAltitudeMode toCoreAltitudeMode(KmlAltitudeMode value) {
    return mapEnum(value, KMLAltitudeMode.class);
  }

  /**
   * Identical result to convert(MarkerSymbol.AngleAlignment) above.
   */
  public static AngleAlignment toCoreAngleAlignment(MarkerSymbol.AngleAlignment value) {
    return mapEnum(value, AngleAlignment.class);
  }

  public static com.esri.arcgisruntime.internal.jni.BasemapStyle toCoreBasemapStyle(com.esri.arcgisruntime.mapping.BasemapStyle value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.BasemapStyle.class);
  }

  /**
   * This is one of three names for the same API-to-core request mode mapping; the others are
   * convert and toInternal.
   */
  public static FeatureRequestMode toCoreFeatureRequestMode(ServiceFeatureTable.FeatureRequestMode value) {
    return mapEnum(value, FeatureRequestMode.class);
  }

  public static JoinType toCoreJoinType(TableJoinSublayerSource.JoinType value) {
    return mapEnum(value, JoinType.class);
  }

  public static LineStyle3D toCoreLineStyle3D(StrokeSymbolLayer.LineStyle3D value) {
    return mapEnum(value, LineStyle3D.class);
  }

  public static ListItemType toCoreListItemType(KmlContainer.ListItemType value) {
    return mapEnum(value, ListItemType.class);
  }

  public static SyncDirection toCoreSyncDirection(SyncGeodatabaseParameters.SyncDirection value) {
    return mapEnum(value, SyncDirection.class);
  }

  public static TilingScheme toCoreTilingScheme(ArcGISScene.SceneViewTilingScheme value) {
    return mapEnum(value, TilingScheme.class);
  }

  /**
   * Core request mode to API. convert(FeatureRequestMode) and fromInternal(FeatureRequestMode)
   * give the same result.
   */
  public static ServiceFeatureTable.FeatureRequestMode toFeatureRequestMode(FeatureRequestMode value) {
    return mapEnum(value, ServiceFeatureTable.FeatureRequestMode.class);
  }

  public static GeometryType toGeometryType(GeometryType2 value) {
    return mapEnum(value, GeometryType.class);
  }

  /**
   * Same result as convert(ServiceFeatureTable.FeatureRequestMode).
   */
  public static FeatureRequestMode toInternal(ServiceFeatureTable.FeatureRequestMode value) {
    return mapEnum(value, FeatureRequestMode.class);
  }

  /**
   * The axis order converts in both directions; fromInternal(OgcAxisOrder) maps the core value
   * back.
   */
  public static com.esri.arcgisruntime.internal.jni.OgcAxisOrder toInternal(com.esri.arcgisruntime.ogc.wfs.OgcAxisOrder value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.OgcAxisOrder.class);
  }

  /**
   * Core join type to API; toCoreJoinType converts the other way.
   */
  public static TableJoinSublayerSource.JoinType toJoinType(JoinType value) {
    return mapEnum(value, TableJoinSublayerSource.JoinType.class);
  }

  /**
   * The core enum here is ColorMode, and toCoreKmlColorMode converts the other way.
   */
  public static KmlColorMode toKmlColorMode(ColorMode value) {
    return mapEnum(value, KmlColorMode.class);
  }

  public static StrokeSymbolLayer.LineStyle3D toLineStyle3D(LineStyle3D value) {
    return mapEnum(value, StrokeSymbolLayer.LineStyle3D.class);
  }

  public static KmlContainer.ListItemType toListItemType(ListItemType value) {
    return mapEnum(value, KmlContainer.ListItemType.class);
  }

  /**
   * Offline update availability converts only from core to API; this class has no method for the
   * reverse.
   */
  public static com.esri.arcgisruntime.tasks.offlinemap.OfflineUpdateAvailability toOfflineUpdateAvailability(com.esri.arcgisruntime.internal.jni.OfflineUpdateAvailability value) {
    return mapEnum(value, com.esri.arcgisruntime.tasks.offlinemap.OfflineUpdateAvailability.class);
  }

  public static GenerateLayerOption.QueryOption toQueryOption(CoreGenerateLayerQueryOption value) {
    return mapEnum(value, GenerateLayerOption.QueryOption.class);
  }

  public static ArcGISScene.SceneViewTilingScheme toSceneViewTilingScheme(TilingScheme value) {
    return mapEnum(value, ArcGISScene.SceneViewTilingScheme.class);
  }

  public static SyncGeodatabaseParameters.SyncDirection toSyncDirection(SyncDirection value) {
    return mapEnum(value, SyncGeodatabaseParameters.SyncDirection.class);
  }

  /**
   * Core sync model to API; toCoreSyncModel converts the other way.
   */
  public static SyncModel toSyncModel(CoreSyncModel value) {
    return mapEnum(value, SyncModel.class);
  }

  public static UtilityNetworkSyncMode toUtilityNetworkSyncMode(CoreUtilityNetworkSyncMode value) {
    return mapEnum(value, UtilityNetworkSyncMode.class);
  }

  /**
   * Portal access levels map by name between CoreAccess and PortalItem.Access; toCoreAccess
   * converts the other way.
   */
  public static PortalItem.Access toAccess(CoreAccess value) {
    return mapEnum(value, PortalItem.Access.class);
  }

  public static CoreAccess toCoreAccess(PortalItem.Access value) {
    return mapEnum(value, CoreAccess.class);
  }

  /**
   * Error domains convert only from core to API. A core domain with no API constant of the same
   * name takes the API constant at the same position, or throws.
   */
  public static ArcGISRuntimeException.ErrorDomain convert(ErrorDomain value) {
    return mapEnum(value, ArcGISRuntimeException.ErrorDomain.class);
  }

  /**
   * Portal item types pass through mapEnum like the smaller enums. A core type with no API
   * constant of the same name is paired by ordinal.
   */
  public static PortalItem.Type toType(CorePortalItemType value) {
    return mapEnum(value, PortalItem.Type.class);
  }

  public static CorePortalItemType toCoreType(PortalItem.Type value) {
    return mapEnum(value, CorePortalItemType.class);
  }

  /**
   * The symbol wrapper of the core symbol's type (a SimpleMarkerSymbol for a core simple marker symbol...).
   */
  public static Symbol toSymbol(CoreSymbol coreSymbol) {
    // The cast throws ClassCastException if wrap returns an object that is not a Symbol.
    // convert(CoreSymbol) and createSymbol use this same wrap-and-cast path.
    return (Symbol) ArrayConverter.wrap(coreSymbol);
  }

  /**
   * Job message severity, message source and status convert only from core to API, all by name
   * through mapEnum.
   */
  public static Job.MessageSeverity toMessageSeverity(CoreJobMessageSeverity value) {
    return mapEnum(value, Job.MessageSeverity.class);
  }

  public static Job.MessageSource toMessageSource(CoreJobMessageSource value) {
    return mapEnum(value, Job.MessageSource.class);
  }

  /**
   * The job status that API callers see comes from this name-based mapping of the core status.
   */
  public static Job.Status toStatus(CoreJobStatus value) {
    return mapEnum(value, Job.Status.class);
  }

  /**
   * The job wrapper of the core job's type (a GenerateGeodatabaseJob for a core generate geodatabase job...).
   */
  public static Job toJob(CoreJob coreJob) {
    // This uses the same wrap-and-cast path as toSymbol, and throws ClassCastException if the
    // wrapped object is not a Job.
    return (Job) ArrayConverter.wrap(coreJob);
  }

  /**
   * Tile image formats convert in both directions, with toCoreImageFormat(TileInfo.ImageFormat) as
   * the reverse. A second toImageFormat overload below handles map service image formats and is
   * chosen by the argument type.
   */
  public static TileInfo.ImageFormat toImageFormat(TileImageFormat value) {
    return mapEnum(value, TileInfo.ImageFormat.class);
  }

  public static TileImageFormat toCoreImageFormat(TileInfo.ImageFormat value) {
    return mapEnum(value, TileImageFormat.class);
  }

  public static ServiceTimeInfo.TimeRelation toTimeRelation(TimeRelation value) {
    return mapEnum(value, ServiceTimeInfo.TimeRelation.class);
  }

  /**
   * Same conversion as toApi(TimeIntervalUnit) further down; toCore(TimeUnit) converts the other
   * way.
   */
  public static TimeUnit toTimeUnit(TimeIntervalUnit value) {
    return mapEnum(value, TimeUnit.class);
  }

  /**
   * An Android color int (ARGB) as a core RGB color.
   */
  public static CoreColor convert(int color) {
    // Color.red, green, blue and alpha each read one byte of the packed ARGB int. For example,
    // 0x80FF8000 gives red 255, green 128, blue 0 and alpha 128. The constructor takes alpha last,
    // while the int holds it in the top byte.
    return new CoreRGBColor(Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color));
  }

  /**
   * A core color as an Android color int (ARGB); null gives 0 (transparent).
   */
  public static int convert(CoreColor coreColor) {
    // Color.argb takes alpha first, the reverse of the argument order used to build a
    // CoreRGBColor. A null color and a fully transparent black both give 0, so the result cannot
    // tell them apart. Converting 0 back gives a color object, not null.
    return coreColor != null
        ? Color.argb(coreColor.getAlpha(), coreColor.getRed(), coreColor.getGreen(), coreColor.getBlue()) : 0;
  }

  /**
   * Alias of convert(int); colorToCore and fromColor below are further aliases with the same
   * result.
   */
  public static CoreColor toCoreColor(int color) {
    return convert(color);
  }

  /**
   * A boxed null returns null here, because calling intValue on it would throw
   * NullPointerException. The int overloads have no null case.
   */
  public static CoreColor toCoreColor(Integer color) {
    return color != null ? convert(color.intValue()) : null;
  }

  /**
   * Alias of convert(int).
   */
  public static CoreColor colorToCore(int color) {
    return convert(color);
  }

  public static CoreColor fromColor(int color) {
    return convert(color);
  }

  /**
   * toColor, toColorInt, colorFromCore and fromCoreColor all delegate to convert(CoreColor), so
   * null gives 0 for each of them.
   */
  public static int toColor(CoreColor coreColor) {
    return convert(coreColor);
  }

  public static int toColorInt(CoreColor coreColor) {
    return convert(coreColor);
  }

  public static int colorFromCore(CoreColor coreColor) {
    return convert(coreColor);
  }

  public static int fromCoreColor(CoreColor coreColor) {
    return convert(coreColor);
  }

  /**
   * API unit system to core; toCoreUnitSystem gives the same result. convert(CoreUnitSystem) and
   * toUnitSystem convert the other way.
   */
  public static com.esri.arcgisruntime.internal.jni.CoreUnitSystem convert(com.esri.arcgisruntime.UnitSystem value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.CoreUnitSystem.class);
  }

  public static com.esri.arcgisruntime.internal.jni.EditOperation convert(com.esri.arcgisruntime.data.EditResult.EditOperation value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.EditOperation.class);
  }

  public static com.esri.arcgisruntime.internal.jni.DrawingTool convert(com.esri.arcgisruntime.data.FeatureTemplate.DrawingTool value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.DrawingTool.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreSpatialRelationship convert(com.esri.arcgisruntime.data.QueryParameters.SpatialRelationship value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.CoreSpatialRelationship.class);
  }

  /**
   * Same result as toAttachmentSyncDirection; toCoreAttachmentSyncDirection converts the other
   * way.
   */
  public static com.esri.arcgisruntime.tasks.geodatabase.GenerateGeodatabaseParameters.AttachmentSyncDirection convert(com.esri.arcgisruntime.internal.jni.CoreAttachmentSyncDirection value) {
    return mapEnum(value, com.esri.arcgisruntime.tasks.geodatabase.GenerateGeodatabaseParameters.AttachmentSyncDirection.class);
  }

  public static com.esri.arcgisruntime.geometry.GeometryBuilderType convert(com.esri.arcgisruntime.internal.jni.CoreGeometryBuilderType value) {
    return mapEnum(value, com.esri.arcgisruntime.geometry.GeometryBuilderType.class);
  }

  public static com.esri.arcgisruntime.geometry.GeometryDimension convert(com.esri.arcgisruntime.internal.jni.CoreGeometryDimension value) {
    return mapEnum(value, com.esri.arcgisruntime.geometry.GeometryDimension.class);
  }

  public static com.esri.arcgisruntime.ogc.kml.KmlRefreshMode convert(com.esri.arcgisruntime.internal.jni.CoreKMLRefreshMode value) {
    return mapEnum(value, com.esri.arcgisruntime.ogc.kml.KmlRefreshMode.class);
  }

  public static com.esri.arcgisruntime.ogc.kml.KmlUnitsType convert(com.esri.arcgisruntime.internal.jni.CoreKMLUnitsType value) {
    return mapEnum(value, com.esri.arcgisruntime.ogc.kml.KmlUnitsType.class);
  }

  public static com.esri.arcgisruntime.ogc.kml.KmlViewRefreshMode convert(com.esri.arcgisruntime.internal.jni.CoreKMLViewRefreshMode value) {
    return mapEnum(value, com.esri.arcgisruntime.ogc.kml.KmlViewRefreshMode.class);
  }

  public static com.esri.arcgisruntime.tasks.offlinemap.GenerateOfflineMapParameters.ReturnLayerAttachmentOption convert(com.esri.arcgisruntime.internal.jni.CoreReturnLayerAttachmentOption value) {
    return mapEnum(value, com.esri.arcgisruntime.tasks.offlinemap.GenerateOfflineMapParameters.ReturnLayerAttachmentOption.class);
  }

  public static com.esri.arcgisruntime.symbology.RotationType convert(com.esri.arcgisruntime.internal.jni.CoreRotationType value) {
    return mapEnum(value, com.esri.arcgisruntime.symbology.RotationType.class);
  }

  /**
   * Core spatial relationship back to API, the reverse of
   * convert(QueryParameters.SpatialRelationship) above.
   */
  public static com.esri.arcgisruntime.data.QueryParameters.SpatialRelationship convert(com.esri.arcgisruntime.internal.jni.CoreSpatialRelationship value) {
    return mapEnum(value, com.esri.arcgisruntime.data.QueryParameters.SpatialRelationship.class);
  }

  /**
   * Same result as toUnitSystem further down.
   */
  public static com.esri.arcgisruntime.UnitSystem convert(com.esri.arcgisruntime.internal.jni.CoreUnitSystem value) {
    return mapEnum(value, com.esri.arcgisruntime.UnitSystem.class);
  }

  public static com.esri.arcgisruntime.utilitynetworks.UtilityAssociationDeletionSemantics convert(com.esri.arcgisruntime.internal.jni.CoreUtilityAssociationDeletionSemantics value) {
    return mapEnum(value, com.esri.arcgisruntime.utilitynetworks.UtilityAssociationDeletionSemantics.class);
  }

  public static com.esri.arcgisruntime.utilitynetworks.UtilityAssociationRole convert(com.esri.arcgisruntime.internal.jni.CoreUtilityAssociationRole value) {
    return mapEnum(value, com.esri.arcgisruntime.utilitynetworks.UtilityAssociationRole.class);
  }

  public static com.esri.arcgisruntime.utilitynetworks.UtilitySubnetworkControllerType convert(com.esri.arcgisruntime.internal.jni.CoreUtilitySubnetworkControllerType value) {
    return mapEnum(value, com.esri.arcgisruntime.utilitynetworks.UtilitySubnetworkControllerType.class);
  }

  /**
   * Same result as toGeometryType(GeometryType2). convert(GeometryType) and toCoreGeometryType
   * convert the other way.
   */
  public static com.esri.arcgisruntime.geometry.GeometryType convert(com.esri.arcgisruntime.internal.jni.GeometryType2 value) {
    return mapEnum(value, com.esri.arcgisruntime.geometry.GeometryType.class);
  }

  /**
   * Same result as fromCoreAltitudeMode.
   */
  public static com.esri.arcgisruntime.ogc.kml.KmlAltitudeMode convert(com.esri.arcgisruntime.internal.jni.KMLAltitudeMode value) {
    return mapEnum(value, com.esri.arcgisruntime.ogc.kml.KmlAltitudeMode.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreKMLRefreshMode convert(com.esri.arcgisruntime.ogc.kml.KmlRefreshMode value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.CoreKMLRefreshMode.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreKMLUnitsType convert(com.esri.arcgisruntime.ogc.kml.KmlUnitsType value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.CoreKMLUnitsType.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreKMLViewRefreshMode convert(com.esri.arcgisruntime.ogc.kml.KmlViewRefreshMode value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.CoreKMLViewRefreshMode.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreRotationType convert(com.esri.arcgisruntime.symbology.RotationType value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.CoreRotationType.class);
  }

  public static com.esri.arcgisruntime.internal.jni.SimpleLineSymbolMarkerStyle convert(com.esri.arcgisruntime.symbology.SimpleLineSymbol.MarkerStyle value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.SimpleLineSymbolMarkerStyle.class);
  }

  public static com.esri.arcgisruntime.internal.jni.NetworkDirectionsSupport convert(com.esri.arcgisruntime.tasks.networkanalysis.NetworkDirectionsSupport value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.NetworkDirectionsSupport.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreUtilityAssociationType convert(com.esri.arcgisruntime.utilitynetworks.UtilityAssociationType value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.CoreUtilityAssociationType.class);
  }

  public static com.esri.arcgisruntime.internal.jni.UtilityTierType convert(com.esri.arcgisruntime.utilitynetworks.UtilityTierType value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.UtilityTierType.class);
  }

  /**
   * Utility network attribute data types convert only from core to API.
   */
  public static com.esri.arcgisruntime.utilitynetworks.UtilityNetworkAttribute.DataType convertDataType(com.esri.arcgisruntime.internal.jni.CoreUtilityNetworkAttributeDataType value) {
    return mapEnum(value, com.esri.arcgisruntime.utilitynetworks.UtilityNetworkAttribute.DataType.class);
  }

  /**
   * API to core. The overload with the same name further down converts the other way and is chosen
   * by the argument type.
   */
  public static com.esri.arcgisruntime.internal.jni.ExpirationType convertExpirationType(com.esri.arcgisruntime.mapping.ExpirationType value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.ExpirationType.class);
  }

  public static com.esri.arcgisruntime.internal.jni.UtilityTierTopologyType convertTopologyType(com.esri.arcgisruntime.utilitynetworks.UtilityTierTopologyType value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.UtilityTierTopologyType.class);
  }

  public static com.esri.arcgisruntime.utilitynetworks.UtilityNetworkSource.UsageType convertUsageType(com.esri.arcgisruntime.internal.jni.CoreUtilityNetworkSourceUsageType value) {
    return mapEnum(value, com.esri.arcgisruntime.utilitynetworks.UtilityNetworkSource.UsageType.class);
  }

  /**
   * Core pansharpen type to API. toCore(PansharpenType) converts the other way and shares its name
   * with other toCore overloads, each chosen by the argument type.
   */
  public static com.esri.arcgisruntime.raster.RGBRenderer.PansharpenType fromCore(com.esri.arcgisruntime.internal.jni.CorePansharpenType value) {
    return mapEnum(value, com.esri.arcgisruntime.raster.RGBRenderer.PansharpenType.class);
  }

  /**
   * toCoreAngularUnitId converts the other way.
   */
  public static com.esri.arcgisruntime.geometry.AngularUnitId toAngularUnitId(com.esri.arcgisruntime.internal.jni.AngularUnitId value) {
    return mapEnum(value, com.esri.arcgisruntime.geometry.AngularUnitId.class);
  }

  /**
   * This is one of several toApi overloads, for navigation constraint, viewpoint type, time unit,
   * geometry, camera and date; the argument type picks which one runs.
   */
  public static com.esri.arcgisruntime.mapping.NavigationConstraint toApi(com.esri.arcgisruntime.internal.jni.CoreNavigationConstraint value) {
    return mapEnum(value, com.esri.arcgisruntime.mapping.NavigationConstraint.class);
  }

  public static com.esri.arcgisruntime.tasks.geodatabase.GenerateGeodatabaseParameters.AttachmentSyncDirection toAttachmentSyncDirection(com.esri.arcgisruntime.internal.jni.CoreAttachmentSyncDirection value) {
    return mapEnum(value, com.esri.arcgisruntime.tasks.geodatabase.GenerateGeodatabaseParameters.AttachmentSyncDirection.class);
  }

  public static com.esri.arcgisruntime.symbology.StrokeSymbolLayer.CapStyle toCapStyle(com.esri.arcgisruntime.internal.jni.StrokeCapStyle value) {
    return mapEnum(value, com.esri.arcgisruntime.symbology.StrokeSymbolLayer.CapStyle.class);
  }

  /**
   * The reverse of toApi(CoreNavigationConstraint).
   */
  public static com.esri.arcgisruntime.internal.jni.CoreNavigationConstraint toCore(com.esri.arcgisruntime.mapping.NavigationConstraint value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.CoreNavigationConstraint.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CorePansharpenType toCore(com.esri.arcgisruntime.raster.RGBRenderer.PansharpenType value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.CorePansharpenType.class);
  }

  public static com.esri.arcgisruntime.internal.jni.AngularUnitId toCoreAngularUnitId(com.esri.arcgisruntime.geometry.AngularUnitId value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.AngularUnitId.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreAttachmentSyncDirection toCoreAttachmentSyncDirection(com.esri.arcgisruntime.tasks.geodatabase.GenerateGeodatabaseParameters.AttachmentSyncDirection value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.CoreAttachmentSyncDirection.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreDestinationTableRowFilter toCoreDestinationTableRowFilter(com.esri.arcgisruntime.tasks.offlinemap.GenerateOfflineMapParameters.DestinationTableRowFilter value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.CoreDestinationTableRowFilter.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreEsriVectorTilesDownloadOption toCoreEsriVectorTilesDownloadOption(com.esri.arcgisruntime.tasks.vectortilecache.EsriVectorTilesDownloadOption value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.CoreEsriVectorTilesDownloadOption.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreGenerateOfflineMapUpdateMode toCoreGenerateOfflineMapUpdateMode(com.esri.arcgisruntime.tasks.offlinemap.GenerateOfflineMapUpdateMode value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.CoreGenerateOfflineMapUpdateMode.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreGroupVisibilityMode toCoreGroupVisibilityMode(com.esri.arcgisruntime.layers.GroupVisibilityMode value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.CoreGroupVisibilityMode.class);
  }

  /**
   * Builds a whole core linear unit from an API unit id. The id is mapped by name through
   * toCoreLinearUnitId and then wrapped in a CoreLinearUnit.
   */
  public static com.esri.arcgisruntime.internal.jni.CoreLinearUnit toCoreLinearUnit(com.esri.arcgisruntime.geometry.LinearUnitId value) {
    // Null is checked before mapping, so no unit object is built for a null id. Each non-null call
    // builds a new CoreLinearUnit.
    return value != null ? new com.esri.arcgisruntime.internal.jni.CoreLinearUnit(toCoreLinearUnitId(value)) : null;
  }

  public static com.esri.arcgisruntime.internal.jni.CoreLinearUnitId toCoreLinearUnitId(com.esri.arcgisruntime.geometry.LinearUnitId value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.CoreLinearUnitId.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreNoDataTileBehavior toCoreNoDataTileBehavior(com.esri.arcgisruntime.layers.ImageTiledLayer.NoDataTileBehavior value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.CoreNoDataTileBehavior.class);
  }

  public static com.esri.arcgisruntime.internal.jni.NormalizationType toCoreNormalizationType(com.esri.arcgisruntime.symbology.ClassBreaksRenderer.NormalizationType value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.NormalizationType.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreOnlineOnlyServicesOption toCoreOnlineOnlyServicesOption(com.esri.arcgisruntime.tasks.offlinemap.GenerateOfflineMapParameters.OnlineOnlyServicesOption value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.CoreOnlineOnlyServicesOption.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CorePreplannedScheduledUpdatesOption toCorePreplannedScheduledUpdatesOption(com.esri.arcgisruntime.tasks.offlinemap.PreplannedScheduledUpdatesOption value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.CorePreplannedScheduledUpdatesOption.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreReturnLayerAttachmentOption toCoreReturnLayerAttachmentOption(com.esri.arcgisruntime.tasks.offlinemap.GenerateOfflineMapParameters.ReturnLayerAttachmentOption value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.CoreReturnLayerAttachmentOption.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreSlopeType toCoreSlopeType(com.esri.arcgisruntime.raster.SlopeType value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.CoreSlopeType.class);
  }

  public static com.esri.arcgisruntime.internal.jni.SurfacePlacement toCoreSurfacePlacement(com.esri.arcgisruntime.mapping.view.LayerSceneProperties.SurfacePlacement value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.SurfacePlacement.class);
  }

  /**
   * Same result as convert(UnitSystem).
   */
  public static com.esri.arcgisruntime.internal.jni.CoreUnitSystem toCoreUnitSystem(com.esri.arcgisruntime.UnitSystem value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.CoreUnitSystem.class);
  }

  public static com.esri.arcgisruntime.tasks.offlinemap.GenerateOfflineMapParameters.DestinationTableRowFilter toDestinationTableRowFilter(com.esri.arcgisruntime.internal.jni.CoreDestinationTableRowFilter value) {
    return mapEnum(value, com.esri.arcgisruntime.tasks.offlinemap.GenerateOfflineMapParameters.DestinationTableRowFilter.class);
  }

  public static com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingParameterInfo.Direction toDirection(com.esri.arcgisruntime.internal.jni.GeoprocessingParameterDirection value) {
    return mapEnum(value, com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingParameterInfo.Direction.class);
  }

  public static com.esri.arcgisruntime.tasks.vectortilecache.EsriVectorTilesDownloadOption toEsriVectorTilesDownloadOption(com.esri.arcgisruntime.internal.jni.CoreEsriVectorTilesDownloadOption value) {
    return mapEnum(value, com.esri.arcgisruntime.tasks.vectortilecache.EsriVectorTilesDownloadOption.class);
  }

  public static com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingParameters.ExecutionType toExecutionType(com.esri.arcgisruntime.internal.jni.CoreGeoprocessingExecutionType value) {
    return mapEnum(value, com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingParameters.ExecutionType.class);
  }

  public static com.esri.arcgisruntime.tasks.offlinemap.GenerateOfflineMapUpdateMode toGenerateOfflineMapUpdateMode(com.esri.arcgisruntime.internal.jni.CoreGenerateOfflineMapUpdateMode value) {
    return mapEnum(value, com.esri.arcgisruntime.tasks.offlinemap.GenerateOfflineMapUpdateMode.class);
  }

  public static com.esri.arcgisruntime.ogc.kml.KmlPlacemark.GraphicType toGraphicType(com.esri.arcgisruntime.internal.jni.CoreKMLGraphicType value) {
    return mapEnum(value, com.esri.arcgisruntime.ogc.kml.KmlPlacemark.GraphicType.class);
  }

  public static com.esri.arcgisruntime.layers.GroupVisibilityMode toGroupVisibilityMode(com.esri.arcgisruntime.internal.jni.CoreGroupVisibilityMode value) {
    return mapEnum(value, com.esri.arcgisruntime.layers.GroupVisibilityMode.class);
  }

  public static com.esri.arcgisruntime.mapping.view.Grid.LabelPosition toLabelPosition(com.esri.arcgisruntime.internal.jni.CoreGridLabelPosition value) {
    return mapEnum(value, com.esri.arcgisruntime.mapping.view.Grid.LabelPosition.class);
  }

  /**
   * Core linear unit id to API, with toCoreLinearUnitId as the reverse. Unlike toUnit for
   * geoprocessing units, this is a plain name mapping with no special cases.
   */
  public static com.esri.arcgisruntime.geometry.LinearUnitId toLinearUnitId(com.esri.arcgisruntime.internal.jni.CoreLinearUnitId value) {
    return mapEnum(value, com.esri.arcgisruntime.geometry.LinearUnitId.class);
  }

  public static com.esri.arcgisruntime.layers.ImageTiledLayer.NoDataTileBehavior toNoDataTileBehavior(com.esri.arcgisruntime.internal.jni.CoreNoDataTileBehavior value) {
    return mapEnum(value, com.esri.arcgisruntime.layers.ImageTiledLayer.NoDataTileBehavior.class);
  }

  public static com.esri.arcgisruntime.symbology.ClassBreaksRenderer.NormalizationType toNormalizationType(com.esri.arcgisruntime.internal.jni.NormalizationType value) {
    return mapEnum(value, com.esri.arcgisruntime.symbology.ClassBreaksRenderer.NormalizationType.class);
  }

  public static com.esri.arcgisruntime.tasks.offlinemap.GenerateOfflineMapParameters.OnlineOnlyServicesOption toOnlineOnlyServicesOption(com.esri.arcgisruntime.internal.jni.CoreOnlineOnlyServicesOption value) {
    return mapEnum(value, com.esri.arcgisruntime.tasks.offlinemap.GenerateOfflineMapParameters.OnlineOnlyServicesOption.class);
  }

  public static com.esri.arcgisruntime.symbology.SymbolAnchor.PlacementMode toPlacementMode(com.esri.arcgisruntime.internal.jni.CoreSymbolAnchorPlacementMode value) {
    return mapEnum(value, com.esri.arcgisruntime.symbology.SymbolAnchor.PlacementMode.class);
  }

  public static com.esri.arcgisruntime.tasks.offlinemap.PreplannedPackagingStatus toPreplannedPackagingStatus(com.esri.arcgisruntime.internal.jni.CorePreplannedPackagingStatus value) {
    return mapEnum(value, com.esri.arcgisruntime.tasks.offlinemap.PreplannedPackagingStatus.class);
  }

  public static com.esri.arcgisruntime.tasks.offlinemap.PreplannedScheduledUpdatesOption toPreplannedScheduledUpdatesOption(com.esri.arcgisruntime.internal.jni.CorePreplannedScheduledUpdatesOption value) {
    return mapEnum(value, com.esri.arcgisruntime.tasks.offlinemap.PreplannedScheduledUpdatesOption.class);
  }

  public static com.esri.arcgisruntime.ogc.kml.KmlNode.RefreshStatus toRefreshStatus(com.esri.arcgisruntime.internal.jni.CoreKMLRefreshStatus value) {
    return mapEnum(value, com.esri.arcgisruntime.ogc.kml.KmlNode.RefreshStatus.class);
  }

  public static com.esri.arcgisruntime.symbology.ClassBreaksRenderer.RendererClassificationMethod toRendererClassificationMethod(com.esri.arcgisruntime.internal.jni.RendererClassificationMethod value) {
    return mapEnum(value, com.esri.arcgisruntime.symbology.ClassBreaksRenderer.RendererClassificationMethod.class);
  }

  public static com.esri.arcgisruntime.tasks.offlinemap.GenerateOfflineMapParameters.ReturnLayerAttachmentOption toReturnLayerAttachmentOption(com.esri.arcgisruntime.internal.jni.CoreReturnLayerAttachmentOption value) {
    return mapEnum(value, com.esri.arcgisruntime.tasks.offlinemap.GenerateOfflineMapParameters.ReturnLayerAttachmentOption.class);
  }

  public static com.esri.arcgisruntime.mapping.view.LocationToScreenResult.SceneLocationVisibility toSceneLocationVisibility(com.esri.arcgisruntime.internal.jni.CoreSceneLocationVisibility value) {
    return mapEnum(value, com.esri.arcgisruntime.mapping.view.LocationToScreenResult.SceneLocationVisibility.class);
  }

  public static com.esri.arcgisruntime.raster.SlopeType toSlopeType(com.esri.arcgisruntime.internal.jni.CoreSlopeType value) {
    return mapEnum(value, com.esri.arcgisruntime.raster.SlopeType.class);
  }

  public static com.esri.arcgisruntime.mapping.view.LayerSceneProperties.SurfacePlacement toSurfacePlacement(com.esri.arcgisruntime.internal.jni.SurfacePlacement value) {
    return mapEnum(value, com.esri.arcgisruntime.mapping.view.LayerSceneProperties.SurfacePlacement.class);
  }

  /**
   * Same result as convert(CoreUnitSystem).
   */
  public static com.esri.arcgisruntime.UnitSystem toUnitSystem(com.esri.arcgisruntime.internal.jni.CoreUnitSystem value) {
    return mapEnum(value, com.esri.arcgisruntime.UnitSystem.class);
  }

  public static com.esri.arcgisruntime.ogc.wms.WmsVersion toWmsVersion(com.esri.arcgisruntime.internal.jni.CoreWMSVersion value) {
    return mapEnum(value, com.esri.arcgisruntime.ogc.wms.WmsVersion.class);
  }

  /**
   * Renderer scene extrusion modes convert both ways. The two convert overloads differ only in
   * their argument type.
   */
  public static com.esri.arcgisruntime.symbology.Renderer.SceneProperties.ExtrusionMode convert(
      com.esri.arcgisruntime.internal.jni.ExtrusionMode value) {
    return mapEnum(value, com.esri.arcgisruntime.symbology.Renderer.SceneProperties.ExtrusionMode.class);
  }

  public static com.esri.arcgisruntime.internal.jni.ExtrusionMode convert(
      com.esri.arcgisruntime.symbology.Renderer.SceneProperties.ExtrusionMode value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.ExtrusionMode.class);
  }

  /**
   * A core date as a UTC Calendar; null stays null.
   */
  public static Calendar toCalendar(CoreDateTime coreDateTime) {
    // Reads the core date as milliseconds and passes them to the long overload, so both overloads
    // give the same UTC calendar for the same instant.
    return coreDateTime != null ? toCalendar(coreDateTime.getMilliseconds()) : null;
  }

  public static Calendar toCalendar(long milliseconds) {
    // A new Calendar is built on each call, so a caller can change the result without affecting
    // other callers. The UTC zone decides how fields such as HOUR_OF_DAY read.
    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    // The instant comes only from these milliseconds; the zone set above does not shift it.
    calendar.setTimeInMillis(milliseconds);
    return calendar;
  }

  public static com.esri.arcgisruntime.data.TileCache.StorageFormat convert(com.esri.arcgisruntime.internal.jni.CoreCacheStorageFormat value) {
    return mapEnum(value, com.esri.arcgisruntime.data.TileCache.StorageFormat.class);
  }

  public static com.esri.arcgisruntime.ogc.kml.KmlGeometry.Type convert(com.esri.arcgisruntime.internal.jni.CoreKMLGeometryType value) {
    return mapEnum(value, com.esri.arcgisruntime.ogc.kml.KmlGeometry.Type.class);
  }

  public static com.esri.arcgisruntime.geoanalysis.LineOfSight.TargetVisibility convert(com.esri.arcgisruntime.internal.jni.CoreLineOfSightTargetVisibility value) {
    return mapEnum(value, com.esri.arcgisruntime.geoanalysis.LineOfSight.TargetVisibility.class);
  }

  /**
   * UNKNOWN has no API twin: null.
   */
  public static com.esri.arcgisruntime.mapping.popup.PopupFieldFormat.DateFormat convert(com.esri.arcgisruntime.internal.jni.CorePopupDateFormat value) {
    // The UNKNOWN check compares the constant's name as text, and every other constant goes
    // through mapEnum. Without this check, UNKNOWN would be passed to mapEnum like any other
    // constant.
    return value == null || value.name().equals("UNKNOWN") ? null
        : mapEnum(value, com.esri.arcgisruntime.mapping.popup.PopupFieldFormat.DateFormat.class);
  }

  /**
   * This direction has no special case, so every API date format goes through mapEnum.
   */
  public static com.esri.arcgisruntime.internal.jni.CorePopupDateFormat convert(com.esri.arcgisruntime.mapping.popup.PopupFieldFormat.DateFormat value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.CorePopupDateFormat.class);
  }

  public static com.esri.arcgisruntime.mapping.popup.PopupExpression.ReturnType convert(com.esri.arcgisruntime.internal.jni.CorePopupExpressionReturnType value) {
    return mapEnum(value, com.esri.arcgisruntime.mapping.popup.PopupExpression.ReturnType.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CorePopupExpressionReturnType convert(com.esri.arcgisruntime.mapping.popup.PopupExpression.ReturnType value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.CorePopupExpressionReturnType.class);
  }

  public static com.esri.arcgisruntime.mapping.popup.PopupMedia.Type convert(com.esri.arcgisruntime.internal.jni.CorePopupMediaType value) {
    return mapEnum(value, com.esri.arcgisruntime.mapping.popup.PopupMedia.Type.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CorePopupMediaType convert(com.esri.arcgisruntime.mapping.popup.PopupMedia.Type value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.CorePopupMediaType.class);
  }

  public static com.esri.arcgisruntime.mapping.popup.PopupField.StringFieldOption convert(com.esri.arcgisruntime.internal.jni.CorePopupStringFieldOption value) {
    return mapEnum(value, com.esri.arcgisruntime.mapping.popup.PopupField.StringFieldOption.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CorePopupStringFieldOption convert(com.esri.arcgisruntime.mapping.popup.PopupField.StringFieldOption value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.CorePopupStringFieldOption.class);
  }

  /**
   * Sort order converts only from core to API in this class.
   */
  public static com.esri.arcgisruntime.data.QueryParameters.OrderBy.SortOrder convert(com.esri.arcgisruntime.internal.jni.CoreSortOrder value) {
    return mapEnum(value, com.esri.arcgisruntime.data.QueryParameters.OrderBy.SortOrder.class);
  }

  public static com.esri.arcgisruntime.data.FeatureTemplate.DrawingTool convert(com.esri.arcgisruntime.internal.jni.DrawingTool value) {
    return mapEnum(value, com.esri.arcgisruntime.data.FeatureTemplate.DrawingTool.class);
  }

  public static com.esri.arcgisruntime.data.EditResult.EditOperation convert(com.esri.arcgisruntime.internal.jni.EditOperation value) {
    return mapEnum(value, com.esri.arcgisruntime.data.EditResult.EditOperation.class);
  }

  /**
   * Same result as toRenderingMode(FeatureRenderingMode) below. The reverse also has two names:
   * convert(FeatureLayer.RenderingMode) and toCoreRenderingMode.
   */
  public static com.esri.arcgisruntime.layers.FeatureLayer.RenderingMode convert(com.esri.arcgisruntime.internal.jni.FeatureRenderingMode value) {
    return mapEnum(value, com.esri.arcgisruntime.layers.FeatureLayer.RenderingMode.class);
  }

  public static com.esri.arcgisruntime.internal.jni.FeatureRenderingMode convert(com.esri.arcgisruntime.layers.FeatureLayer.RenderingMode value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.FeatureRenderingMode.class);
  }

  /**
   * Overloaded with the graphics overlay toRenderingMode below; the argument type selects feature
   * layer or graphics overlay modes.
   */
  public static com.esri.arcgisruntime.layers.FeatureLayer.RenderingMode toRenderingMode(com.esri.arcgisruntime.internal.jni.FeatureRenderingMode value) {
    return mapEnum(value, com.esri.arcgisruntime.layers.FeatureLayer.RenderingMode.class);
  }

  public static com.esri.arcgisruntime.internal.jni.FeatureRenderingMode toCoreRenderingMode(com.esri.arcgisruntime.layers.FeatureLayer.RenderingMode value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.FeatureRenderingMode.class);
  }

  /**
   * Graphics overlay rendering modes reuse the method names of the feature layer pair and are told
   * apart by argument type.
   */
  public static com.esri.arcgisruntime.mapping.view.GraphicsOverlay.RenderingMode toRenderingMode(com.esri.arcgisruntime.internal.jni.CoreGraphicsRenderingMode value) {
    return mapEnum(value, com.esri.arcgisruntime.mapping.view.GraphicsOverlay.RenderingMode.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreGraphicsRenderingMode toCoreRenderingMode(com.esri.arcgisruntime.mapping.view.GraphicsOverlay.RenderingMode value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.CoreGraphicsRenderingMode.class);
  }

  /**
   * The core's sized number types as the API's (INT16 short, INT32 integer, FLOAT32 float, FLOAT64 double; INT64 has
   * no API type: UNKNOWN); the others by name.
   */
  public static com.esri.arcgisruntime.data.Field.Type convert(com.esri.arcgisruntime.internal.jni.FieldType value) {
    // Null returns null before the switch, which would throw NullPointerException on a null enum.
    if (value == null) {
      return null;
    }
    // The sized core names do not match the API names as text, so these cases are written out. A
    // name search in mapEnum would miss them and fall back to ordinal position.
    switch (value) {
      case INT16:
        return com.esri.arcgisruntime.data.Field.Type.SHORT;
      case INT32:
        return com.esri.arcgisruntime.data.Field.Type.INTEGER;
      // INT64 is mapped to UNKNOWN rather than to any sized API type.
      case INT64:
        return com.esri.arcgisruntime.data.Field.Type.UNKNOWN;
      case FLOAT32:
        return com.esri.arcgisruntime.data.Field.Type.FLOAT;
      case FLOAT64:
        return com.esri.arcgisruntime.data.Field.Type.DOUBLE;
      default:
        // Every other core field type goes by name through mapEnum, including its ordinal fallback
        // and the chance of IllegalArgumentException.
        return mapEnum(value, com.esri.arcgisruntime.data.Field.Type.class);
    }
  }

  public static com.esri.arcgisruntime.ogc.kml.KmlContainer.ListItemType convert(com.esri.arcgisruntime.internal.jni.ListItemType value) {
    return mapEnum(value, com.esri.arcgisruntime.ogc.kml.KmlContainer.ListItemType.class);
  }

  public static com.esri.arcgisruntime.mapping.LocalItem.Type convert(com.esri.arcgisruntime.internal.jni.LocalItemType value) {
    return mapEnum(value, com.esri.arcgisruntime.mapping.LocalItem.Type.class);
  }

  public static com.esri.arcgisruntime.symbology.SimpleMarkerSymbol.Style convert(com.esri.arcgisruntime.internal.jni.MarkerStyle value) {
    return mapEnum(value, com.esri.arcgisruntime.symbology.SimpleMarkerSymbol.Style.class);
  }

  public static com.esri.arcgisruntime.internal.jni.MarkerStyle convert(com.esri.arcgisruntime.symbology.SimpleMarkerSymbol.Style value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.MarkerStyle.class);
  }

  public static com.esri.arcgisruntime.symbology.SceneSymbol.AnchorPosition convert(com.esri.arcgisruntime.internal.jni.SceneSymbolAnchorPosition value) {
    return mapEnum(value, com.esri.arcgisruntime.symbology.SceneSymbol.AnchorPosition.class);
  }

  public static com.esri.arcgisruntime.internal.jni.SceneSymbolAnchorPosition convert(com.esri.arcgisruntime.symbology.SceneSymbol.AnchorPosition value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.SceneSymbolAnchorPosition.class);
  }

  public static com.esri.arcgisruntime.symbology.SimpleFillSymbol.Style convert(com.esri.arcgisruntime.internal.jni.SimpleFillSymbolStyle value) {
    return mapEnum(value, com.esri.arcgisruntime.symbology.SimpleFillSymbol.Style.class);
  }

  public static com.esri.arcgisruntime.internal.jni.SimpleFillSymbolStyle convert(com.esri.arcgisruntime.symbology.SimpleFillSymbol.Style value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.SimpleFillSymbolStyle.class);
  }

  public static com.esri.arcgisruntime.symbology.SimpleLineSymbol.MarkerPlacement convert(com.esri.arcgisruntime.internal.jni.SimpleLineSymbolMarkerPlacement value) {
    return mapEnum(value, com.esri.arcgisruntime.symbology.SimpleLineSymbol.MarkerPlacement.class);
  }

  public static com.esri.arcgisruntime.internal.jni.SimpleLineSymbolMarkerPlacement convert(com.esri.arcgisruntime.symbology.SimpleLineSymbol.MarkerPlacement value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.SimpleLineSymbolMarkerPlacement.class);
  }

  public static com.esri.arcgisruntime.symbology.SimpleLineSymbol.MarkerStyle convert(com.esri.arcgisruntime.internal.jni.SimpleLineSymbolMarkerStyle value) {
    return mapEnum(value, com.esri.arcgisruntime.symbology.SimpleLineSymbol.MarkerStyle.class);
  }

  public static com.esri.arcgisruntime.symbology.SimpleLineSymbol.Style convert(com.esri.arcgisruntime.internal.jni.SimpleLineSymbolStyle value) {
    return mapEnum(value, com.esri.arcgisruntime.symbology.SimpleLineSymbol.Style.class);
  }

  public static com.esri.arcgisruntime.internal.jni.SimpleLineSymbolStyle convert(com.esri.arcgisruntime.symbology.SimpleLineSymbol.Style value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.SimpleLineSymbolStyle.class);
  }

  public static com.esri.arcgisruntime.symbology.SimpleMarkerSceneSymbol.Style convert(com.esri.arcgisruntime.internal.jni.SimpleMarkerSceneSymbolStyle value) {
    return mapEnum(value, com.esri.arcgisruntime.symbology.SimpleMarkerSceneSymbol.Style.class);
  }

  public static com.esri.arcgisruntime.internal.jni.SimpleMarkerSceneSymbolStyle convert(com.esri.arcgisruntime.symbology.SimpleMarkerSceneSymbol.Style value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.SimpleMarkerSceneSymbolStyle.class);
  }

  public static com.esri.arcgisruntime.data.StatisticType convert(com.esri.arcgisruntime.internal.jni.StatisticType value) {
    return mapEnum(value, com.esri.arcgisruntime.data.StatisticType.class);
  }

  public static com.esri.arcgisruntime.symbology.SymbolSizeUnits convert(com.esri.arcgisruntime.internal.jni.SymbolSizeUnits value) {
    return mapEnum(value, com.esri.arcgisruntime.symbology.SymbolSizeUnits.class);
  }

  public static com.esri.arcgisruntime.utilitynetworks.UtilityTierType convert(com.esri.arcgisruntime.internal.jni.UtilityTierType value) {
    return mapEnum(value, com.esri.arcgisruntime.utilitynetworks.UtilityTierType.class);
  }

  /**
   * One core grid label unit enum serves two API enums: convert maps it to MgrsGrid.LabelUnit,
   * while toLabelUnit maps it to UsngGrid.LabelUnit.
   */
  public static com.esri.arcgisruntime.mapping.view.MgrsGrid.LabelUnit convert(com.esri.arcgisruntime.internal.jni.CoreGridLabelUnit value) {
    return mapEnum(value, com.esri.arcgisruntime.mapping.view.MgrsGrid.LabelUnit.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreGridLabelUnit convert(com.esri.arcgisruntime.mapping.view.MgrsGrid.LabelUnit value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.CoreGridLabelUnit.class);
  }

  /**
   * The USNG direction needs its own method name because its argument is the same core enum as the
   * MGRS convert overload.
   */
  public static com.esri.arcgisruntime.mapping.view.UsngGrid.LabelUnit toLabelUnit(com.esri.arcgisruntime.internal.jni.CoreGridLabelUnit value) {
    return mapEnum(value, com.esri.arcgisruntime.mapping.view.UsngGrid.LabelUnit.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreGridLabelUnit toCoreLabelUnit(com.esri.arcgisruntime.mapping.view.UsngGrid.LabelUnit value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.CoreGridLabelUnit.class);
  }

  public static com.esri.arcgisruntime.arcgisservices.FeatureServiceSessionType convert(com.esri.arcgisruntime.internal.jni.CoreFeatureServiceSessionType value) {
    return mapEnum(value, com.esri.arcgisruntime.arcgisservices.FeatureServiceSessionType.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreFeatureServiceSessionType convert(com.esri.arcgisruntime.arcgisservices.FeatureServiceSessionType value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.CoreFeatureServiceSessionType.class);
  }

  public static com.esri.arcgisruntime.layers.FeatureTilingMode convert(com.esri.arcgisruntime.internal.jni.CoreFeatureTilingMode value) {
    return mapEnum(value, com.esri.arcgisruntime.layers.FeatureTilingMode.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreFeatureTilingMode convert(com.esri.arcgisruntime.layers.FeatureTilingMode value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.CoreFeatureTilingMode.class);
  }

  /**
   * Same result as convert(CoreFeatureTilingMode); toCoreTilingMode likewise matches the reverse
   * convert.
   */
  public static com.esri.arcgisruntime.layers.FeatureTilingMode toTilingMode(com.esri.arcgisruntime.internal.jni.CoreFeatureTilingMode value) {
    return mapEnum(value, com.esri.arcgisruntime.layers.FeatureTilingMode.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreFeatureTilingMode toCoreTilingMode(com.esri.arcgisruntime.layers.FeatureTilingMode value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.CoreFeatureTilingMode.class);
  }

  public static com.esri.arcgisruntime.utilitynetworks.UtilityTerminalDirectionality convertDirectionality(com.esri.arcgisruntime.internal.jni.Directionality value) {
    return mapEnum(value, com.esri.arcgisruntime.utilitynetworks.UtilityTerminalDirectionality.class);
  }

  public static com.esri.arcgisruntime.utilitynetworks.UtilityNetworkSource.Type convertSourceType(com.esri.arcgisruntime.internal.jni.CoreUtilityNetworkSourceType value) {
    return mapEnum(value, com.esri.arcgisruntime.utilitynetworks.UtilityNetworkSource.Type.class);
  }

  public static com.esri.arcgisruntime.ogc.kml.KmlTourStatus fromCoreTourStatus(com.esri.arcgisruntime.internal.jni.TourStatus value) {
    return mapEnum(value, com.esri.arcgisruntime.ogc.kml.KmlTourStatus.class);
  }

  public static com.esri.arcgisruntime.ogc.kml.KmlViewpoint.Type fromCoreViewpointType(com.esri.arcgisruntime.internal.jni.ViewpointType value) {
    return mapEnum(value, com.esri.arcgisruntime.ogc.kml.KmlViewpoint.Type.class);
  }

  /**
   * Converts the viewpoint type for the mapping package. fromCoreViewpointType converts a
   * different core enum, for KML viewpoints.
   */
  public static com.esri.arcgisruntime.mapping.Viewpoint.Type toApi(com.esri.arcgisruntime.internal.jni.CoreViewpointType value) {
    return mapEnum(value, com.esri.arcgisruntime.mapping.Viewpoint.Type.class);
  }

  public static com.esri.arcgisruntime.tasks.offlinemap.OfflineMapParametersKey.Type toOfflineMapParametersKeyType(com.esri.arcgisruntime.internal.jni.OfflineMapParametersType value) {
    return mapEnum(value, com.esri.arcgisruntime.tasks.offlinemap.OfflineMapParametersKey.Type.class);
  }

  public static com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingParameter.Type toParameterType(com.esri.arcgisruntime.internal.jni.CoreGeoprocessingParameterType value) {
    return mapEnum(value, com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingParameter.Type.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreGeoprocessingParameterType toCoreParameterType(com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingParameter.Type value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.CoreGeoprocessingParameterType.class);
  }

  /**
   * Same result as toTimeUnit(TimeIntervalUnit).
   */
  public static com.esri.arcgisruntime.arcgisservices.TimeUnit toApi(com.esri.arcgisruntime.internal.jni.TimeIntervalUnit value) {
    return mapEnum(value, com.esri.arcgisruntime.arcgisservices.TimeUnit.class);
  }

  public static com.esri.arcgisruntime.internal.jni.TimeIntervalUnit toCore(com.esri.arcgisruntime.arcgisservices.TimeUnit value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.TimeIntervalUnit.class);
  }

  public static com.esri.arcgisruntime.layers.BingMapsLayer.Style fromCore(com.esri.arcgisruntime.internal.jni.BingMapsLayerStyle value) {
    return mapEnum(value, com.esri.arcgisruntime.layers.BingMapsLayer.Style.class);
  }

  public static com.esri.arcgisruntime.internal.jni.BingMapsLayerStyle toCore(com.esri.arcgisruntime.layers.BingMapsLayer.Style value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.BingMapsLayerStyle.class);
  }

  public static com.esri.arcgisruntime.layers.ArcGISMapImageLayer.ImageFormat toImageFormat(com.esri.arcgisruntime.internal.jni.MapServiceImageFormat value) {
    return mapEnum(value, com.esri.arcgisruntime.layers.ArcGISMapImageLayer.ImageFormat.class);
  }

  public static com.esri.arcgisruntime.internal.jni.MapServiceImageFormat toCoreImageFormat(com.esri.arcgisruntime.layers.ArcGISMapImageLayer.ImageFormat value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.MapServiceImageFormat.class);
  }

  /**
   * The reverse of convertTraceType(UtilityTraceType); both share a name, and the argument type
   * picks the direction.
   */
  public static com.esri.arcgisruntime.utilitynetworks.UtilityTraceType convertTraceType(com.esri.arcgisruntime.internal.jni.TraceType value) {
    return mapEnum(value, com.esri.arcgisruntime.utilitynetworks.UtilityTraceType.class);
  }

  public static com.esri.arcgisruntime.mapping.ExpirationType convertExpirationType(com.esri.arcgisruntime.internal.jni.ExpirationType value) {
    return mapEnum(value, com.esri.arcgisruntime.mapping.ExpirationType.class);
  }

  public static com.esri.arcgisruntime.utilitynetworks.UtilityTierTopologyType convertTopologyType(com.esri.arcgisruntime.internal.jni.UtilityTierTopologyType value) {
    return mapEnum(value, com.esri.arcgisruntime.utilitynetworks.UtilityTierTopologyType.class);
  }

  /**
   * Query field options convert only from API to core in this class.
   */
  public static com.esri.arcgisruntime.internal.jni.QueryFieldOptions convert(com.esri.arcgisruntime.data.ServiceFeatureTable.QueryFeatureFields value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.QueryFieldOptions.class);
  }

  /**
   * Same result as toCoreGeometryType; toGeometryType and convert(GeometryType2) convert the other
   * way.
   */
  public static com.esri.arcgisruntime.internal.jni.GeometryType2 convert(com.esri.arcgisruntime.geometry.GeometryType value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.GeometryType2.class);
  }

  public static com.esri.arcgisruntime.internal.jni.GeometryType2 toCoreGeometryType(com.esri.arcgisruntime.geometry.GeometryType value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.GeometryType2.class);
  }

  /**
   * Text alignments, horizontal and vertical, convert only toward the core here.
   */
  public static com.esri.arcgisruntime.internal.jni.CoreHorizontalAlignment convert(com.esri.arcgisruntime.symbology.TextSymbol.HorizontalAlignment value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.CoreHorizontalAlignment.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreVerticalAlignment convert(com.esri.arcgisruntime.symbology.TextSymbol.VerticalAlignment value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.CoreVerticalAlignment.class);
  }

  /**
   * The reverse of toKmlColorMode(ColorMode).
   */
  public static com.esri.arcgisruntime.internal.jni.ColorMode toCoreKmlColorMode(com.esri.arcgisruntime.ogc.kml.KmlColorMode value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.ColorMode.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreGridLabelPosition toCoreLabelPosition(com.esri.arcgisruntime.mapping.view.Grid.LabelPosition value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.CoreGridLabelPosition.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreSymbolAnchorPlacementMode toCorePlacementMode(com.esri.arcgisruntime.symbology.SymbolAnchor.PlacementMode value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.CoreSymbolAnchorPlacementMode.class);
  }

  /**
   * The reverse of toQueryOption(CoreGenerateLayerQueryOption).
   */
  public static com.esri.arcgisruntime.internal.jni.CoreGenerateLayerQueryOption toCoreQueryOption(com.esri.arcgisruntime.tasks.geodatabase.GenerateLayerOption.QueryOption value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.CoreGenerateLayerQueryOption.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreSyncModel toCoreSyncModel(com.esri.arcgisruntime.data.SyncModel value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.CoreSyncModel.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreUtilityNetworkSyncMode toCoreUtilityNetworkSyncMode(com.esri.arcgisruntime.tasks.geodatabase.UtilityNetworkSyncMode value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.CoreUtilityNetworkSyncMode.class);
  }

  public static com.esri.arcgisruntime.internal.jni.StrokeCapStyle toCoreCapStyle(com.esri.arcgisruntime.symbology.StrokeSymbolLayer.CapStyle value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.StrokeCapStyle.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreGeoprocessingExecutionType toCoreExecutionType(com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingParameters.ExecutionType value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.CoreGeoprocessingExecutionType.class);
  }

  /**
   * The reverse of toAreaUnitId(AreaUnitId2).
   */
  public static com.esri.arcgisruntime.internal.jni.AreaUnitId2 toCoreAreaUnitId(com.esri.arcgisruntime.geometry.AreaUnitId value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.AreaUnitId2.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreBasemapType toCoreBasemapType(com.esri.arcgisruntime.mapping.Basemap.Type value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.CoreBasemapType.class);
  }

  public static com.esri.arcgisruntime.internal.jni.CoreGeodeticCurveType toCoreGeodeticCurveType(com.esri.arcgisruntime.geometry.GeodeticCurveType value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.CoreGeodeticCurveType.class);
  }

  /**
   * The engine geometry is wrapped by ArrayConverter.wrap and then cast. If the wrapper is not a
   * Geometry, the cast throws ClassCastException. toGeometry, createGeometry and
   * toApi(CoreGeometry) all delegate here.
   */
  public static com.esri.arcgisruntime.geometry.Geometry convert(com.esri.arcgisruntime.internal.jni.CoreGeometry value) {
    return (com.esri.arcgisruntime.geometry.Geometry) ArrayConverter.wrap(value);
  }

  public static com.esri.arcgisruntime.geometry.Geometry toGeometry(com.esri.arcgisruntime.internal.jni.CoreGeometry value) {
    return convert(value);
  }

  public static com.esri.arcgisruntime.geometry.Geometry createGeometry(com.esri.arcgisruntime.internal.jni.CoreGeometry value) {
    return convert(value);
  }

  public static com.esri.arcgisruntime.geometry.Geometry toApi(com.esri.arcgisruntime.internal.jni.CoreGeometry value) {
    return convert(value);
  }

  /**
   * Points use the same wrap-and-cast path, with Point as the cast type; toPoint delegates here.
   */
  public static com.esri.arcgisruntime.geometry.Point convert(com.esri.arcgisruntime.internal.jni.CorePoint value) {
    return (com.esri.arcgisruntime.geometry.Point) ArrayConverter.wrap(value);
  }

  public static com.esri.arcgisruntime.geometry.Point toPoint(com.esri.arcgisruntime.internal.jni.CorePoint value) {
    return convert(value);
  }

  public static com.esri.arcgisruntime.geometry.Polygon toPolygon(com.esri.arcgisruntime.internal.jni.CorePolygon value) {
    return (com.esri.arcgisruntime.geometry.Polygon) ArrayConverter.wrap(value);
  }

  public static com.esri.arcgisruntime.geometry.Polyline toPolyline(com.esri.arcgisruntime.internal.jni.Polyline2 value) {
    // Polylines go through Polyline.createFromInternal instead of ArrayConverter.wrap, so this is
    // the one geometry conversion here with no cast.
    return com.esri.arcgisruntime.geometry.Polyline.createFromInternal(value);
  }

  public static com.esri.arcgisruntime.geometry.Envelope toEnvelope(com.esri.arcgisruntime.internal.jni.CoreEnvelope value) {
    return (com.esri.arcgisruntime.geometry.Envelope) ArrayConverter.wrap(value);
  }

  public static com.esri.arcgisruntime.geometry.Segment toSegment(com.esri.arcgisruntime.internal.jni.CoreSegment value) {
    return (com.esri.arcgisruntime.geometry.Segment) ArrayConverter.wrap(value);
  }

  public static com.esri.arcgisruntime.geometry.GeometryBuilder convert(com.esri.arcgisruntime.internal.jni.CoreGeometryBuilder value) {
    return (com.esri.arcgisruntime.geometry.GeometryBuilder) ArrayConverter.wrap(value);
  }

  /**
   * toItem, convertItem, toPortalItem and fromCore(CoreItem) all delegate here, so each returns
   * the static type Item, including toPortalItem.
   */
  public static com.esri.arcgisruntime.mapping.Item convert(com.esri.arcgisruntime.internal.jni.CoreItem value) {
    return (com.esri.arcgisruntime.mapping.Item) ArrayConverter.wrap(value);
  }

  public static com.esri.arcgisruntime.mapping.Item toItem(com.esri.arcgisruntime.internal.jni.CoreItem value) {
    return convert(value);
  }

  public static com.esri.arcgisruntime.mapping.Item convertItem(com.esri.arcgisruntime.internal.jni.CoreItem value) {
    return convert(value);
  }

  public static com.esri.arcgisruntime.mapping.Item toPortalItem(com.esri.arcgisruntime.internal.jni.CoreItem value) {
    return convert(value);
  }

  public static com.esri.arcgisruntime.mapping.Item fromCore(com.esri.arcgisruntime.internal.jni.CoreItem value) {
    return convert(value);
  }

  /**
   * CorePortalItem has its own overload that returns PortalItem. It throws ClassCastException if
   * the wrapped object is not a PortalItem.
   */
  public static com.esri.arcgisruntime.portal.PortalItem convert(com.esri.arcgisruntime.internal.jni.CorePortalItem value) {
    return (com.esri.arcgisruntime.portal.PortalItem) ArrayConverter.wrap(value);
  }

  public static com.esri.arcgisruntime.data.Domain convert(com.esri.arcgisruntime.internal.jni.CoreDomain value) {
    return (com.esri.arcgisruntime.data.Domain) ArrayConverter.wrap(value);
  }

  /**
   * Alias of convert(CoreDomain).
   */
  public static com.esri.arcgisruntime.data.Domain convertDomain(com.esri.arcgisruntime.internal.jni.CoreDomain value) {
    return convert(value);
  }

  public static com.esri.arcgisruntime.data.Feature convert(com.esri.arcgisruntime.internal.jni.CoreFeature value) {
    return (com.esri.arcgisruntime.data.Feature) ArrayConverter.wrap(value);
  }

  public static com.esri.arcgisruntime.data.FeatureSubtype convert(com.esri.arcgisruntime.internal.jni.CoreFeatureSubtype value) {
    return (com.esri.arcgisruntime.data.FeatureSubtype) ArrayConverter.wrap(value);
  }

  /**
   * toFeatureTable and convertFeatureTable delegate here.
   */
  public static com.esri.arcgisruntime.data.FeatureTable convert(com.esri.arcgisruntime.internal.jni.CoreFeatureTable value) {
    return (com.esri.arcgisruntime.data.FeatureTable) ArrayConverter.wrap(value);
  }

  public static com.esri.arcgisruntime.data.FeatureTable toFeatureTable(com.esri.arcgisruntime.internal.jni.CoreFeatureTable value) {
    return convert(value);
  }

  public static com.esri.arcgisruntime.data.FeatureTable convertFeatureTable(com.esri.arcgisruntime.internal.jni.CoreFeatureTable value) {
    return convert(value);
  }

  /**
   * createLayer delegates here.
   */
  public static com.esri.arcgisruntime.layers.Layer convert(com.esri.arcgisruntime.internal.jni.CoreLayer value) {
    return (com.esri.arcgisruntime.layers.Layer) ArrayConverter.wrap(value);
  }

  public static com.esri.arcgisruntime.layers.Layer createLayer(com.esri.arcgisruntime.internal.jni.CoreLayer value) {
    return convert(value);
  }

  /**
   * Same body as toSymbol near the top; createSymbol delegates here.
   */
  public static com.esri.arcgisruntime.symbology.Symbol convert(com.esri.arcgisruntime.internal.jni.CoreSymbol value) {
    return (com.esri.arcgisruntime.symbology.Symbol) ArrayConverter.wrap(value);
  }

  public static com.esri.arcgisruntime.symbology.Symbol createSymbol(com.esri.arcgisruntime.internal.jni.CoreSymbol value) {
    return convert(value);
  }

  /**
   * Casts to SimpleLineSymbol rather than the general Symbol, so a wrapper of any other class
   * fails with ClassCastException.
   */
  public static com.esri.arcgisruntime.symbology.SimpleLineSymbol convert(com.esri.arcgisruntime.internal.jni.CoreSimpleLineSymbol value) {
    return (com.esri.arcgisruntime.symbology.SimpleLineSymbol) ArrayConverter.wrap(value);
  }

  public static com.esri.arcgisruntime.symbology.Renderer convert(com.esri.arcgisruntime.internal.jni.CoreRenderer value) {
    return (com.esri.arcgisruntime.symbology.Renderer) ArrayConverter.wrap(value);
  }

  public static com.esri.arcgisruntime.symbology.Renderer toRenderer(com.esri.arcgisruntime.internal.jni.CoreRenderer value) {
    return convert(value);
  }

  public static com.esri.arcgisruntime.data.ServiceGeodatabase convert(com.esri.arcgisruntime.internal.jni.CoreServiceGeodatabase value) {
    return (com.esri.arcgisruntime.data.ServiceGeodatabase) ArrayConverter.wrap(value);
  }

  public static com.esri.arcgisruntime.location.LocationDataSource.Location convert(com.esri.arcgisruntime.internal.jni.CoreLocation value) {
    return (com.esri.arcgisruntime.location.LocationDataSource.Location) ArrayConverter.wrap(value);
  }

  public static com.esri.arcgisruntime.location.LocationDataSource.Location toLocation(com.esri.arcgisruntime.internal.jni.CoreLocation value) {
    return convert(value);
  }

  public static com.esri.arcgisruntime.tasks.geocode.LocatorInfo convert(com.esri.arcgisruntime.internal.jni.CoreLocatorInfo value) {
    return (com.esri.arcgisruntime.tasks.geocode.LocatorInfo) ArrayConverter.wrap(value);
  }

  public static com.esri.arcgisruntime.mapping.GeoModel convert(com.esri.arcgisruntime.internal.jni.CoreGeoModel value) {
    return (com.esri.arcgisruntime.mapping.GeoModel) ArrayConverter.wrap(value);
  }

  /**
   * This and the wrappers below all use wrap plus a cast to the named API type.
   */
  public static com.esri.arcgisruntime.mapping.Viewpoint convertViewpoint(com.esri.arcgisruntime.internal.jni.CoreViewpoint value) {
    return (com.esri.arcgisruntime.mapping.Viewpoint) ArrayConverter.wrap(value);
  }

  public static com.esri.arcgisruntime.mapping.view.Camera toCamera(com.esri.arcgisruntime.internal.jni.CoreCamera value) {
    return (com.esri.arcgisruntime.mapping.view.Camera) ArrayConverter.wrap(value);
  }

  /**
   * Repeats toCamera's wrap-and-cast instead of delegating to it, so a change to one of them must
   * also be made in the other.
   */
  public static com.esri.arcgisruntime.mapping.view.Camera toApi(com.esri.arcgisruntime.internal.jni.CoreCamera value) {
    return (com.esri.arcgisruntime.mapping.view.Camera) ArrayConverter.wrap(value);
  }

  public static com.esri.arcgisruntime.utilitynetworks.UtilityTraceResult convertTraceResult(com.esri.arcgisruntime.internal.jni.CoreUtilityTraceResult value) {
    return (com.esri.arcgisruntime.utilitynetworks.UtilityTraceResult) ArrayConverter.wrap(value);
  }

  public static com.esri.arcgisruntime.ogc.kml.KmlNode toKmlNode(com.esri.arcgisruntime.internal.jni.CoreKMLNode value) {
    return (com.esri.arcgisruntime.ogc.kml.KmlNode) ArrayConverter.wrap(value);
  }

  public static com.esri.arcgisruntime.geometry.LinearUnit toLinearUnit(com.esri.arcgisruntime.internal.jni.CoreLinearUnit value) {
    return (com.esri.arcgisruntime.geometry.LinearUnit) ArrayConverter.wrap(value);
  }

  public static com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingParameter toParameter(com.esri.arcgisruntime.internal.jni.CoreGeoprocessingParameter value) {
    return (com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingParameter) ArrayConverter.wrap(value);
  }

  public static com.esri.arcgisruntime.portal.Portal toPortal(com.esri.arcgisruntime.internal.jni.CorePortal value) {
    return (com.esri.arcgisruntime.portal.Portal) ArrayConverter.wrap(value);
  }

  public static com.esri.arcgisruntime.layers.SublayerSource toSublayerSource(com.esri.arcgisruntime.internal.jni.CoreSublayerSource value) {
    return (com.esri.arcgisruntime.layers.SublayerSource) ArrayConverter.wrap(value);
  }

  public static com.esri.arcgisruntime.symbology.SymbolStyle toSymbolStyle(com.esri.arcgisruntime.internal.jni.CoreSymbolStyle value) {
    return (com.esri.arcgisruntime.symbology.SymbolStyle) ArrayConverter.wrap(value);
  }

  public static com.esri.arcgisruntime.data.TileCache toTileCache(com.esri.arcgisruntime.internal.jni.CoreTileCache value) {
    return (com.esri.arcgisruntime.data.TileCache) ArrayConverter.wrap(value);
  }


  /**
   * The core linear unit of a geoprocessing unit (US survey units as the core's foot, inch, mile and yard; decimeter
   * and point have no core id and give OTHER).
   */
  public static com.esri.arcgisruntime.internal.jni.CoreLinearUnit toCoreUnit(
      com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingLinearUnit.Unit value) {
    // Null returns null before the switch, which would throw NullPointerException.
    if (value == null) {
      return null;
    }
    // Every branch assigns this variable, including default, so it is always set before the
    // constructor call.
    com.esri.arcgisruntime.internal.jni.CoreLinearUnitId id;
    switch (value) {
      case CENTIMETER: id = com.esri.arcgisruntime.internal.jni.CoreLinearUnitId.CENTIMETERS; break;
      case KILOMETER: id = com.esri.arcgisruntime.internal.jni.CoreLinearUnitId.KILOMETERS; break;
      case METER: id = com.esri.arcgisruntime.internal.jni.CoreLinearUnitId.METERS; break;
      case MILLIMETER: id = com.esri.arcgisruntime.internal.jni.CoreLinearUnitId.MILLIMETERS; break;
      case US_NAUTICAL_MILE: id = com.esri.arcgisruntime.internal.jni.CoreLinearUnitId.NAUTICALMILES; break;
      case US_SURVEY_FOOT: id = com.esri.arcgisruntime.internal.jni.CoreLinearUnitId.FEET; break;
      case US_SURVEY_INCH: id = com.esri.arcgisruntime.internal.jni.CoreLinearUnitId.INCHES; break;
      case US_SURVEY_MILE: id = com.esri.arcgisruntime.internal.jni.CoreLinearUnitId.MILES; break;
      case US_SURVEY_YARD: id = com.esri.arcgisruntime.internal.jni.CoreLinearUnitId.YARDS; break;
      // Every geoprocessing unit without a case lands here, so several units can share OTHER.
      // toUnit skips OTHER for that reason.
      default: id = com.esri.arcgisruntime.internal.jni.CoreLinearUnitId.OTHER;
    }
    // A new core unit is built on each call. toUnit calls this once for each geoprocessing
    // constant while it searches.
    return new com.esri.arcgisruntime.internal.jni.CoreLinearUnit(id);
  }

  /**
   * The geoprocessing unit of a core unit (the reverse of toCoreUnit); null for a unit it has no constant for.
   */
  public static com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingLinearUnit.Unit toUnit(
      com.esri.arcgisruntime.internal.jni.CoreUnit value) {
    // instanceof is false for null, so a null unit and any core unit that is not linear both
    // return null before the cast.
    if (!(value instanceof com.esri.arcgisruntime.internal.jni.CoreLinearUnit)) {
      return null;
    }
    // The id read here is compared by identity with each candidate's id below.
    com.esri.arcgisruntime.internal.jni.CoreLinearUnitId id =
        ((com.esri.arcgisruntime.internal.jni.CoreLinearUnit) value).getLinearUnitId();
    // Tries each geoprocessing unit in declaration order by converting it forward with toCoreUnit
    // and comparing ids, so this method stays consistent with toCoreUnit's switch. For example, a
    // core unit with id FEET matches US_SURVEY_FOOT, because toCoreUnit(US_SURVEY_FOOT) carries
    // FEET.
    for (com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingLinearUnit.Unit unit
        : com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingLinearUnit.Unit.values()) {
      // The null and OTHER checks stop the search from returning the first unit that toCoreUnit
      // sends to OTHER, since OTHER stands for several units. If two units mapped to the same id,
      // the one declared earlier would win.
      if (id != null && id != com.esri.arcgisruntime.internal.jni.CoreLinearUnitId.OTHER
          && toCoreUnit(unit).getLinearUnitId() == id) {
        return unit;
      }
    }
    // Reached for a null id, for OTHER, or for an id that no geoprocessing unit maps to.
    return null;
  }

  /**
   * A Calendar as a core date (its instant in milliseconds); null stays null.
   */
  public static CoreDateTime convert(Calendar calendar) {
    // getTimeInMillis gives only the instant, so the Calendar's time zone is dropped. Converting
    // back with toCalendar gives a UTC Calendar for the same instant, not one in the caller's
    // zone.
    return calendar != null ? CoreDateTime.fromMillis(calendar.getTimeInMillis()) : null;
  }

  /**
   * toCore, toCoreDate and toCoreDateTime are aliases of this Calendar conversion. toCore is also
   * overloaded for several enums, and the argument type picks which one runs.
   */
  public static CoreDateTime toCore(Calendar calendar) {
    return convert(calendar);
  }

  public static CoreDateTime toCoreDate(Calendar calendar) {
    return convert(calendar);
  }

  public static CoreDateTime toCoreDateTime(Calendar calendar) {
    return convert(calendar);
  }

  /**
   * convert, toApi and toCalendar(CoreDateTime) all give equal Calendars for the same core date.
   */
  public static Calendar convert(CoreDateTime coreDateTime) {
    return toCalendar(coreDateTime);
  }

  public static Calendar toApi(CoreDateTime coreDateTime) {
    return toCalendar(coreDateTime);
  }

  /**
   * A core GUID ("{xxxxxxxx-...}" or plain) as a UUID; null or an empty GUID string gives null.
   */
  public static java.util.UUID convert(com.esri.arcgisruntime.internal.jni.CoreGUID coreGuid) {
    // A null GUID becomes null text, so one check covers both a missing GUID and an empty string.
    String text = coreGuid != null ? coreGuid.toString() : null;
    if (text == null || text.isEmpty()) {
      return null;
    }
    // Braces are removed anywhere in the text, not only at the ends. UUID.fromString then parses
    // the hyphenated form and throws IllegalArgumentException for text it cannot parse.
    return java.util.UUID.fromString(text.replace("{", "").replace("}", ""));
  }

  /**
   * Alias of convert(CoreGUID).
   */
  public static java.util.UUID toUuid(com.esri.arcgisruntime.internal.jni.CoreGUID coreGuid) {
    return convert(coreGuid);
  }

  /**
   * UUID.toString produces the 36-character lowercase hyphenated form without braces, and that
   * text is what the core GUID receives.
   */
  public static com.esri.arcgisruntime.internal.jni.CoreGUID convert(java.util.UUID uuid) {
    return uuid != null ? new com.esri.arcgisruntime.internal.jni.CoreGUID(uuid.toString()) : null;
  }

  /**
   * Alias of convert(UUID); toUuid is the alias for the other direction.
   */
  public static com.esri.arcgisruntime.internal.jni.CoreGUID toCoreUuid(java.util.UUID uuid) {
    return convert(uuid);
  }
  /**
   * Same result as fromCoreAngleAlignment.
   */
  public static com.esri.arcgisruntime.symbology.MarkerSymbol.AngleAlignment convert(com.esri.arcgisruntime.internal.jni.AngleAlignment value) {
    return mapEnum(value, com.esri.arcgisruntime.symbology.MarkerSymbol.AngleAlignment.class);
  }

  public static com.esri.arcgisruntime.data.ServiceFeatureTable.FeatureRequestMode convert(com.esri.arcgisruntime.internal.jni.FeatureRequestMode value) {
    return mapEnum(value, com.esri.arcgisruntime.data.ServiceFeatureTable.FeatureRequestMode.class);
  }

  public static com.esri.arcgisruntime.tasks.networkanalysis.NetworkDirectionsSupport convert(com.esri.arcgisruntime.internal.jni.NetworkDirectionsSupport value) {
    return mapEnum(value, com.esri.arcgisruntime.tasks.networkanalysis.NetworkDirectionsSupport.class);
  }

  public static com.esri.arcgisruntime.data.RelationshipConstraintViolation convert(com.esri.arcgisruntime.internal.jni.RelationshipConstraintViolation value) {
    return mapEnum(value, com.esri.arcgisruntime.data.RelationshipConstraintViolation.class);
  }

  /**
   * The reverse of toInternal(OgcAxisOrder).
   */
  public static com.esri.arcgisruntime.ogc.wfs.OgcAxisOrder fromInternal(com.esri.arcgisruntime.internal.jni.OgcAxisOrder value) {
    return mapEnum(value, com.esri.arcgisruntime.ogc.wfs.OgcAxisOrder.class);
  }

  /**
   * Same result as toFeatureRequestMode and convert(FeatureRequestMode).
   */
  public static ServiceFeatureTable.FeatureRequestMode fromInternal(FeatureRequestMode value) {
    return mapEnum(value, ServiceFeatureTable.FeatureRequestMode.class);
  }

  /**
   * The engine's anti-aliasing value (0 none ... 4 best, the public constants' order); null for another value.
   */
  public static com.esri.arcgisruntime.arcgisservices.AntiAliasingMode toAntiAliasingMode(int value) {
    // values() returns the constants in declaration order, and the engine value is used as an
    // index into that array. The mapping therefore holds only while the API constants stay in the
    // engine's order.
    com.esri.arcgisruntime.arcgisservices.AntiAliasingMode[] modes =
        com.esri.arcgisruntime.arcgisservices.AntiAliasingMode.values();
    // The range check comes before indexing. Value 2 gives the third constant, while -1 or any
    // value at or above the array length returns null instead of throwing
    // ArrayIndexOutOfBoundsException.
    return value >= 0 && value < modes.length ? modes[value] : null;
  }

  /**
   * The engine's text anti-aliasing value (0 none, 1 normal, 2 force); null for another value.
   */
  public static com.esri.arcgisruntime.arcgisservices.TextAntiAliasingMode toTextAntiAliasingMode(int value) {
    // Uses the same index scheme as toAntiAliasingMode, applied to the text anti-aliasing
    // constants in declaration order.
    com.esri.arcgisruntime.arcgisservices.TextAntiAliasingMode[] modes =
        com.esri.arcgisruntime.arcgisservices.TextAntiAliasingMode.values();
    // For example, value 1 gives the second constant, and a negative value or one past the last
    // index returns null.
    return value >= 0 && value < modes.length ? modes[value] : null;
  }

  /**
   * Selection modes, color ramp types and the coordinate formatter modes below convert only from
   * API to core in this class.
   */
  public static com.esri.arcgisruntime.internal.jni.SelectionMode toCoreSelectionMode(com.esri.arcgisruntime.layers.FeatureLayer.SelectionMode value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.SelectionMode.class);
  }

  public static com.esri.arcgisruntime.internal.jni.ColorRampType toCoreColorRampType(com.esri.arcgisruntime.raster.ColorRamp.PresetType value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.ColorRampType.class);
  }

  public static com.esri.arcgisruntime.internal.jni.GarsConversionMode toCoreGarsConversionMode(com.esri.arcgisruntime.geometry.CoordinateFormatter.GarsConversionMode value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.GarsConversionMode.class);
  }

  public static com.esri.arcgisruntime.internal.jni.MgrsConversionMode toCoreMgrsConversionMode(com.esri.arcgisruntime.geometry.CoordinateFormatter.MgrsConversionMode value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.MgrsConversionMode.class);
  }

  public static com.esri.arcgisruntime.internal.jni.UtmConversionMode toCoreUtmConversionMode(com.esri.arcgisruntime.geometry.CoordinateFormatter.UtmConversionMode value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.UtmConversionMode.class);
  }

  public static com.esri.arcgisruntime.internal.jni.LatitudeLongitudeFormat toCoreLatitudeLongitudeFormat(com.esri.arcgisruntime.geometry.CoordinateFormatter.LatitudeLongitudeFormat value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.LatitudeLongitudeFormat.class);
  }

  /**
   * A feature set as the core element the core geoprocessing features hold (through its core object).
   */
  public static com.esri.arcgisruntime.internal.jni.CoreElement toCoreFeatureSet(com.esri.arcgisruntime.data.FeatureSet value) {
    // Null is checked before ArrayConverter.toCoreElement is called, so that method is only ever
    // reached with a feature set.
    return value != null ? ArrayConverter.toCoreElement(value) : null;
  }
}
