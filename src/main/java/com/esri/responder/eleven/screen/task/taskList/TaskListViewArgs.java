/*
 * Carries the single "screen" navigation argument for the task list destination and converts it
 * between a Bundle, a SavedStateHandle and a typed object. The fromBundle and fromSavedStateHandle
 * factories read the value, use Screen.TASK_LIST when the key is missing, and reject an explicit
 * null. toBundle and toSavedStateHandle write it back with the same fallback. Builder fills its
 * own map, and build copies it into a new instance, so one builder can produce several independent
 * argument objects.
 */
package com.esri.responder.eleven.screen.task.taskList;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.esri.responder.eleven.architecture.coordinator.navigator.Screen;

import java.io.Serializable;
import java.util.HashMap;

public class TaskListViewArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private TaskListViewArgs() {
  }

  private TaskListViewArgs(HashMap taskListViewArgsMap) {
    arguments.putAll(taskListViewArgsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static TaskListViewArgs fromBundle(@NonNull Bundle bundle) {
    TaskListViewArgs result = new TaskListViewArgs();
    // Lets Bundle.get unparcel a Screen with this class's loader instead of the framework default,
    // which may not see the app's classes.
    bundle.setClassLoader(TaskListViewArgs.class.getClassLoader());
    if (bundle.containsKey("screen")) {
      // The check is made on the Screen type itself. If Screen is neither Parcelable nor
      // Serializable, a present key throws here instead of being read.
      if (Parcelable.class.isAssignableFrom(Screen.class) || Serializable.class.isAssignableFrom(Screen.class)) {
        Screen screen = (Screen) bundle.get("screen");
        if (screen == null) {
          throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
        }
        result.arguments.put("screen", screen);
      } else {
        throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // A missing key is not an error. An empty Bundle yields args whose getScreen() returns
      // TASK_LIST.
      result.arguments.put("screen", Screen.TASK_LIST);
    }
    return result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static TaskListViewArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
    TaskListViewArgs result = new TaskListViewArgs();
    // Unlike fromBundle, this path sets no class loader and makes no Parcelable/Serializable
    // check, but it applies the same TASK_LIST fallback.
    if (savedStateHandle.contains("screen")) {
      Screen screen = savedStateHandle.get("screen");
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      result.arguments.put("screen", screen);
    } else {
      result.arguments.put("screen", Screen.TASK_LIST);
    }
    return result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Screen getScreen() {
    // Returns null only when the key is absent. That happens for args built by a Builder whose
    // setScreen was never called.
    return (Screen) arguments.get("screen");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle result = new Bundle();
    if (arguments.containsKey("screen")) {
      Screen screen = (Screen) arguments.get("screen");
      // Parcelable is tried before Serializable. A null value also takes the Parcelable branch,
      // where casting null succeeds.
      if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
        result.putParcelable("screen", (Parcelable) Parcelable.class.cast(screen));
      } else if (Serializable.class.isAssignableFrom(Screen.class)) {
        result.putSerializable("screen", (Serializable) Serializable.class.cast(screen));
      } else {
        throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // Reached only for Builder-made args without a screen. Writing TASK_LIST matches what
      // fromBundle would default to when reading the result.
      result.putSerializable("screen", Screen.TASK_LIST);
    }
    return result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle result = new SavedStateHandle();
    if (arguments.containsKey("screen")) {
      Screen screen = (Screen) arguments.get("screen");
      if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
        result.set("screen", (Parcelable) Parcelable.class.cast(screen));
      } else if (Serializable.class.isAssignableFrom(Screen.class)) {
        result.set("screen", (Serializable) Serializable.class.cast(screen));
      } else {
        throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      result.set("screen", Screen.TASK_LIST);
    }
    return result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    TaskListViewArgs that = (TaskListViewArgs) object;
    // Key presence is compared first, so args lacking "screen" never equal args holding any value
    // for it. After that, the screens are compared with equals.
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
    // The hash depends on the screen alone. An absent or null screen gives 31*1+0 = 31.
    result = 31 * result + (getScreen() != null ? getScreen().hashCode() : 0);
    return result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public String toString() {
    return "TaskListViewArgs{" +
        "screen=" + getScreen() +
        "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    public Builder(TaskListViewArgs original) {
      arguments.putAll(original.arguments);
    }

    @NonNull
    public TaskListViewArgs build() {
      TaskListViewArgs result = new TaskListViewArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setScreen(@NonNull Screen screen) {
      // @NonNull is not enforced at runtime, so null is rejected here. This way a built instance
      // never stores a null screen.
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("screen", screen);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Screen getScreen() {
      return (Screen) arguments.get("screen");
    }
  }
}
