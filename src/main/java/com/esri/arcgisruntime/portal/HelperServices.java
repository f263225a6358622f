package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.support.portal.LocaleUtils;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.io.JsonSerializable;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * {@code HelperServices} contains the paths to additional services (of other types) accessed through this portal.
 * Examples of HelperServices include the geocode service, routing service, etc.
 *
 */
public final class HelperServices implements JsonSerializable {

    /**
     * Created on the first toJson call and reused afterwards. Being transient, neither it nor the
     * two JSON maps are written out by Gson.
     */
    private transient Gson mGson;
    private transient final Map<String, Object> mUnsupportedJson;
    private transient final Map<String, Object> mUnknownJson;

    /**
     * Each service is held as a wrapper object so an absent entry stays null. Every getter maps a
     * null wrapper to a null URL rather than throwing.
     */
    private final SimpleHelperService mAnalysis;
    private final SimpleHelperService mAsyncClosestFacility;
    private final SimpleHelperService mAsyncLocationAllocation;
    private final SimpleHelperService mAsyncODCostMatrix;
    private final SimpleHelperService mAsyncRoute;
    private final SimpleHelperService mAsyncServiceArea;
    private final SimpleHelperService mAsyncVRP;
    private final SimpleHelperService mClosestFacility;
    private final SimpleHelperService mElevation;
    private final SimpleHelperService mElevationSync;
    private final SimpleHelperService mGeoenrichment;
    private final SimpleHelperService mGeometry;
    private final SimpleHelperService mHydrology;
    private final SimpleHelperService mLocationTracking;
    private final SimpleHelperService mPrintTask;
    private final SimpleHelperService mRoute;
    private final SimpleHelperService mServiceArea;
    private final SimpleHelperService mSyncVRP;
    private final SimpleHelperService mTraffic;
    /**
     * Both lists are stored as passed in, without a copy. The getters hand out read-only views, so
     * later changes to the passed list remain visible through them.
     */
    private final List<ElevationServiceInfo> mDefaultElevationLayers;
    private final List<GeocodeServiceInfo> mGeocode;

    /**
     * Creates a new helper services object with the specified attributes.
     */
    public HelperServices(SimpleHelperService analysis, SimpleHelperService asyncClosestFacility,
            SimpleHelperService asyncLocationAllocation, SimpleHelperService asyncODCostMatrix,
            SimpleHelperService asyncRoute, SimpleHelperService asyncServiceArea, SimpleHelperService asyncVRP,
            SimpleHelperService closestFacility, SimpleHelperService elevation, SimpleHelperService elevationSync,
            SimpleHelperService geoenrichment, SimpleHelperService geometry, SimpleHelperService hydrology,
            SimpleHelperService locationTracking, SimpleHelperService printTask, SimpleHelperService route,
            SimpleHelperService serviceArea, SimpleHelperService syncVRP, SimpleHelperService traffic,
            List<ElevationServiceInfo> defaultElevationLayers, List<GeocodeServiceInfo> geocode,
            Map<String, Object> unsupported, Map<String, Object> unknown) {
        mAnalysis = analysis;
        mAsyncClosestFacility = asyncClosestFacility;
        mAsyncLocationAllocation = asyncLocationAllocation;
        mAsyncODCostMatrix = asyncODCostMatrix;
        mAsyncRoute = asyncRoute;
        mAsyncServiceArea = asyncServiceArea;
        mAsyncVRP = asyncVRP;
        mClosestFacility = closestFacility;
        mElevation = elevation;
        mElevationSync = elevationSync;
        mGeoenrichment = geoenrichment;
        mGeometry = geometry;
        mHydrology = hydrology;
        mLocationTracking = locationTracking;
        mPrintTask = printTask;
        mRoute = route;
        mServiceArea = serviceArea;
        mSyncVRP = syncVRP;
        mTraffic = traffic;
        mDefaultElevationLayers = defaultElevationLayers;
        mGeocode = geocode;

        // Both maps must be non-null, because Collections.unmodifiableMap throws
        // NullPointerException on null. The result is a read-only view over the caller's map, not
        // a copy.
        mUnsupportedJson = Collections.unmodifiableMap(unsupported);
        mUnknownJson = Collections.unmodifiableMap(unknown);
    }

    /**
     * Creates a new HelperServices object from the given JSON.
     *
     * @param json JSON in String format, e.g. as exported by {@link #toJson}, never {@code null} or empty
     *
     * @return a new HelperServices object
     *
     * @throws IllegalArgumentException if json is {@code null} or empty
     */
    public static HelperServices fromJson(String json) {
        // Null or empty input is rejected with IllegalArgumentException first, so Gson never sees
        // an empty string, for which it would return null.
        Preconditions.checkNotEmpty(json, "json");
        // A fresh Gson is built per call from the same LocaleUtils builder that toJson uses, so
        // both directions share one configuration.
        Gson gson = LocaleUtils.getGsonBuilder().create();
        return gson.fromJson(json, HelperServices.class);
    }

    /**
     * Returns the URL for the Analysis service, or {@code null} if there is no Analysis service.
     *
     * @return the URL for the Analysis service, or {@code null} if there is no Analysis service
     */
    public String getAnalysisService() {
        return (mAnalysis == null) ? null : mAnalysis.getUrl();
    }

    /**
     * Returns the URL for the asynchronous Closest Facility service, or {@code null} if there is no asynchronous
     * Closest Facility service.
     *
     * @return the URL for the asynchronous Closest Facility service, or {@code null} if there is no asynchronous
     * Closest Facility service
     */
    public String getAsyncClosestFacilityService() {
        return (mAsyncClosestFacility == null) ? null : mAsyncClosestFacility.getUrl();
    }

    /**
     * Returns the URL for the asynchronous Elevation service, or {@code null} if there is no asynchronous Elevation
     * service.
     *
     * @return the URL for the asynchronous Elevation service, or {@code null} if there is no asynchronous Elevation
     * service
     */
    public String getAsyncElevationService() {
        // This getter reads the elevation field. The synchronous getter reads elevationSync
        // instead.
        return (mElevation == null) ? null : mElevation.getUrl();
    }

    /**
     * Returns the asynchronous Location Allocation URL, or null when that service is absent.
     */
    public String getAsyncLocationAllocationService() {
        return (mAsyncLocationAllocation == null) ? null : mAsyncLocationAllocation.getUrl();
    }

    /**
     * Returns the asynchronous OD Cost Matrix URL, or null when that service is absent.
     */
    public String getAsyncODCostMatrixService() {
        return (mAsyncODCostMatrix == null) ? null : mAsyncODCostMatrix.getUrl();
    }

    /**
     * Returns the URL for the asynchronous Route service, or {@code null} if there is no asynchronous Route service.
     *
     * @return the URL for the asynchronous Route service, or {@code null} if there is no asynchronous Route service
     */
    public String getAsyncRouteService() {
        return (mAsyncRoute == null) ? null : mAsyncRoute.getUrl();
    }

    /**
     * Returns the URL for the asynchronous ServiceArea service, or {@code null} if there is no asynchronous
     * ServiceArea service.
     *
     * @return the URL for the asynchronous ServiceArea service, or {@code null} if there is no asynchronous ServiceArea
     * service
     */
    public String getAsyncServiceAreaService() {
        return (mAsyncServiceArea == null) ? null : mAsyncServiceArea.getUrl();
    }

    /**
     * Returns the asynchronous VRP URL, or null when that service is absent.
     */
    public String getAsyncVrpService() {
        return (mAsyncVRP == null) ? null : mAsyncVRP.getUrl();
    }

    /**
     * Returns the default elevation services of this portal.
     *
     * @return the default elevation services of this portal
     */
    public List<ElevationServiceInfo> getDefaultElevationServices() {
        // A missing list becomes an empty list, so callers never receive null.
        if (mDefaultElevationLayers == null) {
            return Collections.emptyList();
        }
        // Read-only view; any attempt to modify it throws UnsupportedOperationException.
        return Collections.unmodifiableList(mDefaultElevationLayers);
    }

    /**
     * Returns the default geocode services of this portal.
     *
     * @return the default geocode services of this portal
     */
    public List<GeocodeServiceInfo> getGeocodeServices() {
        // A missing list becomes an empty list, so callers never receive null.
        if (mGeocode == null) {
            return Collections.emptyList();
        }
        return Collections.unmodifiableList(mGeocode);
    }

    /**
     * Returns the URL for the Geoenrichment service, or {@code null} if there is no Geoenrichment service.
     *
     * @return the URL for the Geoenrichment service, or {@code null} if there is no Geoenrichment service
     */
    public String getGeoenrichmentService() {
        return (mGeoenrichment == null) ? null : mGeoenrichment.getUrl();
    }

    /**
     * Returns the URL for the Geometry service, or {@code null} if there is no Geometry service.
     *
     * @return the URL for the Geometry service, or {@code null} if there is no Geometry service
     */
    public String getGeometryService() {
        return (mGeometry == null) ? null : mGeometry.getUrl();
    }

    /**
     * Returns the URL for the Hydrology service, or {@code null} if there is no Hydrology service.
     *
     * @return the URL for the Hydrology service, or {@code null} if there is no Hydrology service
     */
    public String getHydrologyService() {
        return (mHydrology == null) ? null : mHydrology.getUrl();
    }

    /**
     * Returns the Location Tracking URL, or null when that service is absent.
     */
    public String getLocationTrackingService() {
        return (mLocationTracking == null) ? null : mLocationTracking.getUrl();
    }

    /**
     * Returns the URL for the Print service, or {@code null} if there is no Print service.
     *
     * @return the URL for the Print service, or {@code null} if there is no Print service
     */
    public String getPrintService() {
        return (mPrintTask == null) ? null : mPrintTask.getUrl();
    }

    /**
     * Returns the URL for the Closest Facility service, or {@code null} if there is no Closest Facility service.
     *
     * @return the URL for the Closest Facility service, or {@code null} if there is no Closest Facility service
     */
    public String getSyncClosestFacilityService() {
        return (mClosestFacility == null) ? null : mClosestFacility.getUrl();
    }

    /**
     * Returns the URL for the Elevation service, or {@code null} if there is no Elevation service.
     *
     * @return the URL for the Elevation service, or {@code null} if there is no Elevation service
     */
    public String getSyncElevationService() {
        return (mElevationSync == null) ? null : mElevationSync.getUrl();
    }

    /**
     * Returns the URL for the Route service, or {@code null} if there is no Route service.
     *
     * @return the URL for the Route service, or {@code null} if there is no Route service
     */
    public String getSyncRouteService() {
        return (mRoute == null) ? null : mRoute.getUrl();
    }

    /**
     * Returns the URL for the Service Area service, or {@code null} if there is no Service Area service.
     *
     * @return the URL for the Service Area service, or {@code null} if there is no Service Area service
     */
    public String getSyncServiceAreaService() {
        return (mServiceArea == null) ? null : mServiceArea.getUrl();
    }

    /**
     * Returns the synchronous VRP URL, or null when that service is absent.
     */
    public String getSyncVrpService() {
        return (mSyncVRP == null) ? null : mSyncVRP.getUrl();
    }

    /**
     * Returns the URL for the Traffic service, or {@code null} if there is no Traffic service.
     *
     * @return the URL for the Traffic service, or {@code null} if there is no Traffic service
     */
    public String getTrafficService() {
        return (mTraffic == null) ? null : mTraffic.getUrl();
    }
    
    @Override
    public Map<String, Object> getUnknownJson() {
        // Returns the read-only view built in the constructor, so callers cannot change it.
        return mUnknownJson;
    }
    
    @Override
    public Map<String, Object> getUnsupportedJson() {
        return mUnsupportedJson;
    }

    @Override
    public String toJson() {
        if (mGson == null) {
            mGson = LocaleUtils.getGsonBuilder().create();
        }
        // Only non-transient fields are serialized, so the cached Gson and both JSON maps are left
        // out.
        return mGson.toJson(this);
    }

    /**
     * An inner class representing a simple url-based helper service.
     */
    public class SimpleHelperService  {
        private String mUrl;

        /**
         * Gets the URL of this Portal service.
         *
         * @return the URL of this Portal service
         */
        public String getUrl() {
            return mUrl;
        }

        /**
         * Creates a new SimpleHelperService object with all its attributes unset.
         */
        public SimpleHelperService() {
            // A new service starts with a null URL, which the outer getters pass through
            // unchanged.
            mUrl = null;
        }
    }

}
