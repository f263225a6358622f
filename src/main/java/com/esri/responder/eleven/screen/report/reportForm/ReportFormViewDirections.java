/*
 * Supplies the one navigation action from the report form destination to the drop point
 * destination. The static factory returns an action with an empty argument map, and setScreen can
 * store a screen. The navigation framework calls getActionId and getArguments to perform the
 * navigation. If no screen was set, the bundle carries Screen.DROP_POINT, so the target always
 * receives a "screen" entry.
 */
package com.esri.responder.eleven.screen.report.reportForm;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.esri.responder.eleven.R;
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen;

import java.io.Serializable;
import java.util.HashMap;

public class ReportFormViewDirections {
  /**
   * Private, so the class is reached only through its static factory.
   */
  private ReportFormViewDirections() {
  }

  @NonNull
  public static ActionReportFormViewToDropPointView actionReportFormViewToDropPointView() {
    // Each call returns a fresh action, so a screen set on one action never shows up on another.
    return new ActionReportFormViewToDropPointView();
  }

  public static class ActionReportFormViewToDropPointView implements NavDirections {
    @NonNull
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionReportFormViewToDropPointView() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionReportFormViewToDropPointView setScreen(@NonNull Screen screen) {
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      // Replaces any earlier screen and returns this, so the call can be chained onto the factory.
      this.arguments.put("screen", screen);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The default is applied only to the bundle, so getScreen still returns null when setScreen
      // was not called.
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
        // For example, actionReportFormViewToDropPointView().getArguments() yields a bundle whose
        // "screen" is DROP_POINT.
        __result.putSerializable("screen", Screen.DROP_POINT);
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
      ActionReportFormViewToDropPointView that = (ActionReportFormViewToDropPointView) object;
      if (arguments.containsKey("screen") != that.arguments.containsKey("screen")) {
        return false;
      }
      if (getScreen() != null ? !getScreen().equals(that.getScreen()) : that.getScreen() != null) {
        return false;
      }
      // The action id is a constant, so for two instances of this class this check always passes
      // and equality rests on the screen alone.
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
      return "ActionReportFormViewToDropPointView(actionId=" + getActionId() + "){"
          + "screen=" + getScreen()
          + "}";
    }

    @Override
    public int getActionId() {
      // Resource id of the navigation action, which the navigation framework resolves in the
      // navigation graph.
      return R.id.action_reportFormView_to_dropPointView;
    }
  }
}
