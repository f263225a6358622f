/*
 * Keeps the core tour controller, its three callbacks and the listener lists together for the life
 * of one public controller. The core's position and duration callbacks each build one event with
 * the owner as source and hand it to every registered runner. A subclass supplies sounds through
 * loadTour and setTourSource. The tour sources collected meanwhile are released and dropped
 * whenever a new tour is set.
 */
package com.esri.arcgisruntime.support.kml.tour;

import com.esri.arcgisruntime.impl.event.listener.ListenerRunner;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreKMLAudioPlayer;
import com.esri.arcgisruntime.internal.jni.CoreKMLTourController;
import com.esri.arcgisruntime.internal.jni.CreateAudioPlayerListener;
import com.esri.arcgisruntime.internal.jni.CurrentPositionChangedListener;
import com.esri.arcgisruntime.internal.jni.TotalDurationChangedListener;
import com.esri.arcgisruntime.ogc.kml.KmlTour;
import com.esri.arcgisruntime.ogc.kml.KmlTourController;
import com.esri.arcgisruntime.ogc.kml.KmlTourCurrentPositionChangedEvent;
import com.esri.arcgisruntime.ogc.kml.KmlTourCurrentPositionChangedListener;
import com.esri.arcgisruntime.ogc.kml.KmlTourTotalDurationChangedEvent;
import com.esri.arcgisruntime.ogc.kml.KmlTourTotalDurationChangedListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The engine side of a KmlTourController: plays the tour through the core tour controller and tells the
 * controller's listeners of position and duration changes. When the tour reaches a sound cue the core asks for an
 * audio player; loadTour(path) then makes a TourSource for that sound and hands it back through setTourSource.
 */
public abstract class KmlTourControllerImpl {

  /**
   * The public controller, used as the source of every event sent to listeners.
   */
  private final KmlTourController mOwner;
  private final CoreKMLTourController mCoreKmlTourController = new CoreKMLTourController();
  /**
   * Copy-on-write lists let listeners be added or removed while an event is being dispatched. Each
   * dispatch iterates a snapshot, so a change made during dispatch takes effect from the next
   * event.
   */
  private final List<ListenerRunner<KmlTourCurrentPositionChangedListener, KmlTourCurrentPositionChangedEvent>>
      mCurrentPositionListeners = new CopyOnWriteArrayList<>();
  private final List<ListenerRunner<KmlTourTotalDurationChangedListener, KmlTourTotalDurationChangedEvent>>
      mTotalDurationListeners = new CopyOnWriteArrayList<>();
  private KmlTour mTour;
  // The sources stay referenced while the tour may still play them (the core holds its callbacks weakly).
  private final List<TourSource> mTourSources = new CopyOnWriteArrayList<>();

  // Held in fields: the core controller keeps only weak references to its listeners.
  private final CurrentPositionChangedListener mCurrentPositionChangedListener = position -> {
    // One event object is shared by all runners for a single position change.
    KmlTourCurrentPositionChangedEvent event = new KmlTourCurrentPositionChangedEvent(getOwner(), position);
    for (ListenerRunner<KmlTourCurrentPositionChangedListener, KmlTourCurrentPositionChangedEvent> runner
        : mCurrentPositionListeners) {
      runner.run(event);
    }
  };
  private final TotalDurationChangedListener mTotalDurationChangedListener = duration -> {
    KmlTourTotalDurationChangedEvent event = new KmlTourTotalDurationChangedEvent(getOwner(), duration);
    for (ListenerRunner<KmlTourTotalDurationChangedListener, KmlTourTotalDurationChangedEvent> runner
        : mTotalDurationListeners) {
      runner.run(event);
    }
  };
  /**
   * A method reference bound to this instance, so the core's request for an audio player reaches
   * the subclass's loadTour.
   */
  private final CreateAudioPlayerListener mCreateAudioPlayerListener = this::loadTour;

  protected KmlTourControllerImpl(KmlTourController owner) {
    mOwner = owner;
    // The callbacks are registered once here and never replaced, so one core controller serves
    // every tour set later.
    mCoreKmlTourController.setCurrentPositionChangedListener(mCurrentPositionChangedListener);
    mCoreKmlTourController.setTotalDurationChangedListener(mTotalDurationChangedListener);
    mCoreKmlTourController.setCreateAudioPlayerListener(mCreateAudioPlayerListener);
  }

  /**
   * Makes the audio source for the sound at the path and hands it back through setTourSource.
   */
  protected abstract void loadTour(String path);

  private KmlTourController getOwner() {
    return mOwner;
  }

  /**
   * Registers the sound's core audio player with the core tour controller.
   */
  public void setTourSource(TourSource tourSource, CoreKMLAudioPlayer audioPlayer) {
    // Adding the source here is what lets the next setTour release it.
    mTourSources.add(tourSource);
    mCoreKmlTourController.registerAudioPlayer(audioPlayer);
  }

  public KmlTour getTour() {
    return mTour;
  }

  /**
   * Sets the tour to play (null clears it); the sources of the previous tour are released.
   */
  public void setTour(KmlTour tour) {
    // Sources are released before the core is given the new tour. Clearing the list then drops the
    // references, so released sources are neither held nor released again by a later setTour.
    mTour = tour;
    for (TourSource tourSource : mTourSources) {
      tourSource.release();
    }
    mTourSources.clear();
    mCoreKmlTourController.setTour(tour != null ? tour.getInternal() : null);
  }

  public double getCurrentPosition() {
    // Read straight from the core on each call; nothing is cached here.
    return mCoreKmlTourController.getCurrentPosition();
  }

  public double getTotalDuration() {
    return mCoreKmlTourController.getTotalDuration();
  }

  public void play() {
    // play, pause and reset forward straight to the core controller, with no state kept here.
    mCoreKmlTourController.play();
  }

  public void pause() {
    mCoreKmlTourController.pause();
  }

  public void reset() {
    mCoreKmlTourController.reset();
  }

  public void addCurrentPositionChangedListener(KmlTourCurrentPositionChangedListener listener) {
    Preconditions.checkNotNull(listener, "listener");
    // Each call wraps the listener in a new runner, so a listener added twice is notified twice
    // per change.
    mCurrentPositionListeners.add(
        new ListenerRunner<KmlTourCurrentPositionChangedListener, KmlTourCurrentPositionChangedEvent>(listener) {
          @Override
          protected void handle(KmlTourCurrentPositionChangedEvent event) {
            getListener().kmlTourCurrentPositionChanged(event);
          }
        });
  }

  public boolean removeCurrentChangedListener(KmlTourCurrentPositionChangedListener listener) {
    // Delegates to ListenerRunner.remove and returns its result as is.
    return ListenerRunner.remove(mCurrentPositionListeners, listener);
  }

  public void addTotalDurationChangedListener(KmlTourTotalDurationChangedListener listener) {
    Preconditions.checkNotNull(listener, "listener");
    // Wrapped the same way as position listeners: each duplicate gets its own runner and is
    // notified separately.
    mTotalDurationListeners.add(
        new ListenerRunner<KmlTourTotalDurationChangedListener, KmlTourTotalDurationChangedEvent>(listener) {
          @Override
          protected void handle(KmlTourTotalDurationChangedEvent event) {
            getListener().kmlTourTotalDurationChanged(event);
          }
        });
  }

  public boolean removeTotalDurationChangedListener(KmlTourTotalDurationChangedListener listener) {
    return ListenerRunner.remove(mTotalDurationListeners, listener);
  }
}
