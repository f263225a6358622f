/*
 * Carries one navigation argument for the materials view: a Screen stored under the key "screen".
 * It converts that argument between a Bundle, a SavedStateHandle and a typed object. The two
 * readers fill the private map, fall back to Screen.MISSION_MATERIALS when the key is absent, and
 * reject a stored null. The two writers put the value back under the same key, or write that
 * default if the map lacks it. The Builder keeps its own map and hands it to the private
 * constructor, which copies the entries.
 */
package com.esri.responder.eleven.screen.mission.missionMaterials.materials;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.esri.responder.eleven.architecture.coordinator.navigator.Screen;

import java.io.Serializable;
import java.util.HashMap;

public class MaterialsViewArgs implements NavArgs {
    /**
     * Raw map from argument name to value. The only key ever stored is "screen", so each getter
     * casts the looked-up value back to Screen.
     */
    private final HashMap arguments = new HashMap();

    private MaterialsViewArgs() {
    }

    private MaterialsViewArgs(HashMap hashMap) {
        // Copies the entries, so later setScreen calls on the supplying builder do not change this
        // instance.
        this.arguments.putAll(hashMap);
    }

    public static MaterialsViewArgs fromBundle(Bundle bundle) {
        MaterialsViewArgs materialsViewArgs = new MaterialsViewArgs();
        // Set before any read so the bundle can unpack the stored Screen object with this class's
        // class loader.
        bundle.setClassLoader(MaterialsViewArgs.class.getClassLoader());
        if (bundle.containsKey("screen")) {
            // A run-time check on the Screen type itself. If Screen were neither Parcelable nor
            // Serializable, the key is refused with UnsupportedOperationException.
            if (Parcelable.class.isAssignableFrom(Screen.class) || Serializable.class.isAssignableFrom(Screen.class)) {
                Screen screen = (Screen) bundle.get("screen");
                if (screen != null) {
                    materialsViewArgs.arguments.put("screen", screen);
                } else {
                    throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
                }
            } else {
                throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            // A missing key is not an error. The screen defaults to MISSION_MATERIALS, so
            // getScreen has a value after either reader.
            materialsViewArgs.arguments.put("screen", Screen.MISSION_MATERIALS);
        }
        return materialsViewArgs;
    }

    public static MaterialsViewArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
        MaterialsViewArgs materialsViewArgs = new MaterialsViewArgs();
        if (savedStateHandle.contains("screen")) {
            // No class-loader setup or type check comes before this read, but a null stored under
            // the key still throws.
            Screen screen = (Screen) savedStateHandle.get("screen");
            if (screen != null) {
                materialsViewArgs.arguments.put("screen", screen);
            } else {
                throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
            }
        } else {
            materialsViewArgs.arguments.put("screen", Screen.MISSION_MATERIALS);
        }
        return materialsViewArgs;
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
            // Parcelable is tried first, and a null screen also takes this branch. The
            // Serializable branch is reached only when Screen is not Parcelable.
            if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
                bundle.putParcelable("screen", (Parcelable) Parcelable.class.cast(screen));
            } else if (Serializable.class.isAssignableFrom(Screen.class)) {
                bundle.putSerializable("screen", (Serializable) Serializable.class.cast(screen));
            } else {
                throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            // Reached for an instance built from an empty Builder, whose map lacks the key. The
            // default is then written as Serializable.
            bundle.putSerializable("screen", Screen.MISSION_MATERIALS);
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
            savedStateHandle.set("screen", Screen.MISSION_MATERIALS);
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
        MaterialsViewArgs materialsViewArgs = (MaterialsViewArgs) obj;
        // Key presence is compared first, so an instance without the key and one holding it are
        // unequal before any value is compared.
        if (this.arguments.containsKey("screen") != materialsViewArgs.arguments.containsKey("screen")) {
            return false;
        }
        if (getScreen() != null ? !getScreen().equals(materialsViewArgs.getScreen()) : materialsViewArgs.getScreen() != null) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Folds the single value as 31 * 1 + hash, so an instance with a null screen hashes to 31.
        return 31 + (getScreen() != null ? getScreen().hashCode() : 0);
    }

    public String toString() {
        return "MaterialsViewArgs{screen=" + getScreen() + "}";
    }

    public static final class Builder {
        private final HashMap arguments;

        public Builder(MaterialsViewArgs materialsViewArgs) {
            this.arguments = new HashMap();
            this.arguments.putAll(materialsViewArgs.arguments);
        }

        public Builder() {
            this.arguments = new HashMap();
        }

        @NonNull
        public MaterialsViewArgs build() {
            return new MaterialsViewArgs(this.arguments);
        }

        @NonNull
        public Builder setScreen(@NonNull Screen screen) {
            // The check runs despite the annotation, because @NonNull does not stop a Java caller
            // from passing null.
            if (screen != null) {
                this.arguments.put("screen", screen);
                return this;
            }
            throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
        }

        @NonNull
        public Screen getScreen() {
            // Returns null if setScreen was never called, because the no-argument constructor
            // leaves the map empty.
            return (Screen) this.arguments.get("screen");
        }
    }
}
