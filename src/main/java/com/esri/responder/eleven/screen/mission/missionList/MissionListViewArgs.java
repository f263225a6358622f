/*
 * Holds the "screen" navigation argument for the mission list destination and moves it between a
 * Bundle, a SavedStateHandle and a typed map. When either reader finds no key it stores
 * Screen.MISSION_LIST, and when it finds a null value it throws, so parsed instances always carry
 * a screen. The writers put the value back under the same key, falling back to MISSION_LIST if the
 * map lacks it. Builder starts empty or from a copy of another instance, lets setScreen replace
 * the value, and build() copies the map into a new instance.
 */
package com.esri.responder.eleven.screen.mission.missionList;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.esri.responder.eleven.architecture.coordinator.navigator.Screen;

import java.io.Serializable;
import java.util.HashMap;

public class MissionListViewArgs implements NavArgs {
    /**
     * Only the "screen" key is ever put here, and every accessor and equals and hashCode read it
     * from this map.
     */
    private final HashMap arguments = new HashMap();

    private MissionListViewArgs() {
    }

    /**
     * Copies the entries, so this instance does not share its map with the Builder that produced
     * it.
     */
    private MissionListViewArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    public static MissionListViewArgs fromBundle(Bundle bundle) {
        MissionListViewArgs __result = new MissionListViewArgs();
        // The class loader must be set before bundle.get, so the Screen value can be rebuilt when
        // it is read.
        bundle.setClassLoader(MissionListViewArgs.class.getClassLoader());
        if (bundle.containsKey("screen")) {
            // Throws UnsupportedOperationException when Screen implements neither Parcelable nor
            // Serializable, since no bundle could hold such a value.
            if (!Parcelable.class.isAssignableFrom(Screen.class) && !Serializable.class.isAssignableFrom(Screen.class)) {
                throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            Screen screen = (Screen) bundle.get("screen");
            if (screen == null) {
                throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("screen", screen);
        } else {
            // An absent key gives the MISSION_LIST default: fromBundle(new Bundle()).getScreen()
            // returns MISSION_LIST.
            __result.arguments.put("screen", Screen.MISSION_LIST);
        }
        return __result;
    }

    public static MissionListViewArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
        MissionListViewArgs __result = new MissionListViewArgs();
        // Uses the same contract as fromBundle: an absent key defaults to MISSION_LIST, and a null
        // value throws IllegalArgumentException.
        if (savedStateHandle.contains("screen")) {
            Screen screen = (Screen) savedStateHandle.get("screen");
            if (screen == null) {
                throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("screen", screen);
        } else {
            __result.arguments.put("screen", Screen.MISSION_LIST);
        }
        return __result;
    }

    /**
     * Returns null only when the instance came from an empty Builder that never had setScreen
     * called.
     */
    public Screen getScreen() {
        return (Screen) arguments.get("screen");
    }

    @SuppressWarnings("unchecked")
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        // A present value is written as a Parcelable when Screen is one or the value is null, and
        // as a Serializable otherwise. An absent key writes MISSION_LIST, so the key is always
        // present for fromBundle.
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
            __result.putSerializable("screen", Screen.MISSION_LIST);
        }
        return __result;
    }

    /**
     * Uses the same branching as toBundle, with the target being a new SavedStateHandle that
     * fromSavedStateHandle can parse.
     */
    @SuppressWarnings("unchecked")
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        if (arguments.containsKey("screen")) {
            Screen screen = (Screen) arguments.get("screen");
            if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
                __result.set("screen", (Parcelable) Parcelable.class.cast(screen));
            } else if (Serializable.class.isAssignableFrom(Screen.class)) {
                __result.set("screen", (Serializable) Serializable.class.cast(screen));
            } else {
                throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            __result.set("screen", Screen.MISSION_LIST);
        }
        return __result;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        MissionListViewArgs that = (MissionListViewArgs) object;
        // A differing presence of the "screen" key makes the two args unequal before the values
        // are compared.
        if (arguments.containsKey("screen") != that.arguments.containsKey("screen")) {
            return false;
        }
        if (getScreen() != null ? !getScreen().equals(that.getScreen()) : that.getScreen() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // A null screen hashes to 31*1+0 = 31; a non-null screen hashes to 31 plus its own hash.
        // Only the screen takes part, as in equals.
        result = 31 * result + (getScreen() != null ? getScreen().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "MissionListViewArgs{"
                + "screen=" + getScreen()
                + "}";
    }

    public static final class Builder {
        private final HashMap arguments = new HashMap();

        /**
         * Copies the original's map, so changes made through the builder never reach the original.
         */
        public Builder(MissionListViewArgs original) {
            this.arguments.putAll(original.arguments);
        }

        /**
         * Starts with no screen; build() then gives args whose getScreen() is null.
         */
        public Builder() {
        }

        public MissionListViewArgs build() {
            MissionListViewArgs result = new MissionListViewArgs(arguments);
            return result;
        }

        /**
         * Refuses null so built args never hold a null screen, and returns this for chaining.
         */
        public Builder setScreen(Screen screen) {
            if (screen == null) {
                throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("screen", screen);
            return this;
        }

        public Screen getScreen() {
            return (Screen) arguments.get("screen");
        }
    }
}
