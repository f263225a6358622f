package com.esri.arcgisruntime.navigation;

import com.esri.arcgisruntime.impl.thread.ThreadUtil;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import android.content.Context;
import android.os.Handler;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.UnitSystem;
import com.esri.arcgisruntime.support.util.NavigationContextProvider;
import com.esri.arcgisruntime.internal.tasks.networkanalysis.EnumConverter;
import com.esri.arcgisruntime.support.util.RuntimeInitializer;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreElementReference;
import com.esri.arcgisruntime.internal.jni.CoreError;
import com.esri.arcgisruntime.internal.jni.CoreNewVoiceGuidanceListener;
import com.esri.arcgisruntime.internal.jni.CoreRerouteCompletedListener;
import com.esri.arcgisruntime.internal.jni.CoreRerouteStartedListener;
import com.esri.arcgisruntime.internal.jni.CoreRouteTracker;
import com.esri.arcgisruntime.internal.jni.CoreSpeechEngineReadyListener;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.internal.jni.CoreTrackingStatus;
import com.esri.arcgisruntime.internal.jni.CoreTrackingStatusChangedListener;
import com.esri.arcgisruntime.internal.jni.CoreVoiceGuidance;
import com.esri.arcgisruntime.location.LocationDataSource;
import com.esri.arcgisruntime.tasks.networkanalysis.RouteParameters;
import com.esri.arcgisruntime.tasks.networkanalysis.RouteResult;
import com.esri.arcgisruntime.tasks.networkanalysis.RouteTask;

import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tracks location updates along a route. RouteTracker generates voice guidance and can reroute when rerouting is
 * enabled.
 */
public final class RouteTracker {

  /**
   * Created once in a constructor. Every query and command on this tracker forwards to it.
   */
  private final CoreRouteTracker mCoreRouteTracker;

  /**
   * Copy-on-write lists let the core callbacks iterate while listeners are added or removed from
   * other threads. Each loop runs over a snapshot, so a listener removed during a dispatch can
   * still receive that one event.
   */
  private final List<NewVoiceGuidanceRunner> mNewVoiceGuidanceRunners = new CopyOnWriteArrayList<>();
  private final List<RerouteCompletedRunner> mRerouteCompletedRunners = new CopyOnWriteArrayList<>();
  private final List<RerouteStartedRunner> mRerouteStartedRunners = new CopyOnWriteArrayList<>();
  private final List<TrackingStatusChangedRunner> mTrackingStatusChangedRunners = new CopyOnWriteArrayList<>();
  /**
   * Speech-engine listeners are stored bare, not wrapped in a runner. They are always called
   * directly on the thread of the core callback and are never posted to a Handler.
   */
  private final List<SpeechEngineReadyListener> mSpeechEngineReadyListenerList = new CopyOnWriteArrayList<>();

  /**
   * Kept as fields so the same instances can be registered with the core tracker in either
   * constructor and stay reachable for as long as this tracker.
   */
  private final CoreNewVoiceGuidanceListener mNewVoiceGuidanceListener = new CoreNewVoiceGuidanceListener() {
    @Override
    public void onNewVoiceGuidance(CoreVoiceGuidance coreVoiceGuidance) {
      // Skips converting the core object and building the event when nobody is listening.
      if (mNewVoiceGuidanceRunners.size() > 0) {
        // One event instance is shared by every runner, so all listeners receive the same object.
        NewVoiceGuidanceEvent newVoiceGuidanceEvent = new NewVoiceGuidanceEvent(RouteTracker.this,
            VoiceGuidance.createFromInternal(coreVoiceGuidance));
        for (NewVoiceGuidanceRunner runner : mNewVoiceGuidanceRunners) {
          runner.dispatchEvent(newVoiceGuidanceEvent);
        }
      }
    }
  };

  private final CoreRerouteCompletedListener mRerouteCompletedListener = new CoreRerouteCompletedListener() {
    @Override
    public void onRerouteCompleted(CoreTrackingStatus coreTrackingStatus, CoreError coreError) {
      if (mRerouteCompletedRunners.size() > 0) {
        // The status and the error arrive in the same core callback and are carried together.
        // Listeners read getError() on the event to tell a failed reroute.
        RerouteCompletedEvent event = new RerouteCompletedEvent(RouteTracker.this,
            TrackingStatus.createFromInternal(coreTrackingStatus),
            ArcGISRuntimeException.createFromInternal(coreError));
        for (RerouteCompletedRunner runner : mRerouteCompletedRunners) {
          runner.dispatchEvent(event);
        }
      }
    }
  };

  private final CoreRerouteStartedListener mRerouteStartedListener = new CoreRerouteStartedListener() {
    @Override
    public void onRerouteStarted() {
      if (mRerouteStartedRunners.size() > 0) {
        RerouteStartedEvent event = new RerouteStartedEvent(RouteTracker.this);
        for (RerouteStartedRunner runner : mRerouteStartedRunners) {
          runner.dispatchEvent(event);
        }
      }
    }
  };

  private final CoreTrackingStatusChangedListener mTrackingStatusChangedListener = new CoreTrackingStatusChangedListener() {
    @Override
    public void onTrackingStatusChanged(CoreTrackingStatus coreTrackingStatus) {
      if (mTrackingStatusChangedRunners.size() > 0) {
        TrackingStatusChangedEvent trackingStatusChangedEvent = new TrackingStatusChangedEvent(RouteTracker.this,
            TrackingStatus.createFromInternal(coreTrackingStatus));
        for (TrackingStatusChangedRunner runner : mTrackingStatusChangedRunners) {
          runner.dispatchEvent(trackingStatusChangedEvent);
        }
      }
    }
  };
  private final CoreSpeechEngineReadyListener mSpeechEngineReadyListener = new CoreSpeechEngineReadyListener() {
    @Override
    public void onSpeechEngineReady(CoreElementReference readyElementReference) {
      // Listeners run one after another on the callback thread, sharing one event and one core
      // reference. Each may call setReadyStatus, and later listeners read the value left by
      // earlier ones, so the last write wins.
      if (!mSpeechEngineReadyListenerList.isEmpty()) {
        SpeechEngineReadyEvent speechEngineReadyEvent = new SpeechEngineReadyEvent(RouteTracker.this,
            readyElementReference);
        for (SpeechEngineReadyListener listener : mSpeechEngineReadyListenerList) {
          listener.onSpeechEngineReady(speechEngineReadyEvent);
        }
      }
    }
  };

  /**
   * Create a {@link RouteTracker} pre-configured with a current route result. The caller must also specify the index of
   * the specific route within the {@link RouteResult} that they are interested in tracking.
   *
   * @param context     The Android application context within which navigation takes place
   * @param routeResult The route result as a {@link RouteResult}
   * @param routeIndex  The index of the specific route of interest within the route result
   */
  @Deprecated
  public RouteTracker(Context context, RouteResult routeResult, int routeIndex) {
    // Checks come first, so nothing is initialized or created for bad arguments.
    Preconditions.checkNotNull(context, "context");
    Preconditions.checkNotNull(routeResult, "routeResult");

    // Runtime initialization happens before any core object is created in this constructor.
    RuntimeInitializer.initialize(context);

    //create RouteTracker
    mCoreRouteTracker = new CoreRouteTracker(routeResult.getInternal(), routeIndex);
    // The resource provider is attached before the listeners are wired up.
    mCoreRouteTracker.setResourceProvider(NavigationContextProvider.getInstance(context).getResourceProvider());

    //add listeners
    mCoreRouteTracker.setTrackingStatusChangedListener(mTrackingStatusChangedListener);
    mCoreRouteTracker.setNewVoiceGuidanceListener(mNewVoiceGuidanceListener);
    mCoreRouteTracker.setRerouteStartedListener(mRerouteStartedListener);
    mCoreRouteTracker.setRerouteCompletedListener(mRerouteCompletedListener);
    mCoreRouteTracker.setSpeechEngineReadyListener(mSpeechEngineReadyListener);
  }

  /**
   * Adds a listener to receive voice guidance updates.
   *
   * @param listener The listener that will fire upon arrival of a voice guidance update.
   */
  public void addNewVoiceGuidanceListener(NewVoiceGuidanceListener listener) {
    Preconditions.checkNotNull(listener, "listener");
    // The runner is built on the caller's thread. If that is the main thread, it captures a
    // Handler, and events arriving on other threads are posted back to it. Adding the same
    // listener twice creates two runners, so that listener is called twice.
    mNewVoiceGuidanceRunners.add(new NewVoiceGuidanceRunner(listener));
  }

  /**
   * Adds a listener to the reroute completed event. Call this to set up a listener to be notified when rerouting ends.
   *
   * @param listener The listener that will fire when a reroute completes.
   */
  public void addRerouteCompletedListener(RerouteCompletedListener listener) {
    Preconditions.checkNotNull(listener, "listener");
    mRerouteCompletedRunners.add(new RerouteCompletedRunner(listener));
  }

  /**
   * Adds a listener to the reroute started event. Call this to set up a listener to be notified when rerouting begins.
   *
   * @param listener The listener that will fire when a reroute starts.
   */
  public void addRerouteStartedListener(RerouteStartedListener listener) {
    Preconditions.checkNotNull(listener, "listener");
    mRerouteStartedRunners.add(new RerouteStartedRunner(listener));
  }

  /**
   * Adds a listener to the speech engine ready event.
   *
   * @param listener The listener that will fire the event
   */
  public void addSpeechEngineReadyListener(SpeechEngineReadyListener listener) {
    Preconditions.checkNotNull(listener, "listener");
    mSpeechEngineReadyListenerList.add(listener);
  }

  /**
   * Adds a listener to the tracking status changed event. Call this to set up a listener to be notified when tracking
   * status changes.
   *
   * @param listener The listener that will fire when a tracking status change event occurs.
   */
  public void addTrackingStatusChangedListener(TrackingStatusChangedListener listener) {
    Preconditions.checkNotNull(listener, "listener");
    mTrackingStatusChangedRunners.add(new TrackingStatusChangedRunner(listener));
  }

  /**
   * Cancel any in-progress reroute.
   */
  public void cancelRerouting() {
    mCoreRouteTracker.cancelRerouting();
  }

  /**
   * Disable rerouting for this RouteTracker instance.
   */
  public void disableRerouting() {
    mCoreRouteTracker.disableRerouting();
  }

  /**
   * Enables rerouting during tracking using values configured in the given reroute parameters.
   *
   * @param reroutingParameters The parameters which describe how rerouting is performed.
   * @return a {@link ListenableFuture} to enable rerouting
   */
  public ListenableFuture<Void> enableReroutingAsync(ReroutingParameters reroutingParameters) {
    // Checked before the core call, so a null never reaches getInternal().
    Preconditions.checkNotNull(reroutingParameters, "parameters");
    // Completes with null on success, because the core task returns nothing.
    return new CoreTaskFuture<Void>(
        mCoreRouteTracker.enableReroutingAsync(reroutingParameters.getInternal())) {
      @Override
      protected Void convertResult(CoreElement coreElement) {
        return null; //void method on core level
      }
    };
  }

  /**
   * Get the VoiceGuidance object for the tracker's current location.
   *
   * @return The VoiceGuidance object created for the route tracker's current location
   */
  public VoiceGuidance generateVoiceGuidance() {
    // Synchronous, unlike the Async methods. The result is built for whatever location the core
    // tracker last processed.
    return VoiceGuidance.createFromInternal(mCoreRouteTracker.generateVoiceGuidance());
  }

  /**
   * Gets the internal {@link CoreRouteTracker}.
   */
  public CoreRouteTracker getInternal() {
    return mCoreRouteTracker;
  }

  /**
   * Get whether coincident stops should be automatically skipped.
   *
   * @return whether coincident stops are configured to be skipped or not
   */
  public boolean getSkipCoincidentStops() {
    return mCoreRouteTracker.getSkipCoincidentStops();
  }

  /**
   * Gets the current tracking status that this {@link RouteTracker} is in.
   *
   * @return a {@link TrackingStatus} object which is the tracking status of this {@link RouteTracker} object
   */
  public TrackingStatus getTrackingStatus() {
    return TrackingStatus.createFromInternal(mCoreRouteTracker.getTrackingStatus());
  }

  /**
   * Get the unit system used to determine unit of measurement in the voice guidance messages.
   *
   * @return The unit system used to determine unit of measurement in the voice guidance messages
   */
  public UnitSystem getVoiceGuidanceUnitSystem() {
    return CoreConverter.toUnitSystem(mCoreRouteTracker.getVoiceGuidanceUnitSystem());
  }

  /**
   * Gets whether rerouting is currently enabled on this {@link RouteTracker} instance.
   *
   * @return true if rerouting is enabled, false otherwise
   */
  public boolean isReroutingEnabled() {
    return mCoreRouteTracker.isReroutingEnabled();
  }

  /**
   * Remove a previously-added new voice guidance listener.
   *
   * @param listener The listener to remove
   * @return true if successfully removed, false if the listener was not registered.
   */
  public boolean removeNewVoiceGuidanceListener(NewVoiceGuidanceListener listener) {
    Preconditions.checkNotNull(listener, "listener");
    // Matches by identity, not equals(). Only the first matching runner is removed, so a listener
    // added twice needs two removals.
    for (NewVoiceGuidanceRunner runner : mNewVoiceGuidanceRunners) {
      if (runner.getListener() == listener) {
        // remove(runner) matches this exact runner, because the runner classes do not override
        // equals(). It can still return false if another thread removed the runner first.
        return mNewVoiceGuidanceRunners.remove(runner);
      }
    }
    return false;
  }

  /**
   * Remove a previously-added reroute completed listener, if any was registered using addRerouteCompletedListener().
   * This will do nothing if there was not previously an added reroute completed listener.
   *
   * @param listener The listener to remove.
   * @return true if successfully removed, false if the listener was not registered.
   */
  public boolean removeRerouteCompletedListener(RerouteCompletedListener listener) {
    Preconditions.checkNotNull(listener, "listener");
    for (RerouteCompletedRunner runner : mRerouteCompletedRunners) {
      if (runner.getListener() == listener) {
        return mRerouteCompletedRunners.remove(runner);
      }
    }
    return false;
  }

  /**
   * Remove a previously-added reroute started listener, if any was registered using addRerouteStartedListener(). This
   * will do nothing if there was not previously an added reroute started listener.
   *
   * @param listener The listener to remove.
   * @return true if successfully removed, false if the listener was not registered.
   */
  public boolean removeRerouteStartedListener(RerouteStartedListener listener) {
    Preconditions.checkNotNull(listener, "listener");
    for (RerouteStartedRunner runner : mRerouteStartedRunners) {
      if (runner.getListener() == listener) {
        return mRerouteStartedRunners.remove(runner);
      }
    }
    return false;
  }

  /**
   * Removes the {@link SpeechEngineReadyListener} instance.
   *
   * @param listener the SpeechEngineReadyListener to remove from this RouteTracker
   * @return true if the listener was successfully removed, false if it was not found in this RouteTracker's list of
   * listeners
   */
  public boolean removeSpeechEngineReadyListener(SpeechEngineReadyListener listener) {
    Preconditions.checkNotNull(listener, "listener");
    // Matches by identity. Only one registration is removed per call.
    for (SpeechEngineReadyListener speechEngineReadyListener : mSpeechEngineReadyListenerList) {
      if (speechEngineReadyListener == listener) {
        return mSpeechEngineReadyListenerList.remove(speechEngineReadyListener);
      }
    }
    return false;
  }

  /**
   * Remove a previously-added tracking status changed listener, if any was registered using
   * addTrackingStatusChangedListener(). This will do nothing if there was not previously an added tracking status
   * changed listener.
   *
   * @param listener The listener to remove.
   * @return true if successfully removed, false if the listener was not registered.
   */
  public boolean removeTrackingStatusChangedListener(TrackingStatusChangedListener listener) {
    Preconditions.checkNotNull(listener, "listener");
    for (TrackingStatusChangedRunner runner : mTrackingStatusChangedRunners) {
      if (runner.getListener() == listener) {
        return mTrackingStatusChangedRunners.remove(runner);
      }
    }
    return false;
  }

  /**
   * Set the unit system used to determine unit of measurement in the voice guidance messages.
   *
   * @param unitSystem The unit system used to determine unit of measurement in the voice guidance messages
   */
  public void setVoiceGuidanceUnitSystem(UnitSystem unitSystem) {
    mCoreRouteTracker.setVoiceGuidanceUnitSystem(CoreConverter.toCoreUnitSystem(unitSystem));
  }

  /**
   * Starts switching to the next destination.
   *
   * @return a {@link ListenableFuture} to switch to next destination
   */
  public ListenableFuture<Void> switchToNextDestinationAsync() {
    // Completes with null on success. Progress toward the new destination is reported through the
    // tracking-status listeners.
    CoreTask coreTask = mCoreRouteTracker.switchToNextDestinationAsync();
    return new CoreTaskFuture<Void>(coreTask) {
      @Override
      protected Void convertResult(CoreElement coreElement) {
        return null; //void method on core level
      }
    };
  }

  /**
   * Updates navigation with the latest location information.
   *
   * @param location The new location to process
   * @return a {@link ListenableFuture} to track location
   */
  public ListenableFuture<Void> trackLocationAsync(LocationDataSource.Location location) {
    // Checked before getInternal() is called on the location.
    Preconditions.checkNotNull(location, "location");
    CoreTask coreTask = mCoreRouteTracker.trackLocationAsync(
        location.getInternal());
    return new CoreTaskFuture<Void>(coreTask) {
      @Override
      protected Void convertResult(CoreElement coreElement) {
        return null; //void method on core level
      }
    };
  }

  /**
   * Create a {@link RouteTracker} pre-configured with a current route result. The caller must also specify the index of
   * the specific route within the {@link RouteResult} that they are interested in tracking.
   *
   * @param context             The Android application context within which navigation takes place
   * @param routeResult         The route result as a {@link RouteResult}
   * @param routeIndex          The index of the specific route of interest within the route result
   * @param skipCoincidentStops whether to skip coincident stops or not
   */
  public RouteTracker(Context context, RouteResult routeResult, int routeIndex, boolean skipCoincidentStops) {
    Preconditions.checkNotNull(context, "context");
    Preconditions.checkNotNull(routeResult, "routeResult");

    //create RouteTracker
    mCoreRouteTracker = new CoreRouteTracker(routeResult.getInternal(), routeIndex, skipCoincidentStops);
    // The resource provider is obtained from the context in the same way as in the other
    // constructor.
    mCoreRouteTracker.setResourceProvider(NavigationContextProvider.getInstance(context).getResourceProvider());

    //add listeners
    mCoreRouteTracker.setTrackingStatusChangedListener(mTrackingStatusChangedListener);
    mCoreRouteTracker.setNewVoiceGuidanceListener(mNewVoiceGuidanceListener);
    mCoreRouteTracker.setRerouteStartedListener(mRerouteStartedListener);
    mCoreRouteTracker.setRerouteCompletedListener(mRerouteCompletedListener);
    mCoreRouteTracker.setSpeechEngineReadyListener(mSpeechEngineReadyListener);
  }

  /**
   * Enables rerouting during tracking using the given route task, route parameters, and re-routing strategy.
   *
   * @param routeTask           The route task to be used to request a new route computation.
   * @param routeParameters     The route parameters to be used for rerouting.
   * @param reroutingStrategy   The ways to handle the re-routing
   * @param skipCoincidentStops Whether to skip coincident stops during rerouting.
   * @return a {@link ListenableFuture} to use routeTask and parameters to be used with re-routing
   */
  @Deprecated
  public ListenableFuture<Void> enableReroutingAsync(RouteTask routeTask, RouteParameters routeParameters,
      ReroutingStrategy reroutingStrategy, boolean skipCoincidentStops) {
    // All three are checked before any getInternal() call or mapping.
    Preconditions.checkNotNull(routeTask, "routeTask");
    Preconditions.checkNotNull(routeParameters, "routeParameters");
    Preconditions.checkNotNull(reroutingStrategy, "reroutingStrategy");

    // The strategy goes through EnumConverter. Any constant added to ReroutingStrategy
    // must also be handled there.
    CoreTask coreTask = mCoreRouteTracker.enableReroutingDeprecatedAsync(routeTask.getInternal(),
        routeParameters.getInternal(), EnumConverter.convert(reroutingStrategy),
        skipCoincidentStops);
    return new CoreTaskFuture<Void>(coreTask) {
      @Override
      protected Void convertResult(CoreElement coreElement) {
        return null; //void method on core level
      }
    };
  }

  /**
   * The type of rerouting to be used by this {@link RouteTracker} when enabled by
   * {@link #enableReroutingAsync(RouteTask, RouteParameters, ReroutingStrategy, boolean)}.
   */
  public static enum ReroutingStrategy {

    /**
     * Re-routes from the current location to the next waypoint.
     */
    TO_NEXT_WAYPOINT,

    /**
     * Re-routes from the current location to the next stop.
     */
    TO_NEXT_STOP,

    /**
     * Re-routes by resequencing the stops only.
     */
    RESEQUENCE_STOPS_ONLY
  }

  /**
   * TrackingStatusChangedEvent is an event that comes from RouteTracker when the tracking status changes.
   */
  public static final class TrackingStatusChangedEvent extends EventObject {

    private static final long serialVersionUID = 1L;
    private final TrackingStatus mTrackingStatus;
    private final RouteTracker mRouteTracker;

    /**
     * Creates an instance of the event.
     *
     * @param routeTracker   The RouteTracker object that fires this event.
     * @param trackingStatus The TrackingStatus for this event.
     */
    public TrackingStatusChangedEvent(RouteTracker routeTracker, TrackingStatus trackingStatus) {
      // EventObject rejects a null source with IllegalArgumentException, so every event needs a
      // non-null tracker.
      super(routeTracker);
      this.mRouteTracker = routeTracker;
      this.mTrackingStatus = trackingStatus;
    }

    /**
     * Get the current tracking status for this event.
     *
     * @return The current tracking status for this event.
     */
    public TrackingStatus getTrackingStatus() {
      return mTrackingStatus;
    }

    /**
     * Get the RouteTracker that is the source of this event.
     *
     * @return The RouteTracker that is the source of this event.
     */
    @Override
    public RouteTracker getSource() {
      // Overridden to return the typed field, so callers need no cast.
      return mRouteTracker;
    }
  }

  /**
   * Listener class for TrackingStatusChangedEvent events.
   */
  public static interface TrackingStatusChangedListener {

    /**
     * The Method to be implemented by users of TrackingStatusChangedListener.
     *
     * @param event The event object of the fired event.
     */
    public abstract void onTrackingStatusChanged(TrackingStatusChangedEvent event);
  }

  /**
   * SpeechEngineReadyEvent is an event notifying users of the RouteTracker that they can check the availability of a
   * speech engine for voice guidance.
   */
  public static final class SpeechEngineReadyEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    private final RouteTracker mRouteTracker;
    private final CoreElementReference mReadyStatusReference;

    /**
     * Creates an instance of the event.
     *
     * @param routeTracker           The RouteTracker object that fires this event.
     * @param readyStatusReference   The readiness status for speech engine.
     */
    SpeechEngineReadyEvent(RouteTracker routeTracker, CoreElementReference readyStatusReference) {
      // Package-private. Only this class creates these events, always with the reference passed in
      // by the core callback.
      super(routeTracker);
      this.mRouteTracker = routeTracker;
      this.mReadyStatusReference = readyStatusReference;
    }

    /**
     * Returns the availability of a speech engine for voice guidance.
     */
    public boolean getReadyStatus() {
      // Reads the core reference on every call rather than a value captured when the event was
      // created. It therefore sees writes made by earlier listeners.
      return mReadyStatusReference.getValue().getBool();
    }

    /**
     * Set the availability of a speech engine for voice guidance.
     *
     * @param readyStatus the availability to set
     */
    public void setReadyStatus(boolean readyStatus) {
      // Writes through to the shared core reference. The new value is seen by later listeners and
      // by the core tracker.
      mReadyStatusReference.setValue(CoreElement.fromBool(readyStatus));
    }

    /**
     * Get the RouteTracker that is the source of this event.
     *
     * @return The RouteTracker that is the source of this event.
     */
    @Override
    public RouteTracker getSource() {
      return mRouteTracker;
    }
  }

  /**
   * Listener class for SpeechEngineReadyEvent.
   */
  public static interface SpeechEngineReadyListener {

    /**
     * The Method to be implemented by users of SpeechEngineReadyListener
     *
     * @param event The event that is fired
     */
    public abstract void onSpeechEngineReady(SpeechEngineReadyEvent event);
  }

  /**
   * RerouteStartedEvent represents events that occur when rerouting has begun.
   */
  public static final class RerouteStartedEvent extends EventObject {
    private static final long serialVersionUID = 1L;
    private final RouteTracker mRouteTracker;

    /**
     * Creates an instance of the event.
     *
     * @param routeTracker The RouteTracker source of this event
     */
    public RerouteStartedEvent(RouteTracker routeTracker) {
      super(routeTracker);
      this.mRouteTracker = routeTracker;
    }

    /**
     * Get the RouteTracker source of this event.
     *
     * @return the RouteTracker source of this event.
     */
    @Override
    public RouteTracker getSource() {
      return mRouteTracker;
    }
  }

  /**
   * Listener class for RerouteStartedEvent events.
   */
  public static interface RerouteStartedListener {
    /**
     * The method to be implemented by users of RerouteStartedListener.
     *
     * @param event The RerouteStartedEvent that is fired.
     */
    public abstract void onRerouteStarted(RerouteStartedEvent event);
  }

  /**
   * RerouteCompletedEvent represents events that occur when a route tracker reports that rerouting has completed.
   */
  public static final class RerouteCompletedEvent extends EventObject {
    private static final long serialVersionUID = 1L;
    private final RouteTracker mRouteTracker;
    private final TrackingStatus mTrackingStatus;
    private final ArcGISRuntimeException mError;

    /**
     * Creates an instance of the event.
     *
     * @param routeTracker   The RouteTracker source of this event.
     * @param trackingStatus the tracking status
     * @param error          the error
     */
    public RerouteCompletedEvent(RouteTracker routeTracker, TrackingStatus trackingStatus, ArcGISRuntimeException error) {
      // Source, status and error are stored exactly as passed, with no conversion or checks here.
      super(routeTracker);
      this.mRouteTracker = routeTracker;
      this.mTrackingStatus = trackingStatus;
      this.mError = error;
    }

    /**
     * The error that occurred during rerouting, if any.
     *
     * @return the error
     */
    public ArcGISRuntimeException getError() {
      return mError;
    }

    /**
     * The tracking status after rerouting.
     *
     * @return an {@link TrackingStatus} which represents the tracking status.
     */
    public TrackingStatus getTrackingStatus() {
      return mTrackingStatus;
    }

    /**
     * Get the RouteTracker source of this event.
     *
     * @return the RouteTracker source of this event.
     */
    @Override
    public RouteTracker getSource() {
      return mRouteTracker;
    }
  }

  /**
   * Listener class for RerouteCompletedEvent events.
   */
  public static interface RerouteCompletedListener {
    /**
     * The method to be implemented by users of RerouteCompletedListener.
     *
     * @param event The RerouteCompletedEvent that is fired.
     */
    public abstract void onRerouteCompleted(RerouteCompletedEvent event);
  }

  /**
   * Event class for Voice Guidance events.
   */
  public static final class NewVoiceGuidanceEvent extends EventObject {
    private static final long serialVersionUID = 1L;
    private final VoiceGuidance mVoiceGuidance;

    private final RouteTracker mSource;

    /**
     * Creates an instance of the event.
     *
     * @param routeTracker  The RouteTracker source of this event.
     * @param voiceGuidance The {@link VoiceGuidance} generated.
     */
    public NewVoiceGuidanceEvent(RouteTracker routeTracker, VoiceGuidance voiceGuidance) {
      super(routeTracker);
      this.mSource = routeTracker;
      this.mVoiceGuidance = voiceGuidance;
    }

    /**
     * Gets the {@link VoiceGuidance} that causes this event.
     *
     * @return a {@link VoiceGuidance} object
     */
    public VoiceGuidance getVoiceGuidance() {
      return mVoiceGuidance;
    }

    /**
     * @return the source of this event.
     */
    @Override
    public RouteTracker getSource() {
      return mSource;
    }
  }

  /**
   * Listener class for NewVoiceGuidanceEvent events.
   */
  public static interface NewVoiceGuidanceListener {
    /**
     * The method to be implemented by users of NewVoiceGuidanceListener.
     *
     * @param event The NewVoiceGuidanceEvent that is fired.
     */
    public abstract void onNewVoiceGuidance(NewVoiceGuidanceEvent event);
  }

  // *************************************************************************
  // *****        This section contains private helper classes.           ****
  // *************************************************************************
  private static class TrackingStatusChangedRunner {
    /**
     * Each runner pairs one listener with the thread that registered it. The other three runner
     * classes follow the same pattern.
     */
    private final TrackingStatusChangedListener mListener;
    /**
     * Null when the runner was created off the main thread. Events are then always delivered
     * directly on the callback thread.
     */
    private Handler mHandler;

    public TrackingStatusChangedRunner(TrackingStatusChangedListener listener) {
      this.mListener = listener;
      if (ThreadUtil.isMainThread()) {
        // Created only on the main thread, so this Handler is bound to the main Looper.
        this.mHandler = new Handler();
      }
    }

    public TrackingStatusChangedListener getListener() {
      return this.mListener;
    }

    public void dispatchEvent(final TrackingStatusChangedEvent event) {
      // Posts only when a Handler exists and the event arrives off the main thread. Otherwise the
      // call is made directly and synchronously. Posted events run later, so they may reach the
      // listener after the core tracker has moved on.
      if (mHandler != null && !ThreadUtil.isMainThread()) {
        mHandler.post(() -> mListener.onTrackingStatusChanged(event));
      } else {
        mListener.onTrackingStatusChanged(event);
      }
    }
  }

  /**
   * Same pattern as TrackingStatusChangedRunner: a main-thread registration gets events posted
   * back to the main thread.
   */
  private static class RerouteStartedRunner {
    private final RerouteStartedListener mListener;
    private Handler mHandler;

    public RerouteStartedRunner(RerouteStartedListener listener) {
      this.mListener = listener;
      if (ThreadUtil.isMainThread()) {
        this.mHandler = new Handler();
      }
    }

    public RerouteStartedListener getListener() {
      return this.mListener;
    }

    public void dispatchEvent(final RerouteStartedEvent event) {
      if (mHandler != null && !ThreadUtil.isMainThread()) {
        mHandler.post(() -> mListener.onRerouteStarted(event));
      } else {
        mListener.onRerouteStarted(event);
      }
    }
  }

  /**
   * Same pattern as TrackingStatusChangedRunner, applied to reroute-completed events.
   */
  private static class RerouteCompletedRunner {
    private final RerouteCompletedListener mListener;
    private Handler mHandler;

    public RerouteCompletedRunner(RerouteCompletedListener listener) {
      this.mListener = listener;
      if (ThreadUtil.isMainThread()) {
        this.mHandler = new Handler();
      }
    }

    public RerouteCompletedListener getListener() {
      return this.mListener;
    }

    public void dispatchEvent(final RerouteCompletedEvent event) {
      if (mHandler != null && !ThreadUtil.isMainThread()) {
        mHandler.post(() -> mListener.onRerouteCompleted(event));
      } else {
        mListener.onRerouteCompleted(event);
      }
    }
  }

  /**
   * Same pattern as TrackingStatusChangedRunner, applied to voice guidance events.
   */
  private static class NewVoiceGuidanceRunner {
    private final NewVoiceGuidanceListener mListener;
    private Handler mHandler;

    public NewVoiceGuidanceRunner(NewVoiceGuidanceListener l) {
      this.mListener = l;
      if (ThreadUtil.isMainThread()) {
        this.mHandler = new Handler();
      }
    }

    public NewVoiceGuidanceListener getListener() {
      return this.mListener;
    }

    public void dispatchEvent(final NewVoiceGuidanceEvent event) {
      if (mHandler != null && !ThreadUtil.isMainThread()) {
        mHandler.post(() -> mListener.onNewVoiceGuidance(event));
      } else {
        mListener.onNewVoiceGuidance(event);
      }
    }
  }

}
