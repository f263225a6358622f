package com.esri.arcgisruntime.ogc.kml;


import com.esri.arcgisruntime.impl.util.Preconditions;import android.content.Context;

import com.esri.arcgisruntime.support.kml.tour.KmlTourControllerImpl;
import com.esri.arcgisruntime.support.kml.tour.TourSource;
/**
 * The KmlTourController is used to control the playback of a Tour.
 */
public final class KmlTourController {

  /**
   * Holds the application context, never the one passed in.
   */
  private final Context mContext;

  /**
   * This runs before the constructor body, so mContext is still null here. Loading must not be
   * triggered while the impl is being constructed. The override sends loads back to this class so
   * that the TourSource gets the stored context.
   */
  private final KmlTourControllerImpl mKmlTourControllerImpl = new KmlTourControllerImpl(KmlTourController.this) {
    @Override
    protected void loadTour(String path) {
      KmlTourController.this.loadTour(path);
    }
  };

  public KmlTourController(Context context) {
    // A null context is rejected with a named argument, instead of an anonymous
    // NullPointerException from getApplicationContext.
    Preconditions.checkNotNull(context, "context");
    // The application context is kept so the controller does not hold an Activity beyond its
    // lifetime.
    mContext = context.getApplicationContext();
  }

  /**
   * Adds a listener to be notified of current position changes.
   * @param kmlTourCurrentPositionChangedListener the listener to add.
   */
  public void addCurrentPositionChangedListener(KmlTourCurrentPositionChangedListener
      kmlTourCurrentPositionChangedListener) {
    mKmlTourControllerImpl.addCurrentPositionChangedListener(kmlTourCurrentPositionChangedListener);
  }

  /**
   * Adds a listener to be notified of Tour total duration changes.
   * @param kmlTourTotalDurationChangedListener the listener to add.
   */
  public void addTotalDurationChangedListener(KmlTourTotalDurationChangedListener
      kmlTourTotalDurationChangedListener) {
    mKmlTourControllerImpl.addTotalDurationChangedListener(kmlTourTotalDurationChangedListener);
  }

  /**
   * Gets the current position of the Tour being played.
   * @return the current position.
   */
  public double getCurrentPosition() {
    // All playback state lives in the impl. This class only forwards calls to it.
    return mKmlTourControllerImpl.getCurrentPosition();
  }

  /**
   * Gets the total duration of the Tour being played.
   * @return the total duration of the Tour being played.
   */
  public double getTotalDuration() {
    return mKmlTourControllerImpl.getTotalDuration();
  }

  /**
   * Gets the Tour.
   * @return the Tour currently attached to the KmlTourController.
   */
  public KmlTour getTour() {
    return mKmlTourControllerImpl.getTour();
  }

  /**
   * Pauses Tour playback.
   */
  public void pause() {
    mKmlTourControllerImpl.pause();
  }

  /**
   * Plays the Tour.
   */
  public void play() {
    mKmlTourControllerImpl.play();
  }

  /**
   * Removes a listener from being notified of current position changes.
   * @param kmlTourCurrentPositionChangedListener the listener to remove.
   * @return true if the listener was removed.
   */
  public boolean removeCurrentChangedListener(KmlTourCurrentPositionChangedListener
      kmlTourCurrentPositionChangedListener) {
    return mKmlTourControllerImpl.removeCurrentChangedListener(kmlTourCurrentPositionChangedListener);
  }

  /**
   * Removes a listener from being notified of Tour total duration changes.
   * @param kmlTourTotalDurationChangedListener the listener to remove.
   * @return true if the listener was removed.
   */
  public boolean removeTotalDurationChangedListener(KmlTourTotalDurationChangedListener
      kmlTourTotalDurationChangedListener) {
    return mKmlTourControllerImpl.removeTotalDurationChangedListener(kmlTourTotalDurationChangedListener);
  }

  /**
   * Resets the Tour.
   */
  public void reset() {
    mKmlTourControllerImpl.reset();
  }

  /**
   * Sets the Tour to be controlled.
   * @param kmlTour the Tour to be controlled.
   */
  public void setTour(KmlTour kmlTour) {
    mKmlTourControllerImpl.setTour(kmlTour);
  }

  // Creates a tour source for the given path and hands it to the controller.
  private void loadTour(String tourPath) {
    // Each load creates a fresh TourSource. The source and its tour are passed together, so the
    // impl never holds one without the other.
    TourSource tourSource = new TourSource(mContext, tourPath);
    mKmlTourControllerImpl.setTourSource(tourSource, tourSource.getTour());
  }
}
