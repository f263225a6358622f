/*
 * Supplies the navigation action from the report tabs destination to the report details
 * destination. The static factory returns an action with an empty argument map, and setScreen can
 * optionally store a screen. The navigation framework reads getActionId and getArguments when it
 * performs the navigation. equals and hashCode combine the stored screen with the action id, and
 * toString shows both.
 */
package com.esri.responder.eleven.screen.report.reportTabs;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.esri.responder.eleven.R;
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen;

import java.io.Serializable;
import java.util.HashMap;

public class ReportTabsViewDirections {
  /**
   * Private, so the class is used only through its static factory.
   */
  private ReportTabsViewDirections() {
  }

  @NonNull
  public static ActionReportTabsViewToReportDetailsView actionReportTabsViewToReportDetailsView() {
    // Each call returns a fresh action, so a screen set on one action does not carry over to
    // another.
    return new ActionReportTabsViewToReportDetailsView();
  }

  /**
   * Action whose "screen" argument is a Screen. getArguments falls back to Screen.REPORT_DETAILS
   * when none was set.
   */
  public static class ActionReportTabsViewToReportDetailsView implements NavDirections {
    @NonNull
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionReportTabsViewToReportDetailsView() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionReportTabsViewToReportDetailsView setScreen(@NonNull Screen screen) {
      // @NonNull is not enforced at runtime, so null is rejected explicitly.
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      // A second call overwrites the first screen.
      this.arguments.put("screen", screen);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The fallback exists only in the bundle. getScreen keeps returning null for an action whose
      // screen was never set.
      if (this.arguments.containsKey("screen")) {
        Screen screen = (Screen) this.arguments.get("screen");
        // The branch depends on the Screen type and on whether the stored value is null. A
        // non-null value of a Serializable, non-Parcelable Screen goes through putSerializable.
        if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
          __result.putParcelable("screen", (Parcelable) Parcelable.class.cast(screen));
        } else if (Serializable.class.isAssignableFrom(Screen.class)) {
          __result.putSerializable("screen", (Serializable) Serializable.class.cast(screen));
        } else {
          throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        __result.putSerializable("screen", Screen.REPORT_DETAILS);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Screen getScreen() {
      return (Screen) this.arguments.get("screen");
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionReportTabsViewToReportDetailsView that = (ActionReportTabsViewToReportDetailsView) object;
      // An action with setScreen(REPORT_DETAILS) does not equal one with no screen, even though
      // both produce bundles holding REPORT_DETAILS.
      if (arguments.containsKey("screen") != that.arguments.containsKey("screen")) {
        return false;
      }
      if (getScreen() != null ? !getScreen().equals(that.getScreen()) : that.getScreen() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getScreen() != null ? getScreen().hashCode() : 0);
      // With no screen set, result goes from 1 to 31 and then to 31 * 31 + id, that is 961 + the
      // action id.
      result = 31 * result + getActionId();
      return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public String toString() {
      return "ActionReportTabsViewToReportDetailsView(actionId=" + getActionId() + "){"
          + "screen=" + getScreen()
          + "}";
    }

    @Override
    public int getActionId() {
      // The id is a constant, so the id check in equals passes for any two instances of this
      // class.
      return R.id.action_reportTabsView_to_reportDetailsView;
    }
  }
}
