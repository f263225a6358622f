/*
 * Builds navigation actions that lead out of the portal login screen for Android Navigation.
 * ActionSplashScreenToPortalLoginScreen pairs a fixed action id from R with an optional "screen"
 * argument. Its getArguments turns that argument into a Bundle and defaults to Screen.PORTAL_LOGIN
 * when the argument is unset. setScreen calls can be chained before the object is handed to the
 * navigator. The mission list action is taken unchanged from LoginWorkFlowDirections.
 */
package com.esri.responder.eleven.screen.portalLogin;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.esri.responder.eleven.LoginWorkFlowDirections;
import com.esri.responder.eleven.R;
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen;

import java.io.Serializable;
import java.util.HashMap;

public class PortalLoginViewDirections {
  private PortalLoginViewDirections() {
  }

  /**
   * Returns an action with no screen set, so its arguments carry the PORTAL_LOGIN default unless
   * setScreen is called.
   */
  public static ActionSplashScreenToPortalLoginScreen actionSplashScreenToPortalLoginScreen() {
    return new ActionSplashScreenToPortalLoginScreen();
  }

  public static LoginWorkFlowDirections.ActionLoginWorkFlowToMissionListScreen actionLoginWorkFlowToMissionListScreen(
      ) {
    // Delegates so this class exposes the workflow-level action without building its own.
    return LoginWorkFlowDirections.actionLoginWorkFlowToMissionListScreen();
  }

  public static class ActionSplashScreenToPortalLoginScreen implements NavDirections {
    /**
     * Holds only "screen"; an absent key means getArguments writes the default instead.
     */
    private final HashMap arguments = new HashMap();

    private ActionSplashScreenToPortalLoginScreen() {
    }

    public ActionSplashScreenToPortalLoginScreen setScreen(Screen screen) {
      // Rejects null so the map never holds a null screen; returning this lets calls chain.
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("screen", screen);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("screen")) {
        Screen screen = (Screen) arguments.get("screen");
        // Parcelable is tried before Serializable, and a null value would take the Parcelable
        // path.
        if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
          __result.putParcelable("screen", (Parcelable) Parcelable.class.cast(screen));
        } else if (Serializable.class.isAssignableFrom(Screen.class)) {
          __result.putSerializable("screen", (Serializable) Serializable.class.cast(screen));
        } else {
          throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // The default used when setScreen was never called, matching PortalLoginViewArgs on the
        // receiving side.
        __result.putSerializable("screen", Screen.PORTAL_LOGIN);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // A fixed resource id naming this navigation action; it also takes part in equals and
      // hashCode.
      return R.id.action_splashScreen_to_portalLoginScreen;
    }

    public Screen getScreen() {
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
      ActionSplashScreenToPortalLoginScreen that = (ActionSplashScreenToPortalLoginScreen)object;
      // Key presence matters, so an action with no screen set is unequal to one set explicitly to
      // PORTAL_LOGIN.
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
      // With no screen set: 31*1+0 = 31, then 31*31+actionId = 961+actionId.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSplashScreenToPortalLoginScreen(actionId=" + getActionId() + "){"
          + "screen=" + getScreen()
          + "}";
    }
  }
}
