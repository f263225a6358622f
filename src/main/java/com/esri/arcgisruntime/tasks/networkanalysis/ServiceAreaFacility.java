package com.esri.arcgisruntime.tasks.networkanalysis;

import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.ListWrapper;
import com.esri.arcgisruntime.internal.tasks.networkanalysis.EnumConverter;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.internal.jni.CoreServiceAreaFacility;

import java.util.List;

/**
 * A starting point for service area analysis. The facility is specified by a
 * location (see {@link NetworkLocation}) and optional attributes to control
 * details of the analysis at the individual facility level.
 */
public final class ServiceAreaFacility {

	/**
	 * Initializes a new instance of the {@link ServiceAreaFacility} class based 
	 * on a point location.
	 * 
	 * @param point a point representing the location of the facility
	 */
	public ServiceAreaFacility(Point point) {
		// Conversion sits in a static helper because this(...) must be the first statement, so the
		// point goes through f.b before any native object is created.
		this(toCoreFacility(point));
		// Keeping the given point means getGeometry returns this same instance instead of
		// converting the native geometry back.
		mGeometry = point;
	}

	private static CoreServiceAreaFacility toCoreFacility(Point point) {
		// Runs before point.getInternal() is dereferenced below.
		Preconditions.checkNotNull(point, "point");
		return new CoreServiceAreaFacility(point.getInternal());
	}

	/**
	 * For internal use only.
	 * 
	 * @param coreServiceAreaFacility a CoreServiceAreaFacility facility
	 *            instance
	 * @return a ServiceAreaFacility, or null if the argument is null
	 */
	public static ServiceAreaFacility createFromInternal(CoreServiceAreaFacility coreServiceAreaFacility) {
		// Null in gives null out, never a wrapper around null.
		return coreServiceAreaFacility != null ? new ServiceAreaFacility(coreServiceAreaFacility) : null;
	}

	/**
	 * Gets the cost added for the given cost attribute.
	 * 
	 * @param costAttributeName the name of the cost attribute
	 * @return the added cost
	 */
	public double getAddedCost(String costAttributeName) {
		return mCoreServiceAreaFacility.getAddedCost(costAttributeName);
	}

	/**
	 * Gets a value that specifies how vehicles can approach the facility.
	 * 
	 * @return a CurbApproach object
	 */
	public CurbApproach getCurbApproach() {
		return EnumConverter.convert(mCoreServiceAreaFacility.getCurbApproach());
	}

	/**
	 * Gets the direction of travel with which the vehicle approaches the
	 * facility.
	 * 
	 * @return the direction of travel, in degrees
	 * @see #setCurrentBearing(double)
	 */
	public double getCurrentBearing() {
		return mCoreServiceAreaFacility.getCurrentBearing();
	}

	/**
	 * Gets the maximum permitted deviation from the current bearing.
	 * 
	 * @return the current bearing tolerance, in degrees
	 */
	public double getCurrentBearingTolerance() {
		return mCoreServiceAreaFacility.getCurrentBearingTolerance();
	}

	/**
	 * Gets the distance between the facility's original geometry and the
	 * network location.
	 * 
	 * @return the distance
	 */
	public double getDistanceToNetworkLocation() {
		return mCoreServiceAreaFacility.getDistanceToNetworkLocation();
	}
	
	/**
	 * Gets the facility's ID value.
	 * 
	 * @return the facility identifier
	 */
	public int getFacilityId() {
		return mCoreServiceAreaFacility.getFacilityId();
	}

	/**
	 * Gets the geometry representing the facility.
	 * 
	 * @return the facility geometry
	 */
	public Point getGeometry() {
		// Lazy only for instances from createFromInternal; the Point constructor has already set
		// this field.
		if (mGeometry == null) {
			mGeometry = CoreConverter.convert(mCoreServiceAreaFacility.getGeometry());
		}
		return mGeometry;
	}

	/**
	 * Gets the list of impedance cutoffs of the facility.
	 * 
	 * @return list of doubles
	 */
	public List<Double> getImpedanceCutoffs() {
		if (mImpedanceCutoffs == null) {
			// The wrapper is built once over the native list and then reused.
			mImpedanceCutoffs = new ListWrapper<>(mCoreServiceAreaFacility.getImpedanceCutoffs());
		}
		return mImpedanceCutoffs;
	}

	/**
	 * For internal use only.
	 * 
	 * @return a CoreServiceAreaFacility object
	 */
	public CoreServiceAreaFacility getInternal() {
		return mCoreServiceAreaFacility;
	}

	/**
	 * Gets a value that specifies how the facility was located on the network.
	 * 
	 * @return a LocationStatus object
	 */
	public LocationStatus getLocationStatus() {
		return EnumConverter.convert(mCoreServiceAreaFacility.getLocationStatus());
	}

	/**
	 * Gets the name of the facility.
	 * 
	 * @return the name of the facility
	 */
	public String getName() {
		return mCoreServiceAreaFacility.getName();
	}
	
	/**
	 * Gets the navigation latency.
	 * 
	 * @return the navigation latency
	 */
	public double getNavigationLatency() {
		return mCoreServiceAreaFacility.getNavigationLatency();
	}

	/**
	 * Gets the navigation speed.
	 * 
	 * @return the navigation speed
	 */
	public double getNavigationSpeed() {
		return mCoreServiceAreaFacility.getNavigationSpeed();
	}

	/**
	 * Gets the location on the network of the facility.
	 * 
	 * @return a <code>NetworkLocation</code> object
	 */
	public NetworkLocation getNetworkLocation() {
		if (mNetworkLocation == null) {
			mNetworkLocation = NetworkLocation.createFromInternal(mCoreServiceAreaFacility.getNetworkLocation());
		}
		return mNetworkLocation;
	}

	/**
	 * Sets the cost added for the given cost attribute.
	 * 
	 * @param costAttributeName the name of the cost attribute
	 * @param cost the cost to add
	 */
	public void setAddedCost(String costAttributeName, double cost) {
		mCoreServiceAreaFacility.setAddedCost(costAttributeName, cost);
	}

	/**
	 * Sets the way vehicles can approach the facility.
	 * 
	 * @param curbApproach CurbApproach to set, must not be null
	 * @see #getCurbApproach()
	 */
	public void setCurbApproach(CurbApproach curbApproach) {
		// The argument goes through f.b before c.a converts it, so the native object is touched
		// only after that call returns.
		Preconditions.checkNotNull(curbApproach, "curbApproach");
		mCoreServiceAreaFacility.setCurbApproach(EnumConverter.convert(curbApproach));
	}

	/**
	 * Sets the travel direction.
	 * 
	 * @param currentBearing the degrees representing the bearing direction
	 */
	public void setCurrentBearing(double currentBearing) {
		mCoreServiceAreaFacility.setCurrentBearing(currentBearing);
	}

	/**
	 * Sets the maximum permitted deviation from the current bearing.
	 * 
	 * @param currentBearingTolerance the tolerance in degrees, between 0 and 180
	 */
	public void setCurrentBearingTolerance(double currentBearingTolerance) {
		// The 0.0 and 180.0 bounds from the doc are passed with the value; the native setter runs
		// only if this call returns normally.
		Preconditions.checkRange(currentBearingTolerance, "currentBearingTolerance", 0.0, 180.0);
		mCoreServiceAreaFacility.setCurrentBearingTolerance(currentBearingTolerance);
	}

	/**
	 * Sets the facility's ID value.
	 * 
	 * @param facilityId the facility identifier
	 */
	public void setFacilityId(int facilityId) {
		mCoreServiceAreaFacility.setFacilityId(facilityId);
	}

	/**
	 * Sets the name of the facility.
	 * 
	 * @param name a name
	 */
	public void setName(String name) {
		mCoreServiceAreaFacility.setName(name);
	}
	
	/**
	 * Sets the navigation latency.
	 * 
	 * @param latency the navigation latency
	 */
	public void setNavigationLatency(double latency) {
		mCoreServiceAreaFacility.setNavigationLatency(latency);
	}

	/**
	 * Sets the navigation speed.
	 * 
	 * @param speed the navigation speed
	 */
	public void setNavigationSpeed(double speed) {
		mCoreServiceAreaFacility.setNavigationSpeed(speed);
	}

	/**
	 * Sets the network location.
	 * 
	 * @param value a network location, may be null
	 */
	public void setNetworkLocation(NetworkLocation value) {
		// A null location is passed on as null. The cache is then set to the same object, so the
		// getter returns it; after null, the next get re-reads the native side.
		mCoreServiceAreaFacility.setNetworkLocation(value != null ? value.getInternal() : null);
		mNetworkLocation = value;
	}

	/**
	 * For internal use only.
	 * 
	 * @param coreServiceAreaFacility a CoreServiceAreaFacility object
	 */
	private ServiceAreaFacility(CoreServiceAreaFacility coreServiceAreaFacility) {

		// Used by createFromInternal and, through this(...), by the public constructor.
		this.mCoreServiceAreaFacility = coreServiceAreaFacility;
	}

	/**
	 * Geometry and network location are also written outside their getters; the impedance cutoffs
	 * only by their getter.
	 */
	private Point mGeometry;
	private NetworkLocation mNetworkLocation;
	private List<Double> mImpedanceCutoffs;

	private final CoreServiceAreaFacility mCoreServiceAreaFacility;
}
