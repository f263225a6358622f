/*
 * Holds one navigation argument, a Screen stored under the key "screen" in a private map, and
 * converts it between a Bundle, a SavedStateHandle and this object. fromBundle and
 * fromSavedStateHandle read that key and fall back to Screen.LAYERS_TOOL when it is absent, so any
 * instance made by them holds a non-null screen. toBundle and toSavedStateHandle write the value
 * back under the same key. The Builder copies a map in, lets setScreen replace the value, and
 * build copies the map again into a new instance. Equality and hashing depend only on the screen
 * value.
 */
package com.esri.responder.eleven.screen.map.mapDependant.layersTool;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.esri.responder.eleven.architecture.coordinator.navigator.Screen;

import java.io.Serializable;
import java.util.HashMap;

public class LayersToolViewArgs implements NavArgs {
  /**
   * Raw map keyed by argument name; "screen" is the only key ever used, and values enter only
   * through the factory methods, the copying constructor and the Builder.
   */
  private final HashMap arguments = new HashMap();

  private LayersToolViewArgs() {
  }

  private LayersToolViewArgs(HashMap argumentsMap) {
    // Copies the entries instead of keeping the caller's map, so a Builder that keeps changing
    // after build() cannot alter this instance.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static LayersToolViewArgs fromBundle(@NonNull Bundle bundle) {
    LayersToolViewArgs __result = new LayersToolViewArgs();
    // Sets the class loader before any read so the bundle can rebuild a stored Screen value from
    // parcelled data.
    bundle.setClassLoader(LayersToolViewArgs.class.getClassLoader());
    if (bundle.containsKey("screen")) {
      // The check depends only on the interfaces Screen declares, not on the stored value; if
      // Screen is neither Parcelable nor Serializable, a present key throws
      // UnsupportedOperationException.
      if (Parcelable.class.isAssignableFrom(Screen.class) || Serializable.class.isAssignableFrom(Screen.class)) {
        // bundle.get returns Object, so a value of another type under "screen" fails here with
        // ClassCastException before the null check.
        Screen screen = (Screen) bundle.get("screen");
        // A key that is present but holds null is rejected rather than replaced; the default is
        // used only when the key is missing entirely.
        if (screen == null) {
          throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("screen", screen);
      } else {
        throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // Missing key: for example, an empty Bundle yields an instance whose getScreen() returns
      // Screen.LAYERS_TOOL.
      __result.arguments.put("screen", Screen.LAYERS_TOOL);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static LayersToolViewArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
    LayersToolViewArgs __result = new LayersToolViewArgs();
    // Same rules as fromBundle without the interface check: a present null throws, an absent key
    // gives LAYERS_TOOL.
    if (savedStateHandle.contains("screen")) {
      // The generic get is cast to Screen on assignment, so a value of another type fails here
      // with ClassCastException.
      Screen screen = savedStateHandle.get("screen");
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("screen", screen);
    } else {
      __result.arguments.put("screen", Screen.LAYERS_TOOL);
    }
    return __result;
  }

  @NonNull
  public Screen getScreen() {
    // Returns null only for an instance built from a Builder whose setScreen was never called.
    return (Screen) arguments.get("screen");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("screen")) {
      Screen screen = (Screen) arguments.get("screen");
      // The Parcelable put is chosen when Screen implements Parcelable, and also when the stored
      // value is null; otherwise putSerializable is used.
      if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
        __result.putParcelable("screen", (Parcelable) Parcelable.class.cast(screen));
      } else if (Serializable.class.isAssignableFrom(Screen.class)) {
        __result.putSerializable("screen", (Serializable) Serializable.class.cast(screen));
      } else {
        throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // With no stored key the default is still written, so the bundle always contains "screen"
      // and fromBundle on it gives back the same value.
      __result.putSerializable("screen", Screen.LAYERS_TOOL);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("screen")) {
      Screen screen = (Screen) arguments.get("screen");
      // Same branch order as toBundle decides whether the value is set as Parcelable or
      // Serializable.
      if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
        __result.set("screen", (Parcelable) Parcelable.class.cast(screen));
      } else if (Serializable.class.isAssignableFrom(Screen.class)) {
        __result.set("screen", (Serializable) Serializable.class.cast(screen));
      } else {
        throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.set("screen", Screen.LAYERS_TOOL);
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
    LayersToolViewArgs that = (LayersToolViewArgs) object;
    // Key presence is compared first, so an instance from an empty Builder never equals one that
    // holds a screen.
    if (arguments.containsKey("screen") != that.arguments.containsKey("screen")) {
      return false;
    }
    // Null-safe comparison: two instances that both lack a screen count as equal.
    if (getScreen() != null ? !getScreen().equals(that.getScreen()) : that.getScreen() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Gives 31 + the screen's hash, or 31 when there is no screen, so instances that are equal
    // hash alike.
    result = 31 * result + (getScreen() != null ? getScreen().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "LayersToolViewArgs{"
        + "screen=" + getScreen()
        + "}";
  }

  /**
   * Mutable staging map for a new instance; started with the no-arg constructor and built without
   * setScreen, it yields an instance whose getScreen() is null while toBundle still writes
   * LAYERS_TOOL.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    public Builder(@NonNull LayersToolViewArgs original) {
      // Copies the original's entries, so changes made through this Builder never reach the
      // original.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public LayersToolViewArgs build() {
      LayersToolViewArgs result = new LayersToolViewArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setScreen(@NonNull Screen screen) {
      // Enforces the @NonNull contract at run time, since the annotation alone does not stop a
      // null argument.
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("screen", screen);
      return this;
    }

    @NonNull
    public Screen getScreen() {
      // Returns null until setScreen is called on a Builder made with the no-arg constructor.
      return (Screen) arguments.get("screen");
    }
  }
}
