/*
 * Holds the single navigation argument "screen" for the mission info destination and converts it
 * between a Bundle or SavedStateHandle and a typed map. fromBundle and fromSavedStateHandle fall
 * back to Screen.MISSION_DETAILS when the key is absent and throw on an explicit null, so
 * instances they create always hold a non-null screen. toBundle and toSavedStateHandle write the
 * value back under the same key. Builder copies an existing instance's map, so a copy can be
 * changed and rebuilt while the original stays as it was.
 */
package com.esri.responder.eleven.screen.mission.missionInfo;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.esri.responder.eleven.architecture.coordinator.navigator.Screen;

import java.io.Serializable;
import java.util.HashMap;

public class MissionInfoViewArgs implements NavArgs {
    /**
     * Raw map keyed by argument name; only "screen" is ever stored, and the getter, the writers,
     * equals and hashCode all read it from here.
     */
    private final HashMap arguments = new HashMap();

    private MissionInfoViewArgs() {
    }

    /**
     * Copies the entries, so later setScreen calls on the Builder that supplied the map do not
     * reach this instance.
     */
    private MissionInfoViewArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    public static MissionInfoViewArgs fromBundle(Bundle bundle) {
        MissionInfoViewArgs __result = new MissionInfoViewArgs();
        // Sets the class loader before any value is read, so the stored Screen can be rebuilt from
        // the bundle.
        bundle.setClassLoader(MissionInfoViewArgs.class.getClassLoader());
        if (bundle.containsKey("screen")) {
            // Runtime guard that throws when Screen implements neither Parcelable nor
            // Serializable, because a bundle could not have carried such a value.
            if (!Parcelable.class.isAssignableFrom(Screen.class) && !Serializable.class.isAssignableFrom(Screen.class)) {
                throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            Screen screen = (Screen) bundle.get("screen");
            if (screen == null) {
                throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("screen", screen);
        } else {
            // A missing key is not an error: an empty Bundle gives args whose getScreen() returns
            // MISSION_DETAILS.
            __result.arguments.put("screen", Screen.MISSION_DETAILS);
        }
        return __result;
    }

    public static MissionInfoViewArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
        MissionInfoViewArgs __result = new MissionInfoViewArgs();
        // Follows the same rules as fromBundle: an absent key defaults to MISSION_DETAILS, and a
        // stored null throws IllegalArgumentException.
        if (savedStateHandle.contains("screen")) {
            Screen screen = (Screen) savedStateHandle.get("screen");
            if (screen == null) {
                throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("screen", screen);
        } else {
            __result.arguments.put("screen", Screen.MISSION_DETAILS);
        }
        return __result;
    }

    /**
     * Returns null only for an instance from a Builder whose setScreen was never called.
     */
    public Screen getScreen() {
        return (Screen) arguments.get("screen");
    }

    @SuppressWarnings("unchecked")
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        // If the key is present, the value is written as a Parcelable when Screen is one or the
        // value is null, and as a Serializable otherwise. If the key is absent, MISSION_DETAILS is
        // written, so the result always has "screen" and fromBundle reads it back.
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
            __result.putSerializable("screen", Screen.MISSION_DETAILS);
        }
        return __result;
    }

    /**
     * Follows the same branches as toBundle but stores the value in a new SavedStateHandle, which
     * fromSavedStateHandle can read back.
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
            __result.set("screen", Screen.MISSION_DETAILS);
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
        MissionInfoViewArgs that = (MissionInfoViewArgs) object;
        // Key presence is compared first, so args without a "screen" entry never equal args that
        // have one.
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
        // With a null screen this gives 31*1+0 = 31; otherwise it gives 31 plus the screen's hash.
        // This matches equals, which also looks only at the screen.
        result = 31 * result + (getScreen() != null ? getScreen().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "MissionInfoViewArgs{"
                + "screen=" + getScreen()
                + "}";
    }

    public static final class Builder {
        private final HashMap arguments = new HashMap();

        /**
         * Starts from a copy of the original's map, so setScreen here leaves the original
         * unchanged.
         */
        public Builder(MissionInfoViewArgs original) {
            this.arguments.putAll(original.arguments);
        }

        /**
         * Empty builder: calling build() without setScreen gives args whose getScreen() is null,
         * unlike the MISSION_DETAILS default in fromBundle.
         */
        public Builder() {
        }

        public MissionInfoViewArgs build() {
            MissionInfoViewArgs result = new MissionInfoViewArgs(arguments);
            return result;
        }

        /**
         * Rejects null so no built instance stores a null screen, and returns this so calls can be
         * chained.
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
