package com.esri.arcgisruntime.location;

import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.internal.common.RunnableList;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.event.listener.ListenerRunner;
import com.esri.arcgisruntime.impl.util.DictionaryMap;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.concurrent.BackgroundExecutor;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.internal.jni.CoreLocation;
import com.esri.arcgisruntime.internal.jni.CoreLocationDataSource;
import com.esri.arcgisruntime.internal.jni.CoreLocationSourcePropertiesKeys;
import com.esri.arcgisruntime.internal.jni.CoreLocationDataSourceStartCallback;
import com.esri.arcgisruntime.internal.jni.CoreLocationDataSourceStopCallback;
import com.esri.arcgisruntime.internal.jni.CoreHeadingChangedCallback;
import com.esri.arcgisruntime.internal.jni.CoreLocationChangedCallback;

import java.util.Calendar;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A base class for implementing the data source logic that provides GPS or similar position data.
 * <p>
 * This class abstracts platform-specific mechanisms employed to acquire location data and presents a public API that
 * clients may subscribe to for location updates, while concrete subclasses (specific to a given platform) can send
 * status and location updates to the location display and other applications that subscribe.
 * </p>
 */
public abstract class LocationDataSource {

  private final CoreLocationDataSource mCoreLocationDataSource;
  private final RunnableList mRunnableDoneListeners;
  private final CoreLocationDataSourceStartCallback mCoreStartCallbackListener;
  private final CoreLocationDataSourceStopCallback mCoreStopCallbackListener;
  private final CoreLocationChangedCallback mCoreLocationChangedCallbackListener;
  private final CoreHeadingChangedCallback mCoreHeadingChangedCallbackListener;

  /**
   * Copy-on-write lists let the notify methods iterate over a snapshot, so listeners can be added
   * or removed during dispatch without failing the loop.
   */
  private final List<ListenerRunner<LocationChangedListener, LocationChangedEvent>> mLocationChangedRunners = 
      new CopyOnWriteArrayList<>();
  private final List<ListenerRunner<HeadingChangedListener, HeadingChangedEvent>> mHeadingChangedRunners = 
      new CopyOnWriteArrayList<>();
  private final List<ListenerRunner<StatusChangedListener, StatusChangedEvent>> mStatusChangedRunners = 
      new CopyOnWriteArrayList<>();
  /**
   * Starts as STOPPED. It moves to STARTING in the start callback, to STARTED or FAILED_TO_START
   * in onStartCompleted, and back to STOPPED in onStopCompleted or when a failed start is retried.
   */
  private final AtomicReference<Status> mStartStatus = new AtomicReference<>(Status.STOPPED);

  private Throwable mThrowable;
  private Location mLastKnownLocation;

  /**
   * The location data source status.
   */
  public enum Status {
    /** The status of a stopped location source. */
    STOPPED,
    /** The status of a starting location source. */
    STARTING,
    /** The status of a started location source. */
    STARTED,
    /** The status of a location source when it has encountered an error and has stopped. */
    FAILED_TO_START
  }

  /**
   * A location reported by a location data source.
   */
  public static class Location {
    /**
     * A position source value that indicates a location originating from a cell network.
     */
    public static final String POSITION_SOURCE_CELL = "CELL";
    /**
     * A position source value that indicates a location originating from GNSS (GPS).
     */
    public static final String POSITION_SOURCE_GNSS = "GNSS";
    /**
     * A position source value that indicates a location originating from a WiFi network.
     */
    public static final String POSITION_SOURCE_WIFI = "WIFI";
    /**
     * The key for the position source in the additional source properties map.
     */
    public static final String KEY_POSITION_SOURCE = CoreLocationSourcePropertiesKeys.getPositionSource();
    /**
     * The key to get the number of satellites used to obtain the position fix.
     */
    public static final String KEY_SATELLITE_COUNT = CoreLocationSourcePropertiesKeys.getSatelliteCount();

    private final CoreLocation mCoreLocation;
    private Point mPosition;
    private Calendar mTimeStamp;
    private Map<String, Object> mAdditionalSourceProperties;

    /**
     * Creates an instance of a new location using the supplied position.
     *
     * @param position location as ArcGIS Maps SDK Point geometry
     */
    public Location(Point position) {
      // Passes horizontal accuracy 0.0, vertical accuracy NaN, velocity 0.0, course 0.0, not last
      // known, and no timestamp.
      this(position, 0.0, Double.NaN, 0.0, 0.0, false, null);
    }

    /**
     * Creates an instance of a new location using the supplied position, horizontal accuracy, velocity, course
     * and isLastKnown.
     *
     * @param position location as ArcGIS Maps SDK Point geometry
     * @param horizontalAccuracy horizontal accuracy of the position fix, in meters
     * @param velocity velocity represented in horizontal direction, in meters per second
     * @param course course in the direction of travel or heading
     * @param isLastKnown indicates if the location is the most recent known
     */
    public Location(Point position, double horizontalAccuracy, double velocity, double course, boolean
        isLastKnown) {
      // Vertical accuracy is NaN, so 0.0 is stored. Timestamp is null.
      this(position, horizontalAccuracy, Double.NaN, velocity, course, isLastKnown, null);
    }

    /**
     * Creates an instance of a new location using the supplied position, horizontal accuracy, vertical accuracy,
     * velocity, course, lastKnown flag and timestamp.
     *
     * @param position location as ArcGIS Maps SDK Point geometry
     * @param horizontalAccuracy horizontal accuracy of the position fix, in meters
     * @param verticalAccuracy vertical accuracy of the position fix, in meters
     * @param velocity velocity represented in horizontal direction, in meters per second
     * @param course course in the direction of travel or heading
     * @param isLastKnown indicates if the location is the most recent known
     * @param timeStamp timestamp of a location
     */
    public Location(Point position, double horizontalAccuracy, double verticalAccuracy, double velocity, double course,
        boolean isLastKnown, Calendar timeStamp) {
      Preconditions.checkNotNull(position, "position");
      Preconditions.checkNotNull(position.getSpatialReference(), "spatialReference");
      mPosition = position;
      mTimeStamp = timeStamp;

      // NaN horizontal accuracy, vertical accuracy and course become 0.0, but velocity is passed
      // through unchanged. For example, Location(p) gives vertical accuracy NaN, so 0.0 is stored,
      // and velocity 0.0.
      mCoreLocation = new CoreLocation(CoreConverter.convert(timeStamp), position.getInternal(),
        Double.isNaN(horizontalAccuracy) ? 0.0 : horizontalAccuracy, Double.isNaN(verticalAccuracy) ? 0.0 : 
        verticalAccuracy, velocity, Double.isNaN(course) ? 0.0 : course, isLastKnown);
    }

    /**
     * Creates an instance of a new location using the supplied position, horizontal accuracy, vertical accuracy,
     * velocity, course, lastKnown flag, timestamp and additional source properties.
     *
     * @param position location as ArcGIS Maps SDK Point geometry
     * @param horizontalAccuracy horizontal accuracy of the position fix, in meters
     * @param verticalAccuracy vertical accuracy of the position fix, in meters
     * @param velocity velocity represented in horizontal direction, in meters per second
     * @param course course in the direction of travel or heading
     * @param isLastKnown indicates if the location is the most recent known
     * @param timeStamp timestamp of a location
     * @param additionalSourceProperties a String to Object map containing additional properties about the source of
     *                                   the location
     */
    public Location(Point position, double horizontalAccuracy, double verticalAccuracy, double velocity, double course,
        boolean isLastKnown, Calendar timeStamp, Map<String, Object> additionalSourceProperties) {
      Preconditions.checkNotNull(position, "position");
      Preconditions.checkNotNull(position.getSpatialReference(), "spatialReference");
      mPosition = position;
      mTimeStamp = timeStamp;

      if (additionalSourceProperties == null) {
        additionalSourceProperties = new HashMap<>();
      }

      // Unlike the constructor above, NaN values are passed through unchanged here. A null map
      // becomes an empty one.
      mCoreLocation = new CoreLocation(CoreConverter.convert(timeStamp), position.getInternal(), 
          horizontalAccuracy, verticalAccuracy, velocity, course, isLastKnown,
          ArrayConverter.toCoreDictionary(additionalSourceProperties, String.class, Object.class));
    }

    /**
     * Position and timestamp stay null here and are derived from the core location on first
     * access.
     */
    protected Location(CoreLocation coreLocation) {
      if (coreLocation == null) {
        throw new IllegalArgumentException(String.format("Parameter %s must not be null", "coreLocation"));
      }
      mCoreLocation = coreLocation;
    }

    /**
     * Creates an instance of Location from an internal location instance.
     *
     * @param coreLocation an internal location instance
     * @return A Location instance created from the given coreLocation. null if coreLocation is null.
     */
    public static Location createFromInternal(CoreLocation coreLocation) {
      return coreLocation != null ? new Location(coreLocation) : null;
    }

    /**
     * Gets the additional properties about the source of this location.
     *
     * @return an unmodifiable map of additional source properties
     */
    public Map<String, Object> getAdditionalSourceProperties() {
      // Always built from the core location, even when a map was given to a constructor. It is
      // wrapped as unmodifiable and cached after the first call.
      if (mAdditionalSourceProperties == null) {
        mAdditionalSourceProperties = Collections.unmodifiableMap(
            new DictionaryMap<>(mCoreLocation.getAdditionalSourceProperties()));
      }
      return mAdditionalSourceProperties;
    }

    /**
     * Gets the course of this location.
     *
     * @return the course of this location
     */
    public double getCourse() {
      return mCoreLocation.getCourse();
    }

    /**
     * Gets the horizontal accuracy of this location in meters.
     *
     * @return the horizontal accuracy of this location in meters.
     */
    public double getHorizontalAccuracy() {
      return mCoreLocation.getHorizontalAccuracy();
    }

    /**
     * Gets an object of the internal location representation.
     *
     * @return an internal location
     */
    public CoreLocation getInternal() {
      return mCoreLocation;
    }

    /**
     * Gets the geographic position of this location.
     *
     * @return the geographic position of this location
     */
    public Point getPosition() {
      // Set directly by the public constructors. Otherwise derived once from the core location and
      // cached.
      if (mPosition == null) {
        mPosition = CoreConverter.convert(mCoreLocation.getPosition());
      }
      return mPosition;
    }

    /**
     * Gets the time of the update to the location represented as a Calendar instance.
     *
     * @return a Calendar instance representing the time of the update
     */
    public Calendar getTimeStamp() {
      // A null timestamp given to a constructor is also filled in from the core location here.
      if (mTimeStamp == null) {
        mTimeStamp = CoreConverter.convert(mCoreLocation.getTimestamp());
      }
      return mTimeStamp;
    }

    /**
     * Gets the horizontal velocity of the location, in meters per second.
     *
     * @return the horizontal velocity of this location
     */
    public double getVelocity() {
      return mCoreLocation.getVelocity();
    }

    /**
     * Gets the vertical accuracy of this location in meters.
     *
     * @return the vertical accuracy of this location in meters
     */
    public double getVerticalAccuracy() {
      return mCoreLocation.getVerticalAccuracy();
    }

    /**
     * Returns true if location represents last known state, false otherwise.
     *
     * @return indicates if the location is the most recent known
     */
    public boolean isLastKnown() {
      return mCoreLocation.getLastKnown();
    }
  }

  /**
   * The basic construction of any location data source implementation where a CoreLocationDataSource
   * instance is passed to the constructor of the abstract class.
   *
   * @param coreLocationDataSource an internal CoreLocationDataSource instance
   */
  protected LocationDataSource(CoreLocationDataSource coreLocationDataSource) {
    mCoreLocationDataSource = coreLocationDataSource;

    mRunnableDoneListeners = new RunnableList();

    // Each core callback is kept in a final field and registered once, for the lifetime of this
    // source. Callbacks can arrive as soon as registration is done.
    mCoreStartCallbackListener = new LocationDataSource.StartCallbackListener();
    mCoreLocationDataSource.setStartCallback(mCoreStartCallbackListener);
    mCoreStopCallbackListener = LocationDataSource.this::onStopCompleted;
    mCoreLocationDataSource.setStopCallback(mCoreStopCallbackListener);
    // The core location is wrapped in a Location before listeners see it.
    mCoreLocationChangedCallbackListener = location -> notifyLocationChanged(CoreConverter.convert(location));
    mCoreLocationDataSource.setLocationChangedCallback(mCoreLocationChangedCallbackListener);
    mCoreHeadingChangedCallbackListener = LocationDataSource.this::notifyHeadingChanged;
    mCoreLocationDataSource.setHeadingChangedCallback(mCoreHeadingChangedCallbackListener);
  }

  /** Create a LocationDataSource. */
  public LocationDataSource() {
    this(new CoreLocationDataSource());
  }

  /**
   * Reacts to the core's start request by moving the status forward and calling onStart.
   */
  private class StartCallbackListener implements CoreLocationDataSourceStartCallback {
    @Override
    public void a() {
      BackgroundExecutor.getExecutor().execute(new Runnable() {
        @Override
        public void run() {
          // Runs on the executor from BackgroundExecutor.getExecutor() rather than on the caller's thread. A source left in
          // FAILED_TO_START is first moved back to STOPPED, and listeners are told about that, so
          // it can pass the next check. The compareAndSet calls make sure only one callback moves
          // STOPPED to STARTING and calls onStart; a callback that loses the race does nothing.
          if (mStartStatus.compareAndSet(Status.FAILED_TO_START, Status.STOPPED)) {
            notifyStatusChanged(mStartStatus.get());
          }
          if (mStartStatus.compareAndSet(Status.STOPPED, Status.STARTING)) {
            notifyStatusChanged(mStartStatus.get());
            onStart();
          }
        }
      });
    }
  }

  /**
   * Adds a heading changed listener to the location source.
   *
   * @param listener the listener to be added
   */
  public final void addHeadingChangedListener(HeadingChangedListener listener) {
    Preconditions.checkNotNull(listener, "listener");
    // Each call adds a new wrapper, so adding the same listener twice makes it receive each event
    // twice.
    mHeadingChangedRunners.add(new ListenerRunner<HeadingChangedListener, HeadingChangedEvent>(listener) {
      @Override
      protected void handle(HeadingChangedEvent event) {
        listener.headingChanged(event);
      }
    });
  }

  /**
   * Adds a location changed listener to the location source.
   *
   * @param listener the listener to be added
   */
  public final void addLocationChangedListener(LocationChangedListener listener) {
    Preconditions.checkNotNull(listener, "listener");
    mLocationChangedRunners.add(new ListenerRunner<LocationChangedListener, LocationChangedEvent>(listener) {
      @Override
      protected void handle(LocationChangedEvent event) {
        listener.locationChanged(event);
      }
    });
  }

  /**
   * Adds a Runnable to be invoked after the location source start is completed.
   *
   * @param runnable a Runnable to execute when the location source start is done
   */
  public final void addStartedListener(Runnable runnable) {
    // Unlike the other add methods, the runnable is not checked here.
    mRunnableDoneListeners.add(runnable);
  }

  /**
   * Adds a status changed listener to the location source.
   *
   * @param listener the listener to be added
   */
  public final void addStatusChangedListener(StatusChangedListener listener) {
    Preconditions.checkNotNull(listener, "listener");
    mStatusChangedRunners.add(new ListenerRunner<StatusChangedListener, StatusChangedEvent>(listener) {
      @Override
      protected void handle(StatusChangedEvent event) {
        listener.statusChanged(event);
      }
    });
  }

  /**
   * Gets the error due to which the location data source failed to start, null if it started successfully.
   *
   * <p>This information can be used to understand and display the error to the user.</p>
   *
   * @return error or null if location data source started successfully
   */
  public final Throwable getError() {
    // Only a non-null error is cached. If the core holds nothing, or holds something other than a
    // Throwable, null is returned and the core is asked again on the next call.
    if (mThrowable == null) {
      Object throwable = mCoreLocationDataSource.getError();
      mThrowable = (throwable instanceof Throwable) ? (Throwable) throwable : null;
    }
    return mThrowable;
  }

  /**
   * Gets the LocationDataSource internal counterpart.
   *
   * @return the internal counterpart
   */
  public final CoreLocationDataSource getInternal() {
    return mCoreLocationDataSource;
  }

  /**
   * Returns whether the location data source is currently started.
   *
   * @return true if the data source is started, false otherwise
   */
  public final boolean isStarted() {
    // Reads the core's state, not the status field, so it can be false while the status is
    // STARTING.
    return mCoreLocationDataSource.isStarted();
  }

  /**
   * This method is needed to make the callback from the platform-dependent implementation handled here in the super
   * class. It surfaces error information and notifies end user that LocationDataSource has either started or failed to
   * start. Finally, it applies any queued unprocessed location update to represent
   * an up-to-date state of the data source.
   *
   * @param throwable a throwable representing the nature of error or null if successful
   */
  protected final void onStartCompleted(Throwable throwable) {
    // Order matters. The core is given the outcome first, then the status is set and broadcast,
    // then the last known location is pushed, then the done runnables run. updateLocation drops a
    // location unless the core reports started, so it has to come after the core is told.
    mThrowable = throwable;

    mCoreLocationDataSource.onStartCompleted(mThrowable);

    if (mThrowable != null) {
      mStartStatus.set(Status.FAILED_TO_START);
    } else {
      mStartStatus.set(Status.STARTED);
    }

    notifyStatusChanged(mStartStatus.get());
    // If the data source started then apply the last known location
    if (mThrowable == null && mLastKnownLocation != null) {
      updateLocation(mLastKnownLocation);
    }

    // Done runnables run last, after status listeners and the location update, and only for this
    // start: ones added before startAsync run here too.
    mRunnableDoneListeners.run();
    mRunnableDoneListeners.clear();
  }

  /**
   * Removes a heading changed listener from the location source.
   *
   * @param listener the listener to be removed
   * @return true if the listener has been removed, false if it was not found
   */
  public final boolean removeHeadingChangedListener(HeadingChangedListener listener) {
    return ListenerRunner.remove(mHeadingChangedRunners, listener);
  }

  /**
   * Removes a location changed listener from the location source.
   *
   * @param listener the listener to be removed
   * @return true if the listener has been removed, false if it was not found
   */
  public final boolean removeLocationChangedListener(LocationChangedListener listener) {
    return ListenerRunner.remove(mLocationChangedRunners, listener);
  }

  /**
   * Removes a status changed listener from the location source.
   *
   * @param listener the listener to be removed
   * @return true if the listener has been removed, false if it was not found
   */
  public final boolean removeStatusChangedListener(StatusChangedListener listener) {
    return ListenerRunner.remove(mStatusChangedRunners, listener);
  }

  /**
   * Removes the supplied Runnable from the collection of Runnables to be invoked when location data source start is
   * done.
   *
   * @param runnable a Runnable to remove from list of listeners invoked when location source start is done
   * @return true if runnable is removed
   */
  public final boolean removeStartedListener(Runnable runnable) {
    return mRunnableDoneListeners.remove(runnable);
  }

  /**
   * Sets the location that is used when a platform-dependent implementation reports back that the LocationDataSource
   * startAsync operation has been completed.
   *
   * @param location the last known location
   */
  protected final void setLastKnownLocation(Location location) {
    // Stored value is used only by onStartCompleted, and only when the start succeeds. startAsync
    // resets it to null.
    mLastKnownLocation = location;
  }

  /**
   * Attempts to start the location source. Does nothing unless the location source is stopped or failed to start.
   * It resets the error and the last known location to null. Clients can attach a listener to know if the attempt
   * to start was successful or not.
   */
  public final void startAsync() {
    // Only gates the request. The actual status change happens in the start callback, where
    // compareAndSet decides whether onStart runs.
    if (mStartStatus.get() == Status.STOPPED || mStartStatus.get() == Status.FAILED_TO_START) {
      // Clears state left by an earlier attempt before the core is asked to start, so an old error
      // or location is not reported for this attempt.
      mThrowable = null;
      mLastKnownLocation = null;
      mCoreLocationDataSource.startAsync();
    }
  }

  /**
   * Attempts to stop the location source.
   */
  public final void stop() {
    mCoreLocationDataSource.stop();
  }
  
  /**
   * This method is intended to be called from a {@link #onStart()} sub-class
   * implementation to communicate back to the {@code LocationDataSource} a successfully received
   * update to the current {@code heading} value.
   *
   * @param heading an updated heading value
   */
  protected final void updateHeading(double heading) {
    // A NaN heading is sent to the core as 0.0.
    mCoreLocationDataSource.updateHeading(Double.isNaN(heading) ? 0.0 : heading);
  }

  /**
   * This method is intended to be called from a {@link #onStart()} sub-class implementation
   * to communicate back to the {@code LocationDataSource} a successfully received update to the
   * current location.
   *
   * Note that location updates are not sent unless the data source is started.
   *
   * @param location for location update
   */
  protected final void updateLocation(Location location) {
    // only update location once started
    if (location != null && mCoreLocationDataSource.isStarted()) {
      mCoreLocationDataSource.updateLocation(location.getInternal());
    }
  }

  private void notifyLocationChanged(Location location) {
    // create an instance of a LocationChangedEvent if there are any listeners
    if (!mLocationChangedRunners.isEmpty()) {
      LocationChangedEvent locationChangedEvent = new LocationChangedEvent(this, location);
      // notify each listener of the location changed event
      for (ListenerRunner<LocationChangedListener, LocationChangedEvent> runner : 
          mLocationChangedRunners) {
        runner.run(locationChangedEvent);
      }
    }
  }

  private void notifyHeadingChanged(double heading) {
    // create an instance of a HeadingChangedEvent if there are any listeners
    if (!mHeadingChangedRunners.isEmpty()) {
      HeadingChangedEvent headingChangedEvent = new HeadingChangedEvent(this, heading);
      // notify each listener of the heading changed event
      for (ListenerRunner<HeadingChangedListener, HeadingChangedEvent> runner :
          mHeadingChangedRunners) {
        runner.run(headingChangedEvent);
      }
    }
  }

  private void notifyStatusChanged(Status status) {
    // create an instance of a StatusChangedEvent if there are any listeners
    if (!mStatusChangedRunners.isEmpty()) {
      StatusChangedEvent statusChangedEvent = new StatusChangedEvent(this, status);
      // notify each listener of the status changed event
      for (ListenerRunner<StatusChangedListener, StatusChangedEvent> runner : 
          mStatusChangedRunners) {
        runner.run(statusChangedEvent);
      }
    }
  }

  /**
   * Subclass stop logic runs before the core is told, and the status becomes STOPPED only after
   * both. The status is set to STOPPED whatever it was before, including STARTING or
   * FAILED_TO_START.
   */
  private void onStopCompleted() {
    onStop();
    mCoreLocationDataSource.onStopCompleted();
    mStartStatus.set(Status.STOPPED);
    notifyStatusChanged(mStartStatus.get());
  }

  /**
   * Platform-dependent start logic. Implementations call {@link #onStartCompleted(Throwable)} when the start is done.
   */
  protected abstract void onStart();

  /**
   * Platform-dependent stop logic, called when the location source is stopped.
   */
  protected abstract void onStop();

  /**
   * Notifies when the status of a location source has changed.
   */
  public final class StatusChangedEvent extends EventObject {
    private final Status mStatus;
    private final LocationDataSource mSource;

    /**
     * A StatusChangedEvent initialized to {@code source}.
     *
     * @param source the location source that has changed
     * @param status the updated location source status
     */
    public StatusChangedEvent(LocationDataSource source, Status status) {
      // EventObject rejects a null source. The source is also kept typed, so getSource returns a
      // LocationDataSource without a cast.
      super(source);
      mSource = source;
      mStatus = status;
    }

    /** Gets the updated status for the location source.
     *
     * @return the updated status
     */
    public Status getStatus() {
      return mStatus;
    }

    @Override
    public LocationDataSource getSource() {
      return mSource;
    }
  }

  /**
   * Provides information on the change in the heading.
   */
  public final class HeadingChangedEvent extends EventObject {
    private final double mHeading;
    private final LocationDataSource mSource;

    /**
     * The heading changed event initialized to a {@code heading} for the {@code source}.
     *
     * @param source the location source for which heading has been updated
     * @param heading a new heading
     */
    public HeadingChangedEvent(LocationDataSource source, double heading) {
      super(source);
      mSource = source;
      mHeading = heading;
    }

    /**
     * Gets the heading for the current location source.
     *
     * @return the heading
     */
    public double getHeading() {
      return mHeading;
    }

    /**
     * Gets the location source for which heading has changed.
     *
     * @return the location source of which the heading has changed
     */
    @Override
    public LocationDataSource getSource() {
      return mSource;
    }
  }

  /**
   * Provides information on the change in the location of the current {@link #getSource() data source}.
   */
  public final class LocationChangedEvent extends EventObject {
    private final Location mLocation;
    private final LocationDataSource mSource;

    /**
     * The location changed event initialized to a {@code location} for the data {@code source}.
     *
     * @param source the data source of which the location has changed
     * @param location a new location update for {@code source}
     */
    public LocationChangedEvent(LocationDataSource source, Location location) {
      super(source);
      mSource = source;
      mLocation = location;
    }

    /**
     * Gets the location received for the data source.
     *
     * @return the location of which the value has been updated
     */
    public Location getLocation() {
      return mLocation;
    }

    /**
     * Gets the location source for which the location has changed.
     *
     * @return the location source of which the location has changed
     */
    @Override
    public LocationDataSource getSource() {
      return mSource;
    }
  }

  /**
   * A type of listener for handling location source status change events.
   */
  public interface StatusChangedListener {

    /**
     * The onStatusChanged callback handler.
     *
     * @param event the event that has been received
     */
    void statusChanged(StatusChangedEvent event);
  }

  /**
   * A type of listener that can be implemented for handling location change events.
   */
  public interface LocationChangedListener {

    /**
     * The onLocationChanged callback handler.
     *
     * @param event the event that has been received
     */
    void locationChanged(LocationChangedEvent event);
  }

  /**
   * A type of listener for receiving notifications of heading changes.
   */
  public interface HeadingChangedListener {

    /**
     * The onHeadingChanged callback handler.
     *
     * @param event the event that has been received
     */
    void headingChanged(HeadingChangedEvent event);
  }
}
