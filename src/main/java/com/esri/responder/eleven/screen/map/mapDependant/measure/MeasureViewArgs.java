/*
 * Holds the one navigation argument of the measure destination, a Screen stored under the key
 * "screen", and converts it between a Bundle, a SavedStateHandle and this object. Both readers
 * fill the backing map, using Screen.MEASURE when the key is absent and throwing when the key
 * holds null. Both writers emit the stored value, or the same default when there is none. The
 * nested Builder keeps its own map and passes it to the private map constructor, which copies the
 * entries.
 */
package com.esri.responder.eleven.screen.map.mapDependant.measure;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.esri.responder.eleven.architecture.coordinator.navigator.Screen;

import java.io.Serializable;
import java.util.HashMap;

public class MeasureViewArgs implements NavArgs {
  /**
   * Raw map keyed by argument name; "screen" is the only key used, and values are cast back to
   * Screen when read.
   */
  private final HashMap arguments = new HashMap();

  private MeasureViewArgs() {
  }

  /**
   * Copies the builder's entries, so later builder calls do not change this instance; the Screen
   * objects themselves are shared.
   */
  @SuppressWarnings("unchecked")

  private MeasureViewArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  /**
   * An absent key yields Screen.MEASURE, and a key holding null throws IllegalArgumentException,
   * so the result always holds a non-null screen.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static MeasureViewArgs fromBundle(Bundle bundle) {
    MeasureViewArgs __result = new MeasureViewArgs();
    // The class loader must be set before any read so that values of app types can be
    // unmarshalled.
    bundle.setClassLoader(MeasureViewArgs.class.getClassLoader());
    if (bundle.containsKey("screen")) {
      // Runtime check on the Screen type; if it is neither Parcelable nor Serializable, a bundle
      // cannot carry it and UnsupportedOperationException is thrown.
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
      __result.arguments.put("screen", Screen.MEASURE);
    }
    return __result;
  }

  /**
   * Follows the same rules as fromBundle: a missing key gives Screen.MEASURE and a stored null
   * throws; no type check or class loader is involved.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static MeasureViewArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
    MeasureViewArgs __result = new MeasureViewArgs();
    if (savedStateHandle.contains("screen")) {
      Screen screen = (Screen) savedStateHandle.get("screen");
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("screen", screen);    }
    else {
      __result.arguments.put("screen", Screen.MEASURE);
    }
    return __result;
  }

  /**
   * Returns null only for an instance built from a Builder whose setScreen was never called,
   * because both from methods always store a value.
   */
  @NonNull
  public Screen getScreen() {
    return (Screen) arguments.get("screen");
  }

  /**
   * Writes the screen as Parcelable when the type allows it, otherwise as Serializable; with no
   * entry it writes Screen.MEASURE, so the bundle always contains the key.
   */
  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("screen")) {
      Screen screen = (Screen) arguments.get("screen");
      // A null screen also takes this branch, because casting null succeeds whatever the target
      // type.
      if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
        __result.putParcelable("screen", (Parcelable) Parcelable.class.cast(screen));
      } else if (Serializable.class.isAssignableFrom(Screen.class)) {
        __result.putSerializable("screen", (Serializable) Serializable.class.cast(screen));
      } else {
        throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.putSerializable("screen", Screen.MEASURE);
    }
    return __result;
  }

  /**
   * Mirrors toBundle for a SavedStateHandle, with the same branch order and the same
   * Screen.MEASURE default.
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
      __result.set("screen", Screen.MEASURE);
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
    MeasureViewArgs that = (MeasureViewArgs) object;
    // Presence of the key is compared first, so an instance with no entry is unequal to one
    // holding Screen.MEASURE, even though both write the same bundle.
    if (arguments.containsKey("screen") != that.arguments.containsKey("screen")) {
      return false;
    }
    if (getScreen() != null ? !getScreen().equals(that.getScreen()) : that.getScreen() != null) {
      return false;
    }
    return true;
  }

  /**
   * Example: a null screen gives 31 * 1 + 0 = 31; otherwise the result is 31 plus the screen's
   * hash code.
   */
  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getScreen() != null ? getScreen().hashCode() : 0);
    return result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public String toString() {
    return "MeasureViewArgs{"
        + "screen=" + getScreen()
        + "}";
  }

  /**
   * Starts empty and build() adds no default, so getScreen on the built object returns null until
   * setScreen has been called.
   */
  @SuppressWarnings("unchecked")
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    /**
     * Starts from a copy of an existing instance's entries, so edits made here never reach the
     * original.
     */
    public Builder(MeasureViewArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public MeasureViewArgs build() {
      MeasureViewArgs result = new MeasureViewArgs(arguments);
      return result;
    }

    /**
     * Rejects null at once so the stored value is non-null, then returns this for chaining.
     */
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
      return (Screen) arguments.get("screen");
    }
  }
}
