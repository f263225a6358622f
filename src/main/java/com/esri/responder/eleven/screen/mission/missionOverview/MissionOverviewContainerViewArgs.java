/*
 * Holds the navigation argument for the mission overview container, a single Screen under the key
 * "screen". It moves that argument between a Bundle, a SavedStateHandle and a typed instance.
 * Reading from either source stores the given screen, or Screen.MISSION_OVERVIEW when the key is
 * missing, and throws IllegalArgumentException when the stored value is null. Writing back to
 * either form uses the same key and the same default. Instances are made only through the static
 * readers or the Builder, whose map is copied when build() runs.
 */
package com.esri.responder.eleven.screen.mission.missionOverview;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.esri.responder.eleven.architecture.coordinator.navigator.Screen;

import java.io.Serializable;
import java.util.HashMap;

public class MissionOverviewContainerViewArgs implements NavArgs {
    /**
     * Raw, unparameterised map. Values go in as Screen and come out through unchecked casts, so
     * nothing but Screen may be stored under "screen".
     */
    private final HashMap arguments = new HashMap();

    private MissionOverviewContainerViewArgs() {
    }

    private MissionOverviewContainerViewArgs(HashMap hashMap) {
        // Copies rather than keeps the builder's map, so a builder reused after build() cannot
        // alter instances it already produced.
        this.arguments.putAll(hashMap);
    }

    public static MissionOverviewContainerViewArgs fromBundle(Bundle bundle) {
        MissionOverviewContainerViewArgs missionOverviewContainerViewArgs = new MissionOverviewContainerViewArgs();
        // Must run before bundle.get so the Screen value can be rebuilt with this class's class
        // loader.
        bundle.setClassLoader(MissionOverviewContainerViewArgs.class.getClassLoader());
        if (bundle.containsKey("screen")) {
            // Guards the cast below. If Screen implemented neither interface, reading a present
            // key would fail here with UnsupportedOperationException instead of a
            // ClassCastException.
            if (Parcelable.class.isAssignableFrom(Screen.class) || Serializable.class.isAssignableFrom(Screen.class)) {
                Screen screen = (Screen) bundle.get("screen");
                if (screen != null) {
                    missionOverviewContainerViewArgs.arguments.put("screen", screen);
                } else {
                    throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
                }
            } else {
                throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            // Absent key means the default. For example, an empty bundle yields an instance whose
            // getScreen returns MISSION_OVERVIEW.
            missionOverviewContainerViewArgs.arguments.put("screen", Screen.MISSION_OVERVIEW);
        }
        return missionOverviewContainerViewArgs;
    }

    public static MissionOverviewContainerViewArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
        MissionOverviewContainerViewArgs missionOverviewContainerViewArgs = new MissionOverviewContainerViewArgs();
        if (savedStateHandle.contains("screen")) {
            // The handle is read without class-loader setup or type check. A present key holding
            // null still throws just below.
            Screen screen = (Screen) savedStateHandle.get("screen");
            if (screen != null) {
                missionOverviewContainerViewArgs.arguments.put("screen", screen);
            } else {
                throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
            }
        } else {
            missionOverviewContainerViewArgs.arguments.put("screen", Screen.MISSION_OVERVIEW);
        }
        return missionOverviewContainerViewArgs;
    }

    @NonNull
    public Screen getScreen() {
        return (Screen) this.arguments.get("screen");
    }

    @SuppressWarnings("unchecked")
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("screen")) {
            Screen screen = (Screen) this.arguments.get("screen");
            // Parcelable takes priority when Screen implements it, and a null screen also lands
            // here. Otherwise the Serializable branch writes the value.
            if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
                bundle.putParcelable("screen", (Parcelable) Parcelable.class.cast(screen));
            } else if (Serializable.class.isAssignableFrom(Screen.class)) {
                bundle.putSerializable("screen", (Serializable) Serializable.class.cast(screen));
            } else {
                throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            // Covers an instance from an empty Builder. The default is written so that reading the
            // bundle back gives MISSION_OVERVIEW.
            bundle.putSerializable("screen", Screen.MISSION_OVERVIEW);
        }
        return bundle;
    }

    @SuppressWarnings("unchecked")
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle savedStateHandle = new SavedStateHandle();
        if (this.arguments.containsKey("screen")) {
            Screen screen = (Screen) this.arguments.get("screen");
            if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
                savedStateHandle.set("screen", (Parcelable) Parcelable.class.cast(screen));
            } else if (Serializable.class.isAssignableFrom(Screen.class)) {
                savedStateHandle.set("screen", (Serializable) Serializable.class.cast(screen));
            } else {
                throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            // Same default as toBundle, so the handle form and the bundle form agree when no
            // screen was set.
            savedStateHandle.set("screen", Screen.MISSION_OVERVIEW);
        }
        return savedStateHandle;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MissionOverviewContainerViewArgs missionOverviewContainerViewArgs = (MissionOverviewContainerViewArgs) obj;
        // Presence of the key must match on both sides before the values are compared.
        if (this.arguments.containsKey("screen") != missionOverviewContainerViewArgs.arguments.containsKey("screen")) {
            return false;
        }
        // Null-safe comparison: two null screens count as equal, while null against a value does
        // not.
        if (getScreen() != null ? !getScreen().equals(missionOverviewContainerViewArgs.getScreen()) : missionOverviewContainerViewArgs.getScreen() != null) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Single-field hash seeded with 31. For example, a null screen gives 31, and otherwise the
        // result is 31 plus the screen's hash.
        return 31 + (getScreen() != null ? getScreen().hashCode() : 0);
    }

    public String toString() {
        return "MissionOverviewContainerViewArgs{screen=" + getScreen() + "}";
    }

    public static final class Builder {
        private final HashMap arguments;

        /**
         * Seeds the builder with a copy of an existing instance's entries, so setScreen here
         * leaves that instance unchanged.
         */
        public Builder(MissionOverviewContainerViewArgs missionOverviewContainerViewArgs) {
            this.arguments = new HashMap();
            this.arguments.putAll(missionOverviewContainerViewArgs.arguments);
        }

        public Builder() {
            this.arguments = new HashMap();
        }

        @NonNull
        public MissionOverviewContainerViewArgs build() {
            // An empty builder builds an instance with no "screen" entry. Its writers then emit
            // the MISSION_OVERVIEW default.
            return new MissionOverviewContainerViewArgs(this.arguments);
        }

        @NonNull
        public Builder setScreen(@NonNull Screen screen) {
            // Explicit null check, since @NonNull is only an annotation and a Java caller can
            // still pass null.
            if (screen != null) {
                this.arguments.put("screen", screen);
                return this;
            }
            throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
        }

        @NonNull
        public Screen getScreen() {
            return (Screen) this.arguments.get("screen");
        }
    }
}
