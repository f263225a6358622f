/*
 * Describes the single navigation action from the drop-point view to the report form view,
 * identified by R.id.action_dropPointView_to_reportFormView. The static factory returns an action
 * with an empty argument map, and setScreen can fill it. getArguments turns the map into the
 * Bundle handed to navigation and defaults "screen" to Screen.REPORT_FORM. Equality and hashing
 * cover both the screen and the action id.
 */
package com.esri.responder.eleven.screen.map.dropPoint;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.esri.responder.eleven.R;
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen;

import java.io.Serializable;
import java.util.HashMap;

public class DropPointViewDirections {
  /**
   * The private constructor means the class only groups the factory method and the action type.
   */
  private DropPointViewDirections() {
  }

  @NonNull
  public static ActionDropPointViewToReportFormView actionDropPointViewToReportFormView() {
    // Each call returns a fresh action, so setScreen on one never affects another.
    return new ActionDropPointViewToReportFormView();
  }

  public static class ActionDropPointViewToReportFormView implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionDropPointViewToReportFormView() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionDropPointViewToReportFormView setScreen(@NonNull Screen screen) {
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      // Replaces any earlier value and returns this for chaining, e.g.
      // actionDropPointViewToReportFormView().setScreen(screen).
      this.arguments.put("screen", screen);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("screen")) {
        Screen screen = (Screen) arguments.get("screen");
        // Picks putParcelable or putSerializable according to what Screen implements, checked at
        // run time.
        if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
          __result.putParcelable("screen", Parcelable.class.cast(screen));
        } else if (Serializable.class.isAssignableFrom(Screen.class)) {
          __result.putSerializable("screen", Serializable.class.cast(screen));
        } else {
          throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // Without setScreen, the report form still receives Screen.REPORT_FORM rather than the
        // DROP_POINT default that DropPointViewArgs uses.
        __result.putSerializable("screen", Screen.REPORT_FORM);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Screen getScreen() {
      // Returns null until setScreen is called, even though getArguments supplies a default.
      return (Screen) arguments.get("screen");
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionDropPointViewToReportFormView that = (ActionDropPointViewToReportFormView) object;
      if (arguments.containsKey("screen") != that.arguments.containsKey("screen")) {
        return false;
      }
      if (getScreen() != null ? !getScreen().equals(that.getScreen()) : that.getScreen() != null) {
        return false;
      }
      // Adds the action id to the comparison alongside the screen. For two instances of this class
      // it is the same constant on both sides.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getScreen() != null ? getScreen().hashCode() : 0);
      // Folds the action id in after the screen hash, covering the same fields that equals
      // compares.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
      return "ActionDropPointViewToReportFormView(actionId=" + getActionId() + "){"
          + "screen=" + getScreen()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_dropPointView_to_reportFormView;
    }
  }
}
