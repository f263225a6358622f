/*
 * Supplies the navigation actions available from the splash screen. One factory creates the action
 * to the portal login screen, and a second passes through the shared LoginWorkFlowDirections
 * action that leads to the mission list. The login action keeps an optional "screen" argument in
 * its own map. It hands that argument to the navigation library through getArguments and
 * identifies itself by a fixed resource id.
 */
package com.esri.responder.eleven.screen.splash;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.esri.responder.eleven.LoginWorkFlowDirections;
import com.esri.responder.eleven.R;
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen;

import java.io.Serializable;
import java.util.HashMap;

public class SplashViewDirections {
    private SplashViewDirections() {
    }

    @NonNull
    public static ActionSplashScreenToPortalLoginScreen actionSplashScreenToPortalLoginScreen() {
        return new ActionSplashScreenToPortalLoginScreen();
    }

    @NonNull
    public static LoginWorkFlowDirections.ActionLoginWorkFlowToMissionListScreen actionLoginWorkFlowToMissionListScreen() {
        return LoginWorkFlowDirections.actionLoginWorkFlowToMissionListScreen();
    }

    /**
     * Each call to the factory returns a new instance, so calling setScreen on one action never
     * affects another.
     */
    public static class ActionSplashScreenToPortalLoginScreen implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ActionSplashScreenToPortalLoginScreen() {
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public ActionSplashScreenToPortalLoginScreen setScreen(@NonNull Screen screen) {
            // Null is checked explicitly because the @NonNull annotation is not enforced at run
            // time.
            if (screen == null) {
                throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("screen", screen);
            return this;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (arguments.containsKey("screen")) {
                Screen screen = (Screen) arguments.get("screen");
                if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
                    __result.putParcelable("screen", Parcelable.class.cast(screen));
                } else if (Serializable.class.isAssignableFrom(Screen.class)) {
                    __result.putSerializable("screen", Serializable.class.cast(screen));
                } else {
                    throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                // If setScreen was never called, the bundle carries Screen.PORTAL_LOGIN as the
                // default screen.
                __result.putSerializable("screen", Screen.PORTAL_LOGIN);
            }
            return __result;
        }

        @SuppressWarnings("unchecked")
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
            ActionSplashScreenToPortalLoginScreen that = (ActionSplashScreenToPortalLoginScreen) object;
            // Equality requires the same key presence, the same screen and the same action id.
            // hashCode mixes in the screen and the action id.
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
            // Worked example: with no screen set, the hash is 31 * 31 + action id, which is 961
            // plus the id.
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionSplashScreenToPortalLoginScreen(actionId=" + getActionId() + "){"
                    + "screen=" + getScreen()
                    + "}";
        }

        @Override
        public int getActionId() {
            // This resource id is what the navigation controller looks up in the graph when the
            // action is navigated.
            return R.id.action_splashScreen_to_portalLoginScreen;
        }
    }
}
