package com.esri.arcgisruntime.mapping.view;

import java.util.EventObject;

/**
 * Event object describing a navigation state change of a {@link GeoView}.
 *
 * @see GeoView
 * @see NavigationChangedListener
 */
public final class NavigationChangedEvent extends EventObject {

  private static final long serialVersionUID = 1L;
  /**
   * Kept apart from the EventObject source so getSource() can return a GeoView without a cast.
   */
  private final GeoView mGeoView;
  private final boolean mIsNavigating;

  /**
   * Initializes an instance of NavigationChangedEvent with the GeoView on which the event is raised, and a boolean
   * value that indicates whether the user is currently navigating content.
   *
   * @param navigating {@code true} indicating that the user is currently navigating content, otherwise {@code false}
   * @param geoView    the GeoView on which the navigation event is raised.
   */
  public NavigationChangedEvent(GeoView geoView, boolean navigating) {
    super(geoView);
    this.mGeoView = geoView;
    this.mIsNavigating = navigating;
  }

  /**
   * Gets whether the user is currently navigating content.
   *
   * @return {@code true} if the user is currently navigating content, otherwise {@code false}
   */
  public boolean isNavigating() {
    return this.mIsNavigating;
  }

  /**
   * Gets the GeoView on which the event is raised.
   *
   * @return the GeoView on which the event is raised
   */
  @Override
  public GeoView getSource() {
    // A covariant override. It returns the same object that was passed to the superclass as the
    // source.
    return this.mGeoView;
  }
}
