package com.esri.arcgisruntime.ogc.kml;





import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.event.listener.ListenerRunner;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreKMLTour;
import com.esri.arcgisruntime.internal.jni.TourStatusChangedListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A tour specified in a KML file.
 */
public final class KmlTour extends KmlNode {

  /**
   * KmlTour objects are built only through WRAPPER_CACHE with this callback, never by calling the
   * constructor elsewhere.
   */
  private static final WrapperCache.WrapperCallback<CoreKMLTour, KmlTour> WRAPPER_CALLBACK = new WrapperCache
      .WrapperCallback<CoreKMLTour, KmlTour>() {
    @Override
    public KmlTour create(CoreKMLTour source) {
      return new KmlTour(source);
    }
  };

  private static final WrapperCache<CoreKMLTour, KmlTour> WRAPPER_CACHE = new WrapperCache<>(WRAPPER_CALLBACK);

  /**
   * A copy-on-write list lets listeners be added or removed while the core callback is iterating.
   * Each dispatch walks a snapshot, and no ConcurrentModificationException is thrown.
   */
  private final List<ListenerRunner<KmlTourStatusChangedListener,
      KmlTourStatusChangedEvent>> mStatusListenerRunners = new CopyOnWriteArrayList<>();

  private final TourStatusChangedListener mTourStatusChangedlistener = status -> {
    // The event is built only when at least one listener is registered. One event object is shared
    // by every listener.
    if (!mStatusListenerRunners.isEmpty()) {
      KmlTourStatusChangedEvent kmlTourStatusChangedEvent = new KmlTourStatusChangedEvent(KmlTour.this,
          CoreConverter.fromCoreTourStatus(status));
      for (ListenerRunner<KmlTourStatusChangedListener, KmlTourStatusChangedEvent> listenerRunner
          : mStatusListenerRunners) {
        listenerRunner.run(kmlTourStatusChangedEvent);
      }
    }

  };
  private final CoreKMLTour mCoreKmlTour;

  public static KmlTour createFromInternal(CoreKMLTour coreKMLTour) {
    return coreKMLTour != null ? WRAPPER_CACHE.get(coreKMLTour) : null;
  }

  /**
   * Adds a listener to be notified when the Tour status changes.
   */
  public void addStatusChangedListener(final KmlTourStatusChangedListener kmlTourStatusChangedListener) {
    // A null listener is rejected here. Otherwise its runner would fail later, on the first status
    // change.
    Preconditions.checkNotNull(kmlTourStatusChangedListener, "kmlTourStatusChangedListener");
    mStatusListenerRunners.add(new ListenerRunner<KmlTourStatusChangedListener,
        KmlTourStatusChangedEvent>(kmlTourStatusChangedListener) {
      @Override
      protected void handle(final KmlTourStatusChangedEvent event) {
        kmlTourStatusChangedListener.kmlTourStatusChanged(event);
      }
    });
  }

  @Override
  public CoreKMLTour getInternal() {
    return mCoreKmlTour;
  }

  /**
   * Gets the current status of the Tour.
   * @return the current status of the Tour.
   */
  public KmlTourStatus getTourStatus() {
    return CoreConverter.fromCoreTourStatus(mCoreKmlTour.getTourStatus());
  }

  /**
   * Removes a listener from being notified when the Tour status changes.
   * @return true if the listener was removed; false otherwise.
   */
  public boolean removeStatusChangedListener(final KmlTourStatusChangedListener kmlTourStatusChangedListener) {
    // The list holds runners, not listeners, so removal must go through ListenerRunner to match
    // the wrapped listener.
    return ListenerRunner
        .removeListener(mStatusListenerRunners, kmlTourStatusChangedListener);
  }

  private KmlTour(CoreKMLTour coreKMLTour) {
    super(coreKMLTour);
    mCoreKmlTour = coreKMLTour;
    // Field initializers run after super() and before this line, so the status listener is already
    // non-null when it is handed to the core tour.
    mCoreKmlTour.setTourStatusChangedListener(mTourStatusChangedlistener);
  }
}
