/*
 * Provides the navigation actions available from the mission list screen. Two of them carry no
 * arguments and are returned as ActionOnlyNavDirections wrapping a resource id. The other two
 * return small classes that hold an optional "screen" value set through setScreen and written out
 * by getArguments. If setScreen is never called, getArguments still writes a default,
 * MISSION_OVERVIEW for the overview container and MISSION_MAP for the map screen, so the
 * destination always receives the key. In those classes, equals and hashCode combine the screen
 * with the fixed action id.
 */
package com.esri.responder.eleven.screen.mission.missionList;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.esri.responder.eleven.R;
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen;

import java.io.Serializable;
import java.util.HashMap;

public class MissionListViewDirections {
    /**
     * The class is never instantiated; callers use only the static factories.
     */
    private MissionListViewDirections() {
    }

    /**
     * Carries only the action id, with no arguments attached.
     */
    public static NavDirections actionSplashScreenToPortalLoginScreen() {
        return new ActionOnlyNavDirections(R.id.action_splashScreen_to_portalLoginScreen);
    }

    /**
     * Each call returns a new instance with an empty map, so the MISSION_OVERVIEW default applies
     * until setScreen is called.
     */
    public static ActionMissionListScreenToMissionOverviewContainerView actionMissionListScreenToMissionOverviewContainerView() {
        return new ActionMissionListScreenToMissionOverviewContainerView();
    }

    public static ActionMissionListScreenToMissionMapScreen actionMissionListScreenToMissionMapScreen() {
        return new ActionMissionListScreenToMissionMapScreen();
    }

    /**
     * Like the splash action, this passes only the resource id, with no arguments.
     */
    public static NavDirections actionMissionListScreenToSettingWorkflowNavGraph() {
        return new ActionOnlyNavDirections(R.id.action_missionListScreen_to_settingWorkflowNavGraph);
    }

    public static class ActionMissionListScreenToMissionOverviewContainerView implements NavDirections {
        /**
         * Holds only what setScreen stored; the default screen is applied in getArguments and is
         * never stored here.
         */
        private final HashMap arguments = new HashMap();

        private ActionMissionListScreenToMissionOverviewContainerView() {
        }

        /**
         * Throws on null and returns this, so callers can set the screen and hand the action on in
         * one expression.
         */
        public ActionMissionListScreenToMissionOverviewContainerView setScreen(Screen screen) {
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
            // Worked case: with no setScreen call the map is empty, the else branch runs, and the
            // Bundle gets "screen" = MISSION_OVERVIEW.
            if (arguments.containsKey("screen")) {
                Screen screen = (Screen) arguments.get("screen");
                if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
                    __result.putParcelable("screen", (Parcelable) Parcelable.class.cast(screen));
                } else if (Serializable.class.isAssignableFrom(Screen.class)) {
                    __result.putSerializable("screen", (Serializable) Serializable.class.cast(screen));
                } else {
                    throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                __result.putSerializable("screen", Screen.MISSION_OVERVIEW);
            }
            return __result;
        }

        /**
         * Unlike getArguments, this returns null when setScreen was never called, because the
         * default is not stored in the map.
         */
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
            ActionMissionListScreenToMissionOverviewContainerView that = (ActionMissionListScreenToMissionOverviewContainerView) object;
            // Differing key presence makes the two actions unequal, even before the values are
            // compared.
            if (arguments.containsKey("screen") != that.arguments.containsKey("screen")) {
                return false;
            }
            if (getScreen() != null ? !getScreen().equals(that.getScreen()) : that.getScreen() != null) {
                return false;
            }
            // Each instance returns the same fixed id, so for two instances of this class only the
            // screen decides equality.
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getScreen() != null ? getScreen().hashCode() : 0);
            // For a screen hash h and action id a, the result is 31*(31+h)+a = 961+31h+a; with no
            // screen set it is 961+a.
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionMissionListScreenToMissionOverviewContainerView(actionId=" + getActionId() + "){"
                    + "screen=" + getScreen()
                    + "}";
        }

        /**
         * Fixed action resource id, also used by equals, hashCode and toString.
         */
        @Override
        public int getActionId() {
            return R.id.action_missionListScreen_to_missionOverviewContainerView;
        }
    }

    public static class ActionMissionListScreenToMissionMapScreen implements NavDirections {
        /**
         * Stores only an explicitly set screen, using the same scheme as the overview action.
         */
        private final HashMap arguments = new HashMap();

        private ActionMissionListScreenToMissionMapScreen() {
        }

        /**
         * Rejects null and returns this so calls can be chained.
         */
        public ActionMissionListScreenToMissionMapScreen setScreen(Screen screen) {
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
            // If no screen was set, the Bundle receives MISSION_MAP, so the map destination always
            // finds the key.
            if (arguments.containsKey("screen")) {
                Screen screen = (Screen) arguments.get("screen");
                if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
                    __result.putParcelable("screen", (Parcelable) Parcelable.class.cast(screen));
                } else if (Serializable.class.isAssignableFrom(Screen.class)) {
                    __result.putSerializable("screen", (Serializable) Serializable.class.cast(screen));
                } else {
                    throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                __result.putSerializable("screen", Screen.MISSION_MAP);
            }
            return __result;
        }

        /**
         * Returns null until setScreen is called, although getArguments would send MISSION_MAP in
         * that case.
         */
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
            ActionMissionListScreenToMissionMapScreen that = (ActionMissionListScreenToMissionMapScreen) object;
            if (arguments.containsKey("screen") != that.arguments.containsKey("screen")) {
                return false;
            }
            // Null-safe comparison: two unset screens count as equal, and an unset screen never
            // equals a set one.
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
            // For an unset screen this is 31*31+a = 961+a, where a is this action's fixed id.
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionMissionListScreenToMissionMapScreen(actionId=" + getActionId() + "){"
                    + "screen=" + getScreen()
                    + "}";
        }

        /**
         * Constant resource id naming this action; both equals and hashCode depend on it.
         */
        @Override
        public int getActionId() {
            return R.id.action_missionListScreen_to_missionMapScreen;
        }
    }
}
