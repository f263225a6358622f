package com.esri.arcgisruntime.impl.util;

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
import com.esri.arcgisruntime.internal.jni.da;
import com.esri.arcgisruntime.internal.jni.i2;
import com.esri.arcgisruntime.internal.jni.nb;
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
import com.esri.arcgisruntime.internal.jni.CorePortalItemType;
import com.esri.arcgisruntime.internal.jni.CoreJobMessageSeverity;
import com.esri.arcgisruntime.internal.jni.CoreJobMessageSource;
import com.esri.arcgisruntime.internal.jni.CoreJobStatus;
import com.esri.arcgisruntime.internal.jni.TileImageFormat;
import com.esri.arcgisruntime.internal.jni.TimeIntervalUnit;
import com.esri.arcgisruntime.internal.jni.TimeRelation;
import com.esri.arcgisruntime.internal.jni.CoreDateTime;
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

  private CoreConverter() {
  }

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
      default:
        return LicenseLevel.DEVELOPER;
    }
  }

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
      default:
        return LicenseStatus.INVALID;
    }
  }

  public static LicenseType convert(CoreLicenseType coreLicenseType) {
    if (coreLicenseType == null) {
      return null;
    }
    switch (coreLicenseType) {
      case STANDARD:
        return LicenseType.STANDARD;
      case LITE:
        return LicenseType.LITE;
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
    if (value == null) {
      return null;
    }
    String key = value.name().replace("_", "");
    T[] constants = type.getEnumConstants();
    for (T constant : constants) {
      if (constant.name().replace("_", "").equalsIgnoreCase(key)) {
        return constant;
      }
    }
    if (value.ordinal() < constants.length) {
      return constants[value.ordinal()];
    }
    throw new IllegalArgumentException("No " + type.getSimpleName() + " for " + value);
  }

  public static com.esri.arcgisruntime.internal.jni.RelationshipConstraintViolation convert(com.esri.arcgisruntime.data.RelationshipConstraintViolation value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.RelationshipConstraintViolation.class);
  }

  public static FeatureRequestMode convert(ServiceFeatureTable.FeatureRequestMode value) {
    return mapEnum(value, FeatureRequestMode.class);
  }

  public static com.esri.arcgisruntime.internal.jni.StatisticType convert(com.esri.arcgisruntime.data.StatisticType value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.StatisticType.class);
  }

  public static LoadStatus convert(LoadStatus2 value) {
    return mapEnum(value, LoadStatus.class);
  }

  public static KMLAltitudeMode convert(KmlAltitudeMode value) {
    return mapEnum(value, KMLAltitudeMode.class);
  }

  public static ListItemType convert(KmlContainer.ListItemType value) {
    return mapEnum(value, ListItemType.class);
  }

  public static AngleAlignment convert(MarkerSymbol.AngleAlignment value) {
    return mapEnum(value, AngleAlignment.class);
  }

  public static com.esri.arcgisruntime.internal.jni.SymbolSizeUnits convert(com.esri.arcgisruntime.symbology.SymbolSizeUnits value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.SymbolSizeUnits.class);
  }

  public static com.esri.arcgisruntime.internal.jni.BasemapStyle convertBasemapStyle(com.esri.arcgisruntime.mapping.BasemapStyle value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.BasemapStyle.class);
  }

  public static TraceType convertTraceType(UtilityTraceType value) {
    return mapEnum(value, TraceType.class);
  }

  public static KmlAltitudeMode fromCoreAltitudeMode(KMLAltitudeMode value) {
    return mapEnum(value, KmlAltitudeMode.class);
  }

  public static MarkerSymbol.AngleAlignment fromCoreAngleAlignment(AngleAlignment value) {
    return mapEnum(value, MarkerSymbol.AngleAlignment.class);
  }

  public static AreaUnitId toAreaUnitId(AreaUnitId2 value) {
    return mapEnum(value, AreaUnitId.class);
  }


  public static KMLAltitudeMode toCoreAltitudeMode(KmlAltitudeMode value) {
    return mapEnum(value, KMLAltitudeMode.class);
  }

  public static AngleAlignment toCoreAngleAlignment(MarkerSymbol.AngleAlignment value) {
    return mapEnum(value, AngleAlignment.class);
  }

  public static com.esri.arcgisruntime.internal.jni.BasemapStyle toCoreBasemapStyle(com.esri.arcgisruntime.mapping.BasemapStyle value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.BasemapStyle.class);
  }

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

  public static ServiceFeatureTable.FeatureRequestMode toFeatureRequestMode(FeatureRequestMode value) {
    return mapEnum(value, ServiceFeatureTable.FeatureRequestMode.class);
  }

  public static GeometryType toGeometryType(GeometryType2 value) {
    return mapEnum(value, GeometryType.class);
  }

  public static FeatureRequestMode toInternal(ServiceFeatureTable.FeatureRequestMode value) {
    return mapEnum(value, FeatureRequestMode.class);
  }

  public static com.esri.arcgisruntime.internal.jni.OgcAxisOrder toInternal(com.esri.arcgisruntime.ogc.wfs.OgcAxisOrder value) {
    return mapEnum(value, com.esri.arcgisruntime.internal.jni.OgcAxisOrder.class);
  }

  public static TableJoinSublayerSource.JoinType toJoinType(JoinType value) {
    return mapEnum(value, TableJoinSublayerSource.JoinType.class);
  }

  public static KmlColorMode toKmlColorMode(ColorMode value) {
    return mapEnum(value, KmlColorMode.class);
  }

  public static StrokeSymbolLayer.LineStyle3D toLineStyle3D(LineStyle3D value) {
    return mapEnum(value, StrokeSymbolLayer.LineStyle3D.class);
  }

  public static KmlContainer.ListItemType toListItemType(ListItemType value) {
    return mapEnum(value, KmlContainer.ListItemType.class);
  }

  public static com.esri.arcgisruntime.tasks.offlinemap.OfflineUpdateAvailability toOfflineUpdateAvailability(com.esri.arcgisruntime.internal.jni.OfflineUpdateAvailability value) {
    return mapEnum(value, com.esri.arcgisruntime.tasks.offlinemap.OfflineUpdateAvailability.class);
  }

  public static GenerateLayerOption.QueryOption toQueryOption(i2 value) {
    return mapEnum(value, GenerateLayerOption.QueryOption.class);
  }

  public static ArcGISScene.SceneViewTilingScheme toSceneViewTilingScheme(TilingScheme value) {
    return mapEnum(value, ArcGISScene.SceneViewTilingScheme.class);
  }

  public static SyncGeodatabaseParameters.SyncDirection toSyncDirection(SyncDirection value) {
    return mapEnum(value, SyncGeodatabaseParameters.SyncDirection.class);
  }

  public static SyncModel toSyncModel(da value) {
    return mapEnum(value, SyncModel.class);
  }

  public static UtilityNetworkSyncMode toUtilityNetworkSyncMode(nb value) {
    return mapEnum(value, UtilityNetworkSyncMode.class);
  }

  public static PortalItem.Access toAccess(CoreAccess value) {
    return mapEnum(value, PortalItem.Access.class);
  }

  public static CoreAccess toCoreAccess(PortalItem.Access value) {
    return mapEnum(value, CoreAccess.class);
  }

  public static ArcGISRuntimeException.ErrorDomain convert(ErrorDomain value) {
    return mapEnum(value, ArcGISRuntimeException.ErrorDomain.class);
  }

  public static PortalItem.Type toType(CorePortalItemType value) {
    return mapEnum(value, PortalItem.Type.class);
  }

  public static CorePortalItemType toCoreType(PortalItem.Type value) {
    return mapEnum(value, CorePortalItemType.class);
  }

  public static Job.MessageSeverity toMessageSeverity(CoreJobMessageSeverity value) {
    return mapEnum(value, Job.MessageSeverity.class);
  }

  public static Job.MessageSource toMessageSource(CoreJobMessageSource value) {
    return mapEnum(value, Job.MessageSource.class);
  }

  public static Job.Status toStatus(CoreJobStatus value) {
    return mapEnum(value, Job.Status.class);
  }

  /**
   * The job wrapper of the core job's type (a GenerateGeodatabaseJob for a core generate geodatabase job...).
   */
  public static Job toJob(CoreJob coreJob) {
    return (Job) ArrayConverter.wrap(coreJob);
  }

  public static TileInfo.ImageFormat toImageFormat(TileImageFormat value) {
    return mapEnum(value, TileInfo.ImageFormat.class);
  }

  public static TileImageFormat toCoreImageFormat(TileInfo.ImageFormat value) {
    return mapEnum(value, TileImageFormat.class);
  }

  public static ServiceTimeInfo.TimeRelation toTimeRelation(TimeRelation value) {
    return mapEnum(value, ServiceTimeInfo.TimeRelation.class);
  }

  public static TimeUnit toTimeUnit(TimeIntervalUnit value) {
    return mapEnum(value, TimeUnit.class);
  }

  /**
   * A core date as a UTC Calendar; null stays null.
   */
  public static Calendar toCalendar(CoreDateTime coreDateTime) {
    return coreDateTime != null ? toCalendar(coreDateTime.getMilliseconds()) : null;
  }

  public static Calendar toCalendar(long milliseconds) {
    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    calendar.setTimeInMillis(milliseconds);
    return calendar;
  }
}
