/*
 * Holds the task details view's single "screen" navigation argument in a raw HashMap and moves it
 * between that map, a Bundle and a SavedStateHandle. Reading from either source stores the given
 * Screen and rejects a present null. A missing key defaults to Screen.TASK_DETAILS, and writing
 * back uses the same default when the map has no entry. The nested Builder collects the value in a
 * map of its own and copies it into a new instance when build is called.
 */
package com.esri.responder.eleven.screen.task.taskDetails;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.esri.responder.eleven.architecture.coordinator.navigator.Screen;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Navigation arguments of the task details view.
 *
 * e.g.
 * <code>
 * TaskDetailsViewArgs args = TaskDetailsViewArgs.fromBundle(bundle)
 * </code>
 */
public class TaskDetailsViewArgs implements NavArgs {
    /**
     * Has either no entry or one entry under "screen". Only an instance built from a Builder
     * without setScreen lacks it, in which case getScreen returns null.
     */
    private final HashMap arguments = new HashMap();

    private TaskDetailsViewArgs() {
    }

    /**
     * Takes a copy of the builder's entries, so reusing the builder after build does not alter the
     * returned instance.
     */
    private TaskDetailsViewArgs(HashMap argumentsMap) {
        arguments.putAll(argumentsMap);
    }

    @SuppressWarnings("unchecked")
    public static TaskDetailsViewArgs fromBundle(Bundle bundle) {
        TaskDetailsViewArgs __result = new TaskDetailsViewArgs();
        // The class loader is assigned first so that a custom Screen value held in the bundle can
        // be restored during the read.
        bundle.setClassLoader(TaskDetailsViewArgs.class.getClassLoader());
        if (bundle.containsKey("screen")) {
            // The type check comes before the read: if Screen is neither Parcelable nor
            // Serializable, a bundle containing the key throws UnsupportedOperationException
            // instead of returning.
            if (Parcelable.class.isAssignableFrom(Screen.class) || Serializable.class.isAssignableFrom(Screen.class)) {
                Screen screen = (Screen) bundle.get("screen");
                if (screen == null) {
                    throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
                }
                __result.arguments.put("screen", screen);
            } else {
                throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            // An absent key yields Screen.TASK_DETAILS rather than an error.
            __result.arguments.put("screen", Screen.TASK_DETAILS);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public static TaskDetailsViewArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
        TaskDetailsViewArgs __result = new TaskDetailsViewArgs();
        // This path has no type check; only a present null value is refused, with
        // IllegalArgumentException.
        if (savedStateHandle.contains("screen")) {
            Screen screen = (Screen) savedStateHandle.get("screen");
            if (screen == null) {
                throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("screen", screen);
        } else {
            __result.arguments.put("screen", Screen.TASK_DETAILS);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public Screen getScreen() {
        return (Screen) arguments.get("screen");
    }

    @SuppressWarnings("unchecked")
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        if (arguments.containsKey("screen")) {
            Screen screen = (Screen) arguments.get("screen");
            // The null test sends a null entry down the putParcelable path, because casting null
            // to Parcelable always succeeds. Non-null values use Parcelable only if Screen
            // implements it, and otherwise are written with putSerializable.
            if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
                __result.putParcelable("screen", Parcelable.class.cast(screen));
            } else if (Serializable.class.isAssignableFrom(Screen.class)) {
                __result.putSerializable("screen", Serializable.class.cast(screen));
            } else {
                throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            // An instance with no entry still produces a bundle holding Screen.TASK_DETAILS.
            __result.putSerializable("screen", Screen.TASK_DETAILS);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        if (arguments.containsKey("screen")) {
            Screen screen = (Screen) arguments.get("screen");
            // Uses the same branch choice as toBundle, but the value is set on the handle directly
            // and no put method is chosen.
            if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
                __result.set("screen", Parcelable.class.cast(screen));
            } else if (Serializable.class.isAssignableFrom(Screen.class)) {
                __result.set("screen", Serializable.class.cast(screen));
            } else {
                throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            __result.set("screen", Screen.TASK_DETAILS);
        }
        return __result;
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
        TaskDetailsViewArgs that = (TaskDetailsViewArgs) object;
        // Key presence is compared before the values, so an empty instance never equals one whose
        // entry was stored explicitly.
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
        // Example: the hash is 31 + screen.hashCode(), or 31 when no screen is stored.
        result = 31 * result + (getScreen() != null ? getScreen().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TaskDetailsViewArgs{"
                + "screen=" + getScreen()
                + "}";
    }

    public static final class Builder {
        private final HashMap arguments = new HashMap();

        public Builder() {
        }

        /**
         * Seeds the builder with a copy of another instance's entries, so the original stays
         * unchanged when the builder is modified.
         */
        public Builder(TaskDetailsViewArgs original) {
            this.arguments.putAll(original.arguments);
        }

        public TaskDetailsViewArgs build() {
            TaskDetailsViewArgs result = new TaskDetailsViewArgs(arguments);
            return result;
        }

        @SuppressWarnings("unchecked")
        public Builder setScreen(Screen screen) {
            // Refusing null here means setScreen can never leave a null value in the map.
            if (screen == null) {
                throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("screen", screen);
            return this;
        }

        @SuppressWarnings("unchecked")
        public Screen getScreen() {
            return (Screen) arguments.get("screen");
        }
    }
}
