package com.esri.arcgisruntime.geoanalysis;

import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.event.listener.ListenerRunner;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.UnitSystem;
import com.esri.arcgisruntime.geometry.Distance;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.internal.jni.CoreDistance;
import com.esri.arcgisruntime.internal.jni.CoreLocationDistanceMeasurement;
import com.esri.arcgisruntime.internal.jni.CoreMeasurementChangedCallback;

import java.util.EventListener;
import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Analysis data object that represents the distance between 2 locations represented by map points.
 */
public final class LocationDistanceMeasurement extends Analysis {
  /**
   * The listener interface for receiving <code>MeasurementChanged</code> events on a <code>LocationDistanceMeasurement</code>.
   */
  public interface MeasurementChangedListener extends EventListener {

    /**
     * Called when the measurement is updated with new values.
     *
     * @param event the event that occurred
     */
    void measurementChanged(MeasurementChangedEvent event);
  }

  /**
   * A <code>MeasurementChangedEvent</code> is fired when the measurement is changed the attributes of the measurement are updated.
   */
  public final static class MeasurementChangedEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final Distance mDirectDistance;
    private final Distance mHorizontalDistance;
    private final Distance mVerticalDistance;

    /**
     * Gets the distance directly between two points.
     *
     * @return the distance directly between two points
     */
    public Distance getDirectDistance() {
      return mDirectDistance;
    }

    /**
     * Gets the horizontal distance between two points.
     *
     * @return the horizontal distance between two points
     */
    public Distance getHorizontalDistance() {
      return mHorizontalDistance;
    }

    /**
     * Gets the vertical distance between two points.
     *
     * @return the vertical distance between two points
     */
    public Distance getVerticalDistance() {
      return mVerticalDistance;
    }

    /**
     * Private, so these events are only created by this class's change callback.
     */
    private MeasurementChangedEvent(LocationDistanceMeasurement measurement, Distance directDistance,
        Distance horizontalDistance, Distance verticalDistance) {

      super(measurement);

      mDirectDistance = directDistance;
      mHorizontalDistance = horizontalDistance;
      mVerticalDistance = verticalDistance;
    }

    /**
     * The cast holds because the only constructor takes a LocationDistanceMeasurement as its
     * source.
     */
    @Override
    public LocationDistanceMeasurement getSource() {
      return (LocationDistanceMeasurement) super.getSource();
    }
  }

  private final CoreLocationDistanceMeasurement mCoreLocationDistanceMeasurement;

  /**
   * A CopyOnWriteArrayList lets listeners be added or removed during delivery. A dispatch loop
   * walks the snapshot it started with.
   */
  private final List<ListenerRunner<MeasurementChangedListener, MeasurementChangedEvent>> mMeasurementChangedRunners =
      new CopyOnWriteArrayList<ListenerRunner<MeasurementChangedListener, MeasurementChangedEvent>>();

  private Point mEndLocation;

  private Point mStartLocation;
  /**
   * Constructs a <code>LocationDistanceMeasurement</code> object.
   *
   * @param startLocation the location which the distances will be measured from
   * @param endLocation   the location which the distances will be measured to
   * @throws NullPointerException if StartLocation is null, EndLocation is null
   */
  public LocationDistanceMeasurement(Point startLocation, Point endLocation) {
    // The private constructor registers the change callback. The points are stored only after it
    // returns, because this(...) must come first.
    this(createCoreLocationDistanceMeasurement(startLocation, endLocation));

    mStartLocation = startLocation;
    mEndLocation = endLocation;
  }

  /**
   * Creates a <code>LocationDistanceMeasurement</code> from the internal runtime representation of <code>locationDistanceMeasurement</code>.
   *
   * @param locationDistanceMeasurement the internal runtime object
   * @return the <code>LocationDistanceMeasurement</code>
   */
  public static LocationDistanceMeasurement createFromInternal(CoreLocationDistanceMeasurement locationDistanceMeasurement) {
    if (locationDistanceMeasurement == null) {
      return null;
    }
    LocationDistanceMeasurement measurement = new LocationDistanceMeasurement(locationDistanceMeasurement);
    measurement.mStartLocation = Point.createFromInternal(locationDistanceMeasurement.getStartLocation());
    measurement.mEndLocation = Point.createFromInternal(locationDistanceMeasurement.getEndLocation());
    return measurement;
  }

  /**
   * Adds a measurement changed listener. When the measurement is changed, the listener will be called with a
   * MeasurementChangedEvent. If the measurement was changed before the listener was added, an event will not be fired.
   *
   * @param listener measurement changed listener
   * @throws NullPointerException if <code>listener</code> is <code>null</code>.
   */
  public void addMeasurementChangedListener(MeasurementChangedListener listener) {

    // A null listener is rejected here. Otherwise it would fail only when the first event is
    // delivered.
    Preconditions.checkNotNull(listener, "listener");

    mMeasurementChangedRunners
        .add(new ListenerRunner<MeasurementChangedListener, MeasurementChangedEvent>(listener) {
          @Override
          protected void handle(MeasurementChangedEvent event) {
            listener.measurementChanged(event);
          }
        });
  }

  /**
   * Gets the distance directly between two points.
   *
   * @return the distance directly between two points
   */
  public Distance getDirectDistance() {
    // Each call builds a new Distance from the native object's current value. Distances are not
    // cached.
    return Distance.createFromInternal(mCoreLocationDistanceMeasurement.getDirectDistance());
  }

  /**
   * Gets a <code>Point</code> representing the location where the measurement ends.
   *
   * @return a <code>Point</code> representing the location where the measurement ends
   */
  public Point getEndLocation() {
    return mEndLocation;
  }

  /**
   * Gets the horizontal distance between two points.
   *
   * @return the horizontal distance between two points
   */
  public Distance getHorizontalDistance() {
    return Distance.createFromInternal(mCoreLocationDistanceMeasurement.getHorizontalDistance());
  }

  /**
   * Gets a <code>Point</code> representing the location where the measurement starts.
   *
   * @return a <code>Point</code> representing the location where the measurement starts
   */
  public Point getStartLocation() {
    return mStartLocation;
  }

  /**
   * Gets the {@code UnitSystem} of the <code>LocationDistanceMeasurement</code>. Used to specify which unit system will be used
   * for measurement calculations (Metric or Imperial).
   *
   * @return the unit system to use to calculate distances
   */
  public UnitSystem getUnitSystem() {
    // The unit system is not cached. It is read from the native object on every call.
    return CoreConverter.convert(mCoreLocationDistanceMeasurement.getUnitSystem());
  }

  /**
   * Gets the vertical distance between two points.
   *
   * @return the vertical distance between two points
   */
  public Distance getVerticalDistance() {
    return Distance.createFromInternal(mCoreLocationDistanceMeasurement.getVerticalDistance());
  }

  /**
   * Removes a measurement-changed listener listening for measurement change events.
   *
   * @param listener measurement-changed listener
   * @return true if the listener was removed
   */
  public boolean removeMeasurementChangedListener(MeasurementChangedListener listener) {
    // Removal takes the listener the caller added, because the wrapper objects never leave this
    // class.
    return ListenerRunner.remove(mMeasurementChangedRunners, listener);
  }

  /**
   * Sets a <code>Point</code> representing the location where the measurement ends.
   *
   * @param endLocation a location Point used as the measurement ends
   * @throws NullPointerException     if <code>endLocation</code> is <code>null</code>
   */
  public void setEndLocation(Point endLocation) {

    // The check comes first, so a null leaves both the stored point and the native object
    // unchanged.
    Preconditions.checkNotNull(endLocation, "endLocation");

    mEndLocation = endLocation;

    // The caller's Point is kept for getEndLocation, and its internal form is handed to the native
    // object.
    this.mCoreLocationDistanceMeasurement.setEndLocation(endLocation.getInternal());
  }

  /**
   * Sets a <code>Point</code> representing the location where the measurement starts.
   *
   * @param startLocation a location Point used as the measurement starts
   * @throws NullPointerException     if <code>startLocation</code> is <code>null</code>
   */
  public void setStartLocation(Point startLocation) {

    Preconditions.checkNotNull(startLocation, "startLocation");

    // The caller's Point is kept for getStartLocation. This assignment happens only after the null
    // check has passed.
    mStartLocation = startLocation;

    this.mCoreLocationDistanceMeasurement.setStartLocation(startLocation.getInternal());
  }

  /**
   * Sets the {@code UnitSystem} of the <code>LocationDistanceMeasurement</code>. Used to specify which unit system will be used
   * for measurement calculations (Metric or Imperial).
   *
   * @param unitSystem the unit system to use to calculate distances
   * @throws NullPointerException if <code>unitSystem</code> is <code>null</code>
   */
  public void setUnitSystem(UnitSystem unitSystem) {

    Preconditions.checkNotNull(unitSystem, "unitSystem");

    // The native object is reached only after the null check has passed.
    mCoreLocationDistanceMeasurement.setUnitSystem(CoreConverter.convert(unitSystem));
  }

  private static CoreLocationDistanceMeasurement createCoreLocationDistanceMeasurement(Point startLocation,
      Point endLocation) {

    // Both points are checked before the native object is created.
    Preconditions.checkNotNull(startLocation, "startLocation");
    Preconditions.checkNotNull(endLocation, "endLocation");

    return new CoreLocationDistanceMeasurement(startLocation.getInternal(),
        endLocation.getInternal());
  }

  /**
   * Gets the internal implementation of this <code>LocationDistanceMeasurement</code>.
   *
   * @return the internal implementation
   */
  @Override
  public CoreLocationDistanceMeasurement getInternal() {
    return mCoreLocationDistanceMeasurement;
  }

  private LocationDistanceMeasurement(CoreLocationDistanceMeasurement coreLocationDistanceMeasurement) {
    super(coreLocationDistanceMeasurement);

    mCoreLocationDistanceMeasurement = coreLocationDistanceMeasurement;

    // The callback field is already set here, because instance field initializers run before the
    // constructor body.
    mCoreLocationDistanceMeasurement.setMeasurementChangedCallback(mCoreMeasurementChangedCallback);
  }

  private final CoreMeasurementChangedCallback mCoreMeasurementChangedCallback = new CoreMeasurementChangedCallback() {
    @Override
    public void a(CoreDistance directDistance, CoreDistance horizontalDistance, CoreDistance verticalDistance) {
      // With no listeners, the three native distances are not converted. Otherwise they are
      // converted once and the event is shared by all listeners.
      if (!mMeasurementChangedRunners.isEmpty()) {
        MeasurementChangedEvent event = new MeasurementChangedEvent(LocationDistanceMeasurement.this, Distance.createFromInternal(directDistance),
            Distance.createFromInternal(horizontalDistance), Distance.createFromInternal(verticalDistance));
        for (ListenerRunner<MeasurementChangedListener, MeasurementChangedEvent> runner : mMeasurementChangedRunners) {
          runner.run(event);
        }
      }
    }
  };
}
