/*
 * Builds the navigation action that leads from the login flow to the mission list screen, with one
 * optional "screen" argument. A caller gets an action from the static factory and may set the
 * screen. The navigation library then reads the action id and the argument bundle, and when no
 * screen was set the bundle falls back to the mission list screen.
 */
package com.esri.responder.eleven;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.esri.responder.eleven.architecture.coordinator.navigator.Screen;

import java.io.Serializable;
import java.util.HashMap;

public class LoginWorkFlowDirections {
  private LoginWorkFlowDirections() {
  }

  @NonNull
  public static ActionLoginWorkFlowToMissionListScreen actionLoginWorkFlowToMissionListScreen() {
    return new ActionLoginWorkFlowToMissionListScreen();
  }

  public static class ActionLoginWorkFlowToMissionListScreen implements NavDirections {
    /**
     * Holds only the arguments that were set explicitly, keyed by name, so an absent key means the
     * default applies.
     */
    private final HashMap arguments = new HashMap();

    private ActionLoginWorkFlowToMissionListScreen() {
    }

    @NonNull
    public ActionLoginWorkFlowToMissionListScreen setScreen(@NonNull Screen screen) {
      // The non-null annotation is not enforced at runtime, so a null screen is rejected here
      // instead.
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("screen", screen);
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("screen")) {
        Screen screen = (Screen) arguments.get("screen");
        // Chooses Parcelable or Serializable storage from the declared Screen type, not from the
        // runtime value.
        if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
          __result.putParcelable("screen", Parcelable.class.cast(screen));
        } else if (Serializable.class.isAssignableFrom(Screen.class)) {
          __result.putSerializable("screen", Serializable.class.cast(screen));
        } else {
          throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // No screen was set, so the default mission list screen is written into the bundle.
        __result.putSerializable("screen", Screen.MISSION_LIST);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Screen getScreen() {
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
      ActionLoginWorkFlowToMissionListScreen that = (ActionLoginWorkFlowToMissionListScreen) object;
      // An action with the screen set is never equal to one without it, even if the values match.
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
      // With no screen set, the result is 31*(31+0)+actionId, which is 961 plus the action id.
      result = 31 * result + (getScreen() != null ? getScreen().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionLoginWorkFlowToMissionListScreen(actionId=" + getActionId() + "){"
          + "screen=" + getScreen()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_loginWorkFlow_to_missionListScreen;
    }
  }
}
