/*
 * Describes one navigation action, from the layers tool view to the report details view, as a
 * NavDirections object with an optional "screen" argument. Callers take it from the static factory
 * and may call setScreen; the navigation library then reads getActionId and getArguments. When no
 * screen was set, getArguments supplies Screen.REPORT_DETAILS. Equality and hashing cover both the
 * screen and the action id.
 */
package com.esri.responder.eleven.screen.map.mapDependant.layersTool;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.esri.responder.eleven.R;
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen;

import java.io.Serializable;
import java.util.HashMap;

public class LayersToolViewDirections {
  /**
   * Private constructor: the outer class only hosts the static factory.
   */
  private LayersToolViewDirections() {
  }

  @NonNull
  public static ActionLayersToolViewToReportDetailsView actionLayersToolViewToReportDetailsView(
      ) {
    // Starts with an empty argument map; setScreen is optional because getArguments fills in the
    // default.
    return new ActionLayersToolViewToReportDetailsView();
  }

  public static class ActionLayersToolViewToReportDetailsView implements NavDirections {
    /**
     * Holds "screen" only after setScreen has been called.
     */
    private final HashMap arguments = new HashMap();

    private ActionLayersToolViewToReportDetailsView() {
    }

    @NonNull
    public ActionLayersToolViewToReportDetailsView setScreen(@NonNull Screen screen) {
      // Null is rejected at run time, so the map never stores a null screen through this setter.
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("screen", screen);
      return this;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("screen")) {
        Screen screen = (Screen) arguments.get("screen");
        // A Parcelable Screen takes precedence over Serializable when picking the Bundle put
        // method.
        if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
          __result.putParcelable("screen", (Parcelable) Parcelable.class.cast(screen));
        } else if (Serializable.class.isAssignableFrom(Screen.class)) {
          __result.putSerializable("screen", (Serializable) Serializable.class.cast(screen));
        } else {
          throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // Default for this destination: calling getArguments on a fresh action gives a bundle
        // whose "screen" is Screen.REPORT_DETAILS, while getScreen() on the same action still
        // returns null.
        __result.putSerializable("screen", Screen.REPORT_DETAILS);
      }
      return __result;
    }

    @NonNull
    public Screen getScreen() {
      // Returns null unless setScreen was called; it does not report the default used by
      // getArguments.
      return (Screen) arguments.get("screen");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionLayersToolViewToReportDetailsView that = (ActionLayersToolViewToReportDetailsView) object;
      if (arguments.containsKey("screen") != that.arguments.containsKey("screen")) {
        return false;
      }
      if (getScreen() != null ? !getScreen().equals(that.getScreen()) : that.getScreen() != null) {
        return false;
      }
      // getActionId returns the same constant for every instance of this class, so for two
      // instances of it this check always passes.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getScreen() != null ? getScreen().hashCode() : 0);
      // Folds the action id in after the screen: result = 31 * (31 + screenHash) + actionId, with
      // screenHash 0 when unset.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionLayersToolViewToReportDetailsView(actionId=" + getActionId() + "){"
          + "screen=" + getScreen()
          + "}";
    }

    @Override
    public int getActionId() {
      // Action id from the app's R resources, which the navigation library uses to look up the
      // destination when navigating with this object.
      return R.id.action_layersToolView_to_reportDetailsView;
    }
  }
}
