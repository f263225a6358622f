/*
 * Holds one navigation argument, a Screen under the key "screen", for the map element details
 * view, and moves it between a Bundle, a SavedStateHandle and this object. Both factory methods
 * read the key and use Screen.MAP_ELEMENT_DETAILS when it is absent; toBundle and
 * toSavedStateHandle write the stored value back, or that same default when nothing is stored. The
 * Builder stages a copy of the map and build copies it again, so instances never share a map with
 * a Builder. Equality and hashing use only the screen value.
 */
package com.esri.responder.eleven.screen.map.mapDependant.mapElementDetails;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.esri.responder.eleven.architecture.coordinator.navigator.Screen;

import java.io.Serializable;
import java.util.HashMap;

public class MapElementDetailsViewArgs implements NavArgs {
  /**
   * Raw map keyed by argument name; only the "screen" key is ever put into it.
   */
  private final HashMap arguments = new HashMap();

  private MapElementDetailsViewArgs() {
  }

  private MapElementDetailsViewArgs(HashMap argumentsMap) {
    // Copies rather than shares the map, so later Builder changes do not affect an already built
    // instance.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static MapElementDetailsViewArgs fromBundle(@NonNull Bundle bundle) {
    MapElementDetailsViewArgs __result = new MapElementDetailsViewArgs();
    // Must run before bundle.get so a parcelled Screen can be reconstructed with this app's class
    // loader.
    bundle.setClassLoader(MapElementDetailsViewArgs.class.getClassLoader());
    if (bundle.containsKey("screen")) {
      // Checks Screen's declared interfaces, not the value; a Screen type that is neither
      // Parcelable nor Serializable makes any present key throw UnsupportedOperationException.
      if (Parcelable.class.isAssignableFrom(Screen.class) || Serializable.class.isAssignableFrom(Screen.class)) {
        // A value of some other type under "screen" fails this cast with ClassCastException.
        Screen screen = (Screen) bundle.get("screen");
        // Present-but-null is an error rather than a reason to use the default.
        if (screen == null) {
          throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("screen", screen);
      } else {
        throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // Absent key: an empty Bundle gives getScreen() == Screen.MAP_ELEMENT_DETAILS.
      __result.arguments.put("screen", Screen.MAP_ELEMENT_DETAILS);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static MapElementDetailsViewArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    MapElementDetailsViewArgs __result = new MapElementDetailsViewArgs();
    // Mirrors fromBundle's rules: present null throws, absent key gives MAP_ELEMENT_DETAILS.
    if (savedStateHandle.contains("screen")) {
      // The generic result is cast to Screen on assignment, so a mistyped value throws
      // ClassCastException here.
      Screen screen = savedStateHandle.get("screen");
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("screen", screen);
    } else {
      __result.arguments.put("screen", Screen.MAP_ELEMENT_DETAILS);
    }
    return __result;
  }

  @NonNull
  public Screen getScreen() {
    // Null only for an instance built from a Builder that never had setScreen called.
    return (Screen) arguments.get("screen");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("screen")) {
      Screen screen = (Screen) arguments.get("screen");
      // Parcelable is tried first, and is also the branch taken for a null value; a
      // Serializable-only Screen uses putSerializable.
      if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
        __result.putParcelable("screen", (Parcelable) Parcelable.class.cast(screen));
      } else if (Serializable.class.isAssignableFrom(Screen.class)) {
        __result.putSerializable("screen", (Serializable) Serializable.class.cast(screen));
      } else {
        throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // Writes the default even when nothing is stored, so a later fromBundle on this bundle gives
      // back the same screen.
      __result.putSerializable("screen", Screen.MAP_ELEMENT_DETAILS);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("screen")) {
      Screen screen = (Screen) arguments.get("screen");
      // Same Parcelable-then-Serializable order as toBundle.
      if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
        __result.set("screen", (Parcelable) Parcelable.class.cast(screen));
      } else if (Serializable.class.isAssignableFrom(Screen.class)) {
        __result.set("screen", (Serializable) Serializable.class.cast(screen));
      } else {
        throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // Absent key still produces an entry, keeping the handle consistent with
      // fromSavedStateHandle.
      __result.set("screen", Screen.MAP_ELEMENT_DETAILS);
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
    MapElementDetailsViewArgs that = (MapElementDetailsViewArgs) object;
    // An instance lacking "screen" never equals one that has it.
    if (arguments.containsKey("screen") != that.arguments.containsKey("screen")) {
      return false;
    }
    // Null-safe: two instances without a screen compare equal.
    if (getScreen() != null ? !getScreen().equals(that.getScreen()) : that.getScreen() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Result is 31 + screen hash, or 31 for no screen, matching equals.
    result = 31 * result + (getScreen() != null ? getScreen().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "MapElementDetailsViewArgs{"
        + "screen=" + getScreen()
        + "}";
  }

  /**
   * Staging map for a new instance; with the no-arg constructor and no setScreen, build() gives an
   * instance whose getScreen() is null, though toBundle still writes MAP_ELEMENT_DETAILS.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    public Builder(@NonNull MapElementDetailsViewArgs original) {
      // Copies the original's entries so edits here leave the original unchanged.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public MapElementDetailsViewArgs build() {
      MapElementDetailsViewArgs result = new MapElementDetailsViewArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setScreen(@NonNull Screen screen) {
      // Runtime check behind @NonNull, which by itself does not block null.
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("screen", screen);
      return this;
    }

    @NonNull
    public Screen getScreen() {
      // Null until setScreen is called on a Builder made with the no-arg constructor.
      return (Screen) arguments.get("screen");
    }
  }
}
