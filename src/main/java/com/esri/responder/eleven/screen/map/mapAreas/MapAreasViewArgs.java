/*
 * Holds the "screen" argument for the map-areas view and defaults to Screen.MAP_AREAS when the key
 * is missing. It has the same shape as DropPointViewArgs: two readers fill a private map from a
 * Bundle or a SavedStateHandle, getScreen reads it, and two writers rebuild a Bundle or a
 * SavedStateHandle. Builder assembles the map for the private copying constructor. Only the
 * default and the class name differ, so an empty bundle gives MAP_AREAS here where the drop-point
 * args give DROP_POINT.
 */
package com.esri.responder.eleven.screen.map.mapAreas;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.esri.responder.eleven.architecture.coordinator.navigator.Screen;

import java.io.Serializable;
import java.util.HashMap;

public class MapAreasViewArgs implements NavArgs {
  /**
   * Keyed only by "screen" and read back through casts to Screen. Whether the key is present is
   * tracked apart from its value.
   */
  private final HashMap arguments = new HashMap();

  private MapAreasViewArgs() {
  }

  private MapAreasViewArgs(HashMap argumentsMap) {
    // Copies the entries, so the Builder's map and this instance stay independent.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static MapAreasViewArgs fromBundle(@NonNull Bundle bundle) {
    MapAreasViewArgs __result = new MapAreasViewArgs();
    // Lets the bundle unmarshal a Parcelable or Serializable Screen using this app's class loader.
    bundle.setClassLoader(MapAreasViewArgs.class.getClassLoader());
    if (bundle.containsKey("screen")) {
      // This run-time check decides whether a present key can be read at all. Otherwise
      // UnsupportedOperationException is thrown.
      if (Parcelable.class.isAssignableFrom(Screen.class) || Serializable.class.isAssignableFrom(Screen.class)) {
        Screen screen = (Screen) bundle.get("screen");
        // Rejects an explicit null, while an absent key falls through to the default below.
        if (screen == null) {
          throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("screen", screen);
      } else {
        throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // An empty bundle yields Screen.MAP_AREAS from getScreen().
      __result.arguments.put("screen", Screen.MAP_AREAS);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static MapAreasViewArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    MapAreasViewArgs __result = new MapAreasViewArgs();
    if (savedStateHandle.contains("screen")) {
      // The generic get types the value by assignment, with no Parcelable or Serializable check on
      // this path.
      Screen screen = savedStateHandle.get("screen");
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("screen", screen);
    } else {
      __result.arguments.put("screen", Screen.MAP_AREAS);
    }
    return __result;
  }

  @NonNull
  public Screen getScreen() {
    // Null only when the key is absent, as with a Builder that never had setScreen called.
    return (Screen) arguments.get("screen");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("screen")) {
      Screen screen = (Screen) arguments.get("screen");
      // Tries Parcelable first. A null value would also be written with putParcelable.
      if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
        __result.putParcelable("screen", Parcelable.class.cast(screen));
      } else if (Serializable.class.isAssignableFrom(Screen.class)) {
        __result.putSerializable("screen", Serializable.class.cast(screen));
      } else {
        throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // A missing key is written as the Serializable default, so reading the bundle back gives
      // MAP_AREAS.
      __result.putSerializable("screen", Screen.MAP_AREAS);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("screen")) {
      Screen screen = (Screen) arguments.get("screen");
      // Same choice as toBundle, although set accepts any value and the cast only affects the
      // static type.
      if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
        __result.set("screen", Parcelable.class.cast(screen));
      } else if (Serializable.class.isAssignableFrom(Screen.class)) {
        __result.set("screen", Serializable.class.cast(screen));
      } else {
        throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.set("screen", Screen.MAP_AREAS);
    }
    return __result;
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
    MapAreasViewArgs that = (MapAreasViewArgs) object;
    // Key presence is compared before the values, because getScreen() cannot tell a missing key
    // from a null value.
    if (arguments.containsKey("screen") != that.arguments.containsKey("screen")) {
      return false;
    }
    if (getScreen() != null ? !getScreen().equals(that.getScreen()) : that.getScreen() != null) {
      return false;
    }
    return true;
  }

  @SuppressWarnings("unchecked")
  @Override
  public int hashCode() {
    int result = 1;
    // A null-safe screen hash combined with the 31-multiplier pattern, consistent with equals.
    result = 31 * result + (getScreen() != null ? getScreen().hashCode() : 0);
    return result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public String toString() {
    return "MapAreasViewArgs{"
        + "screen=" + getScreen()
        + "}";
  }

  /**
   * Either empty or seeded from existing args. setScreen is its only mutator.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder() {
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull MapAreasViewArgs original) {
      // Starts from the source's screen. Edits here do not reach the source.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public MapAreasViewArgs build() {
      // The map is copied by the private constructor, so the result does not change if the builder
      // is reused.
      MapAreasViewArgs result = new MapAreasViewArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setScreen(@NonNull Screen screen) {
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("screen", screen);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Screen getScreen() {
      // Null until setScreen runs on a builder created with no arguments.
      return (Screen) arguments.get("screen");
    }
  }
}
