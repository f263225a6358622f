/*
 * Describes the navigation action from the map element details view to the report details view as
 * a NavDirections object with an optional "screen" argument. Callers get it from the static
 * factory, may call setScreen, and hand it to the navigation library, which reads getActionId and
 * getArguments. If no screen was set, getArguments supplies Screen.REPORT_DETAILS. Equality and
 * hashing combine the screen with the action id.
 */
package com.esri.responder.eleven.screen.map.mapDependant.mapElementDetails;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.esri.responder.eleven.R;
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen;

import java.io.Serializable;
import java.util.HashMap;

public class MapElementDetailsViewDirections {
  /**
   * Private constructor: this outer class exists only for its static factory.
   */
  private MapElementDetailsViewDirections() {
  }

  @NonNull
  public static ActionMapElementDetailsViewToReportDetailsView actionMapElementDetailsViewToReportDetailsView(
      ) {
    // Returns an action with an empty map; the target's default screen is applied only in
    // getArguments.
    return new ActionMapElementDetailsViewToReportDetailsView();
  }

  public static class ActionMapElementDetailsViewToReportDetailsView implements NavDirections {
    /**
     * Contains "screen" only once setScreen has been called.
     */
    private final HashMap arguments = new HashMap();

    private ActionMapElementDetailsViewToReportDetailsView() {
    }

    @NonNull
    public ActionMapElementDetailsViewToReportDetailsView setScreen(@NonNull Screen screen) {
      // Rejecting null here keeps the map free of null screens set through this method.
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
        // A Parcelable Screen is written with putParcelable ahead of the Serializable branch.
        if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
          __result.putParcelable("screen", (Parcelable) Parcelable.class.cast(screen));
        } else if (Serializable.class.isAssignableFrom(Screen.class)) {
          __result.putSerializable("screen", (Serializable) Serializable.class.cast(screen));
        } else {
          throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // Fresh action: getArguments puts Screen.REPORT_DETAILS under "screen", while getScreen()
        // still returns null.
        __result.putSerializable("screen", Screen.REPORT_DETAILS);
      }
      return __result;
    }

    @NonNull
    public Screen getScreen() {
      // Reports only an explicitly set screen, never the default that getArguments writes.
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
      ActionMapElementDetailsViewToReportDetailsView that = (ActionMapElementDetailsViewToReportDetailsView) object;
      if (arguments.containsKey("screen") != that.arguments.containsKey("screen")) {
        return false;
      }
      if (getScreen() != null ? !getScreen().equals(that.getScreen()) : that.getScreen() != null) {
        return false;
      }
      // The action id is one constant for this class, so two instances of it never differ here.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getScreen() != null ? getScreen().hashCode() : 0);
      // Combines both parts: result = 31 * (31 + screenHash) + actionId, where screenHash is 0
      // when no screen is set.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionMapElementDetailsViewToReportDetailsView(actionId=" + getActionId() + "){"
          + "screen=" + getScreen()
          + "}";
    }

    @Override
    public int getActionId() {
      // Action id from the app's R resources; the navigation library uses it to resolve the
      // destination for this object.
      return R.id.action_mapElementDetailsView_to_reportDetailsView;
    }
  }
}
