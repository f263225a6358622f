/*
 * Holds the single "screen" navigation argument for the settings overview destination in a private
 * map and converts it between a Bundle, a SavedStateHandle and this object. fromBundle and
 * fromSavedStateHandle read the key, reject a stored null and fall back to Screen.SPLASH when the
 * key is absent. toBundle and toSavedStateHandle write the same key back with the same default, so
 * a write followed by a read keeps the screen. The nested Builder fills or copies a map of the
 * same shape and passes it to the private map constructor. The outer class has no setters, so its
 * value is fixed once built.
 */
package com.esri.responder.eleven.screen.settings.settingsOverview;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.esri.responder.eleven.architecture.coordinator.navigator.Screen;

import java.io.Serializable;
import java.util.HashMap;

public class SettingsOverviewViewArgs implements NavArgs {
  /**
   * Keyed by argument name; "screen" is the only key used, and its value is a Screen.
   */
  @SuppressWarnings("CharsetObjectCanBeUsed")
  private final HashMap arguments = new HashMap();

  private SettingsOverviewViewArgs() {
  }

  /**
   * Copies the builder's entries, so later setScreen calls on that builder do not change this
   * instance.
   */
  private SettingsOverviewViewArgs(@NonNull HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  public static SettingsOverviewViewArgs fromBundle(@NonNull Bundle bundle) {
    SettingsOverviewViewArgs __result = new SettingsOverviewViewArgs();
    // The class loader must be set before bundle.get, so stored custom objects are unmarshalled
    // with this app's loader.
    bundle.setClassLoader(SettingsOverviewViewArgs.class.getClassLoader());
    if (bundle.containsKey("screen")) {
      // The test is on Screen's declared class, not on the value, so a Screen type that implements
      // neither interface throws here even when a value is present.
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
      // A missing key is not an error: the destination gets Screen.SPLASH as its default screen.
      __result.arguments.put("screen", Screen.SPLASH);
    }
    return __result;
  }

  @SuppressWarnings("CharsetObjectCanBeUsed")
  @NonNull
  public static SettingsOverviewViewArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    SettingsOverviewViewArgs __result = new SettingsOverviewViewArgs();
    // Uses the same null rejection and SPLASH default as fromBundle, but without the class loader
    // step or the type check.
    if (savedStateHandle.contains("screen")) {
      Screen screen = savedStateHandle.get("screen");
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("screen", screen);
    } else {
      __result.arguments.put("screen", Screen.SPLASH);
    }
    return __result;
  }

  @SuppressWarnings("CharsetObjectCanBeUsed")
  @NonNull
  public Screen getScreen() {
    // Returns null only for an instance built by a Builder whose setScreen was never called; both
    // from methods always store a non-null value.
    return (Screen) arguments.get("screen");
  }

  @SuppressWarnings("CharsetObjectCanBeUsed")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("screen")) {
      Screen screen = (Screen) arguments.get("screen");
      // The put method follows Screen's declared type: Parcelable types use putParcelable,
      // otherwise Serializable types use putSerializable. A null value also takes the first
      // branch.
      if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
        __result.putParcelable("screen", Parcelable.class.cast(screen));
      } else if (Serializable.class.isAssignableFrom(Screen.class)) {
        __result.putSerializable("screen", Serializable.class.cast(screen));
      } else {
        throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // Writes the same SPLASH default that the readers use, so toBundle then fromBundle returns
      // an equal instance.
      __result.putSerializable("screen", Screen.SPLASH);
    }
    return __result;
  }

  @SuppressWarnings("CharsetObjectCanBeUsed")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle branch by branch, but writes into a new handle instead of a bundle.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("screen")) {
      Screen screen = (Screen) arguments.get("screen");
      if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
        __result.set("screen", Parcelable.class.cast(screen));
      } else if (Serializable.class.isAssignableFrom(Screen.class)) {
        __result.set("screen", Serializable.class.cast(screen));
      } else {
        throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.set("screen", Screen.SPLASH);
    }
    return __result;
  }

  @SuppressWarnings({"unchecked", "CharsetObjectCanBeUsed"})
  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    SettingsOverviewViewArgs that = (SettingsOverviewViewArgs) object;
    // Two instances are equal when both lack the key or both hold equal Screen values.
    if (arguments.containsKey("screen") != that.arguments.containsKey("screen")) {
      return false;
    }
    if (getScreen() != null ? !getScreen().equals(that.getScreen()) : that.getScreen() != null) {
      return false;
    }
    return true;
  }

  @SuppressWarnings("CharsetObjectCanBeUsed")
  @Override
  public int hashCode() {
    int result = 1;
    // Seed 1 gives 31 plus the screen's hash. For example, a screen hashing to 5 gives 36, and an
    // unset screen gives 31.
    result = 31 * result + (getScreen() != null ? getScreen().hashCode() : 0);
    return result;
  }

  @SuppressWarnings("CharsetObjectCanBeUsed")
  @Override
  public String toString() {
    return "SettingsOverviewViewArgs{"
        + "screen=" + getScreen()
        + "}";
  }

  /**
   * Collects the argument before build(). Because build copies the map, one builder can produce
   * several independent instances.
   */
  public static final class Builder {
    @SuppressWarnings("CharsetObjectCanBeUsed")
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    @SuppressWarnings("CharsetObjectCanBeUsed")
    public Builder(@NonNull SettingsOverviewViewArgs original) {
      // Starts from a copy of another instance's arguments, so setScreen here leaves the original
      // untouched.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("CharsetObjectCanBeUsed")
    @NonNull
    public SettingsOverviewViewArgs build() {
      SettingsOverviewViewArgs result = new SettingsOverviewViewArgs(arguments);
      return result;
    }

    @SuppressWarnings("CharsetObjectCanBeUsed")
    @NonNull
    public Builder setScreen(@NonNull Screen screen) {
      // @NonNull is only an annotation, so this runtime check is what keeps a null out of the map.
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("screen", screen);
      return this;
    }

    @SuppressWarnings("CharsetObjectCanBeUsed")
    @NonNull
    public Screen getScreen() {
      return (Screen) arguments.get("screen");
    }
  }
}
