package com.esri.arcgisruntime.location;

import com.esri.arcgisruntime.impl.util.CoreConverter;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.LocationDisplay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AndroidLocationDataSource extends LocationDataSource implements LocationDisplay.AutoPanModeChangedListener {

	/**
	 * A single shared instance receives the platform callbacks for every selected provider.
	 */
	private final class LocationChangeListener implements LocationListener {

		private android.location.Location mInnerAndroidLocation;

		@Override
		public void onLocationChanged(final android.location.Location androidLocation) {
			// The raw fix is remembered only after it has been processed, so it can be re-sent as
			// a last location when its provider goes away.
			processLocation(androidLocation, false);
			mInnerAndroidLocation = androidLocation;
		}

		@Override
		public void onProviderDisabled(final String provider) {
			if (mSelectedLocationProviders.contains(provider)) {
				// The remembered fix is re-sent as a last location only when the disabled provider
				// is the sole selected one; with several providers, the others keep reporting. If
				// no fix has arrived yet, processLocation ignores the null.
				if (mSelectedLocationProviders.size() == 1)
					processLocation(mInnerAndroidLocation, true);
			}
		}

		@Override
		public void onProviderEnabled(final String provider) {
			if (mSelectedLocationProviders.contains(provider))
				startLocationUpdates();
		}

		@Override
		public void onStatusChanged(final String provider, final int status, final Bundle extras) {
			if (mSelectedLocationProviders.contains(provider)) {
				// AVAILABLE restarts updates. Any other status re-sends the remembered fix,
				// flagged as a last location.
				if (status == LocationProvider.AVAILABLE)
					startLocationUpdates();
				else
					processLocation(mInnerAndroidLocation, true);
			}
		}
	}
	
	private final class SensorHeadingListener implements SensorEventListener {
		
		/**
		 * This is the number of degrees per radian, 180 / pi.
		 */
		private final float RAD_2_DEG = 57.29578f;
		/**
		 * The tolerance totals 7.5 degrees. The note below explains how it is applied on both
		 * sides of the 0/360 seam.
		 */
		private final float UPDATE_TOLERANCE =
				  2.5f // A
				+ 5f;  // B
		/* 
		 * prevents updates if the heading change between the last update
		 * and the new heading is in the neighborhood
		 * ( [lastUpdated - UPDATE_TOLERANCE, lastUpdated + UPDATE_TOLERANCE] )  
		 * of the possible heading values.
		 * This will solve rounding errors of the sensor by preventing
		 * rapid consecutive updates. (A)
		 * Also, because the heading values wrap from ( 359° to 0° )
		 * wrapping has to be taken into account, 
		 * when the UPDATE_TOLERANCE is to be applied.
		 * (UPDATE_TOLERANCE is added again)
		 * This can be summed up to:
		 * ~[  lastUpdated + UPDATE_TOLERANCE, 
		 *             lastUpdated - UPDATE_TOLERANCE + 360°  ] (B)
		 */
		
		private float mHeading;
		private float mLastHeading;
	
		private final float[] mGravity = new float[3];
		private final float[] mGeomagnetic = new float[3];
		private final float[] mR = new float[9];
		private final float[] mI = new float[9];
		private final float[] mOrientation = new float[3];
		
	  @Override
		public void onSensorChanged(final SensorEvent event) {

			// Each event refreshes only one vector, and the other keeps its previous reading. Both
			// vectors start at zero until their sensor first reports.
			switch(event.sensor.getType()) {
				case Sensor.TYPE_ACCELEROMETER:
					for (int i = 0; i < 3; i++) {
						mGravity[i] = event.values[i];
					}
					break;
				case Sensor.TYPE_MAGNETIC_FIELD:
					for (int i = 0; i < 3; i++) {
						mGeomagnetic[i] = event.values[i];
					}
					break;
			}
			
			//Calculate the rotation matrix
			if(SensorManager.getRotationMatrix(mR, mI, mGravity, mGeomagnetic)) {				
				//Calculate the orientation/heading in radiant
				SensorManager.getOrientation(mR, mOrientation);
				//Set the heading
				mHeading = mOrientation[0] * RAD_2_DEG;
				//Normalize the heading value from ( -180° -> 180°) to (0° -> 360°)
				if(mHeading < 0) {
					// For example, an azimuth of -90 degrees becomes 270.
					mHeading += 360;
				}
				//Update the value only if the heading changes more than UPDATE_TOLERANCE ° 
				final float diff = Math.abs(mHeading - mLastHeading);
				// For example, with a last heading of 10, a new 15 gives diff 5 and is ignored,
				// while 20 gives diff 10 and is applied. Across the seam, a last heading of 358
				// and a new 2 give diff 356, which is not below 352.5, so this 4-degree change is
				// ignored.
				if(diff > UPDATE_TOLERANCE && diff < 360-UPDATE_TOLERANCE) {
					mLastHeading = mHeading;
					updateHeading(mLastHeading);
				}
	      
			}
		}

		@Override
		public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
		}
	}
	
	@Override
	public final void onAutoPanModeChanged(final LocationDisplay.AutoPanModeChangedEvent autoPanModeChanged) {
		// The mode is stored before the started check, so a mode chosen before start is honoured
		// when applyLastKnownLocation runs.
		mAutoPanMode = autoPanModeChanged.getAutoPanMode();
		if(!isStarted()) {
			return;
		}
		if(autoPanModeChanged.getAutoPanMode() == LocationDisplay.AutoPanMode.COMPASS_NAVIGATION) {
			startHeadingUpdates();
		} else {
			stopHeadingUpdates();
		}
	}

	private static final double ACCURACY_THRESHOLD_FACTOR = 2;
	/**
	 * How long, in milliseconds of fix time, an accepted location holds back much less accurate ones.
	 */
	private static final long ACCURACY_THRESHOLD_TIMEOUT = 2 * 60 * 1000;
	private static final int WKID_WGS_84 = 4326;
	private static final int WKID_WGS_84_VERTICAL = 115700;
	private static final String NETWORK_LOCATION_TYPE = "networkLocationType";
	private static final String SATELLITES = "satellites";

	private LocationManager mLocationManager;
	private SensorManager mSensorManager;
	private final Context mContext;

	private LocationDataSource.Location mLastLocation;
	private AndroidLocationDataSource.LocationChangeListener mInternalLocationListener;
	private AndroidLocationDataSource.SensorHeadingListener mInternalHeadingListener;
	private float mMinimumUpdateDistance = 0;
	private long mMinimumUpdateTime = 100;

	private String mProvider;
	private Criteria mCriteria;
	private final List<String> mSelectedLocationProviders = new ArrayList<>();
	/**
	 * This is volatile because it is written from listener callbacks and read in the runnable
	 * posted by onStart.
	 */
	private volatile LocationDisplay.AutoPanMode mAutoPanMode;

	private static final String EXCEPTION_MSG = "No location provider found on the device";
	private static final String NO_STARTED_MSG = "The location data source is not started yet";
	private static final String NO_PROVIDER_MSG = "No provider found for the given name : %s";

	/**
	 * Creates a new {@link AndroidLocationDataSource} instance.
	 * 
	 * @param context
	 *          the current context
	 */
	public AndroidLocationDataSource(Context context) {
		Preconditions.checkNotNull(context, "context");
		// The application context is kept so the source does not hold on to a shorter-lived
		// context such as an activity.
		mContext = context.getApplicationContext();
	}

	/**
	 * Creates a new {@link AndroidLocationDataSource} instance using the
	 * provider with a set of criteria to select the desired source.
	 * 
	 * @param context
	 *          the current context
	 * @param criteria
	 *          to select the desired source
	 * @param minDistance
	 *          minimum distance between location updates
	 * @param minTime
	 *          minimum time interval between location updates, in milliseconds
	 */
	public AndroidLocationDataSource(Context context, Criteria criteria, long minTime, float minDistance) {
		this(context);
		mCriteria = criteria;
		setUpdateParameters(minTime, minDistance);
	}

	/**
	 * Creates a new {@link AndroidLocationDataSource} instance using the
	 * given provider.
	 * 
	 * @param context
	 *          the current context
	 * @param providerName
	 *          the name of the provider with which to register
	 * @param minDistance
	 *          minimum distance between location updates
	 * @param minTime
	 *          minimum time interval between location updates, in milliseconds
	 */
	public AndroidLocationDataSource(Context context, String providerName, long minTime, float minDistance) {
		this(context);
		mProvider = providerName;
		setUpdateParameters(minTime, minDistance);
	}

	/**
	 * Removes the internal heading listener from the sensor manager and resets the heading.
	 */
	private void stopHeadingUpdates() {
		if(mSensorManager != null && mInternalHeadingListener != null) {
			mSensorManager.unregisterListener(mInternalHeadingListener);
			mInternalHeadingListener = null;
		}
		// The heading is reset to NaN even when no listener was registered.
		updateHeading(Double.NaN);
	}

	@Override
	protected void onStart() {

		// This work is posted to the main looper because the requestLocationUpdates overload used
		// later registers the listener on the calling thread's looper. Any failure, including
		// finding no provider, is reported through onStartCompleted rather than thrown from
		// onStart.
		new Handler(mContext.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				Exception exception = null;
				try {
					initLocationManager();

					// Criteria take precedence over a provider name. With neither set, the network
					// and GPS providers are tried.
					if (mCriteria != null)
						selectBestProvider(mCriteria);
					else if (mProvider != null)
						selectProvider(mProvider);
					else
						selectDefaultProviders();
					// throw error if no location provider found on the device
					if (mSelectedLocationProviders.isEmpty())
						throw new IllegalStateException(String.format(NO_PROVIDER_MSG, "selectedLocationProviders"));

					// This must follow the empty check, because applyLastKnownLocation reads the
					// first selected provider.
					applyLastKnownLocation();
				} catch (Exception e) {
					exception = e;
				}
				onStartCompleted(exception);
			}
		});

	}

	@Override
	protected void onStop() {
		mLocationManager.removeUpdates(mInternalLocationListener);
		mInternalLocationListener = null;
		stopHeadingUpdates();
	}

	/**
	 * Processes and converts the provided {@link android.location.Location} to
	 * {@link LocationDataSource.Location} and updates the
	 * {@link LocationDataSource} with it, unless its accuracy is much worse
	 * than that of a recent last location.
	 * 
	 * @param androidLocation
	 *          instance to be processed
	 */
	private void processLocation(android.location.Location androidLocation, boolean isLastLocation) {
		if (androidLocation != null) {
			if (mLastLocation != null) {
				double threshold = mLastLocation.getHorizontalAccuracy() * ACCURACY_THRESHOLD_FACTOR;
				// For example, a last horizontal accuracy of 10 m gives a threshold of 20 m. A fix
				// reporting 25 m is then dropped, and the previous location stays current, until
				// the fixes are ACCURACY_THRESHOLD_TIMEOUT newer than it.
				if (androidLocation.getAccuracy() > threshold
						&& androidLocation.getTime() - mLastLocation.getTimeStamp().getTimeInMillis() < ACCURACY_THRESHOLD_TIMEOUT)
					return;
			}
			Location newLocation = toLocationDataSourceLocation(androidLocation, isLastLocation);
			updateLocation(newLocation);
			// Only accepted fixes become the reference for the next threshold.
			mLastLocation = newLocation;
		}
	}

	/**
	 * Converts the provided {@link android.location.Location} to
	 * {@link LocationDataSource.Location}.
	 * 
	 * @param androidLocation
	 *          the android.location.Location instance to convert
	 * @param isLastLocation
	 *          whether the provided location can be treated as the last location
	 *          in the data source
	 * @return {@link LocationDataSource.Location}
	 */
	private final static LocationDataSource.Location toLocationDataSourceLocation(final android.location.Location androidLocation, final boolean isLastLocation) {

		if (androidLocation == null) {
			throw new IllegalArgumentException(String.format("Parameter %s must not be null", "location"));
		}

		Point point;
		if (androidLocation.hasAltitude()) {
			// The vertical spatial reference is added only when the fix has an altitude, so 2D
			// points carry no Z value.
			SpatialReference spatialReference = SpatialReference.create(WKID_WGS_84, WKID_WGS_84_VERTICAL);
			point = new Point(androidLocation.getLongitude(), androidLocation.getLatitude(), androidLocation.getAltitude(),
					spatialReference);
		} else {
			SpatialReference spatialReference = SpatialReference.create(WKID_WGS_84);
			point = new Point(androidLocation.getLongitude(), androidLocation.getLatitude(), spatialReference);
		}

		double verticalAccuracy;

		// Vertical accuracy is available only from API 26 (O). Older devices report NaN.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			verticalAccuracy = androidLocation.getVerticalAccuracyMeters();
		} else {
			verticalAccuracy = Double.NaN;
		}

		// convert the location time in milliseconds to a calendar
		Calendar timeStamp = CoreConverter.toCalendar(androidLocation.getTime());

		Map<String, Object> additionalSourceProperties = new HashMap<String, Object>();
		Bundle extras = androidLocation.getExtras();
		
		if (LocationManager.GPS_PROVIDER.equals(androidLocation.getProvider())) {
			additionalSourceProperties.put(LocationDataSource.Location.KEY_POSITION_SOURCE, "GNSS");
		} else if (extras != null && extras.getString(NETWORK_LOCATION_TYPE) != null) {
			String networkLocationType = extras.getString(NETWORK_LOCATION_TYPE);
			if (networkLocationType.equals("wifi"))
				additionalSourceProperties.put(LocationDataSource.Location.KEY_POSITION_SOURCE, "WIFI");
			else if (networkLocationType.equals("cell"))
				additionalSourceProperties.put(LocationDataSource.Location.KEY_POSITION_SOURCE, "CELL");
		}
		// This is a sentinel default. A satellite count is never negative, so getting this value
		// back means the extras have no such key.
		final int NOT_SET = -123456;
		if (extras != null && extras.getInt(SATELLITES, NOT_SET) != NOT_SET)
			additionalSourceProperties.put(LocationDataSource.Location.KEY_SATELLITE_COUNT, extras.getInt(SATELLITES));

		return new LocationDataSource.Location(point, androidLocation.getAccuracy(), verticalAccuracy,
				androidLocation.getSpeed(), androidLocation.getBearing(), isLastLocation, timeStamp,
				additionalSourceProperties);

	}

	private void initLocationManager() {
		if (mContext == null) {
			throw new IllegalArgumentException(String.format("Parameter %s must not be null", "context"));
		}
		mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * This method sets the Last Known Location of the first selected provider
	 * as the last known location of the data source; then starts location
	 * updates for the selected providers.
	 */
	private void applyLastKnownLocation() {
		// apply Last Know Location of the first selected provider
		android.location.Location androidLocation = mLocationManager.getLastKnownLocation(mSelectedLocationProviders.get(0));

		if (androidLocation != null) {
			// The cached fix may be old, so its speed and bearing are zeroed before it is
			// published as the last known location.
			androidLocation.setSpeed(0);
			androidLocation.setBearing(0);

			// update last received location
			setLastKnownLocation(toLocationDataSourceLocation(androidLocation, true));
		}

		// Updates start only after the last known location is set. Heading updates start only if
		// compass navigation was already requested.
		startLocationUpdates();
		if(mAutoPanMode == LocationDisplay.AutoPanMode.COMPASS_NAVIGATION) {
			startHeadingUpdates();
		}
	}

	private void selectDefaultProviders() {
		// Network is added before GPS, so its cached fix is the one applyLastKnownLocation uses
		// when both providers are enabled.
		if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
			mSelectedLocationProviders.add(LocationManager.NETWORK_PROVIDER);
		if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
			mSelectedLocationProviders.add(LocationManager.GPS_PROVIDER);
	}

	private void startLocationUpdates() {
		// One listener is reused, so calls from provider callbacks re-register it rather than
		// adding a second one.
		if(mInternalLocationListener == null) {
			mInternalLocationListener = new LocationChangeListener();
		}
		for (String locationProvider : mSelectedLocationProviders) {
			mLocationManager.requestLocationUpdates(locationProvider, mMinimumUpdateTime, mMinimumUpdateDistance,
					mInternalLocationListener);
		}
	}
	
	private void startHeadingUpdates() {
		if(mSensorManager == null) {
			mSensorManager = (SensorManager)mContext.getSystemService(Context.SENSOR_SERVICE);
		}
		if(mInternalHeadingListener == null) {
			mInternalHeadingListener = new SensorHeadingListener();
		}
		//Register the magnet and accelerometer sensors
		mSensorManager.registerListener(mInternalHeadingListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
		mSensorManager.registerListener(mInternalHeadingListener, mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
		
	}

	private void setUpdateParameters(long minTime, float minDistance) {
		// Zero is allowed and negatives throw. minTime is checked and stored first, so a bad
		// minDistance leaves the new minTime in place.
		if (minTime >= 0)
			mMinimumUpdateTime = minTime;
		else
			throw new IllegalArgumentException(String.format("Parameter %s is out of bounds", "minTime"));

		if (minDistance >= 0)
			mMinimumUpdateDistance = minDistance;
		else
			throw new IllegalArgumentException(String.format("Parameter %s is out of bounds", "minDistance"));
	}

	/**
	 * Selects the best enabled location-provider for the criteria.
	 * 
	 * @param criteria
	 *          the LocationManager criteria
	 */
	private void selectBestProvider(Criteria criteria) {
		if (criteria == null) {
			throw new IllegalArgumentException(String.format("Parameter %s must not be null", "criteria"));
		}
		// Only enabled providers are considered. A null result leaves the list unchanged, which
		// callers treat as failure.
		String provider = mLocationManager.getBestProvider(criteria, true);

		if (provider != null)
			mSelectedLocationProviders.add(provider);
	}

	/**
	 * Requests updates for the specified location provider.
	 * 
	 * @param locationProvider
	 *          the name of the provider with which to register
	 * @param minimumUpdateTime
	 *          minimum time interval between location updates, in milliseconds
	 * @param minimumUpdateDistance
	 *          minimum distance between location updates, in meters
	 */
	public void requestLocationUpdates(String locationProvider, long minimumUpdateTime, float minimumUpdateDistance) {
		if (!isStarted()) {
			throw new IllegalStateException(NO_STARTED_MSG);
		}
		// clear any previous provider from the list
		mSelectedLocationProviders.clear();
		setUpdateParameters(minimumUpdateTime, minimumUpdateDistance);
		selectProvider(locationProvider);
		// check whether selected location provider is valid
		if (mSelectedLocationProviders.isEmpty()) {
			throw new IllegalArgumentException(String.format(NO_PROVIDER_MSG, locationProvider));
		}
		mLocationManager.removeUpdates(mInternalLocationListener);
		startLocationUpdates();
	}

	/**
	 * Selects the provided location-provider if the location manager knows it.
	 * 
	 * @param providerName
	 *          the name of the provider with which to register
	 */
	private void selectProvider(String providerName) {
		// Any provider the manager knows is accepted, whether enabled or not. An unknown name adds
		// nothing.
		if (mLocationManager.getAllProviders().contains(providerName)) {
			mSelectedLocationProviders.add(providerName);
		}
	}

	/**
	 * Requests updates for the best available location provider from among the
	 * given criteria using the passed parameters.
	 * 
	 * @param criteria
	 *          the LocationManager criteria
	 * @param minimumUpdateTime
	 *          minimum time interval between location updates, in milliseconds
	 * @param minimumUpdateDistance
	 *          minimum distance between location updates, in meters
	 */
	public void requestLocationUpdates(Criteria criteria, long minimumUpdateTime, float minimumUpdateDistance) {
		if (!isStarted()) {
			throw new IllegalStateException(NO_STARTED_MSG);
		}
		// clear any previous provider from the list
		mSelectedLocationProviders.clear();
		// The list has just been cleared, so afterwards only the provider chosen by the criteria
		// receives updates.
		setUpdateParameters(minimumUpdateTime, minimumUpdateDistance);
		selectBestProvider(criteria);
		// check whether any provider is selected
		if (mSelectedLocationProviders.isEmpty()) {
			throw new IllegalStateException(EXCEPTION_MSG);
		}
		mLocationManager.removeUpdates(mInternalLocationListener);
		startLocationUpdates();
	}
}
