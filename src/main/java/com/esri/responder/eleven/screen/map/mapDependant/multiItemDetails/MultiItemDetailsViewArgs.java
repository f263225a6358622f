/*
 * Holds the one navigation argument of the multi-item details destination, a Screen under the key
 * "screen", and moves it between a Bundle, a SavedStateHandle and this object. fromBundle and
 * fromSavedStateHandle both store Screen.MULTI_ITEM_DETAILS when the key is missing and throw when
 * it holds null. toBundle and toSavedStateHandle write the stored value, or that same default when
 * there is none. The nested Builder collects values in its own map, and build() hands a copy of
 * that map to the private constructor.
 */
package com.esri.responder.eleven.screen.map.mapDependant.multiItemDetails;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.esri.responder.eleven.architecture.coordinator.navigator.Screen;

import java.io.Serializable;
import java.util.HashMap;

public class MultiItemDetailsViewArgs implements NavArgs {
  /**
   * Untyped map with "screen" as its only key; reads cast the value back to Screen.
   */
  private final HashMap arguments = new HashMap();

  private MultiItemDetailsViewArgs() {
  }

  /**
   * putAll copies the entries, so the new instance and the builder do not share a map, though they
   * share the Screen values.
   */
  @SuppressWarnings("unchecked")

  private MultiItemDetailsViewArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  /**
   * A missing key gives Screen.MULTI_ITEM_DETAILS, and a present null throws
   * IllegalArgumentException, so the map always ends up with a non-null screen.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static MultiItemDetailsViewArgs fromBundle(Bundle bundle) {
    MultiItemDetailsViewArgs __result = new MultiItemDetailsViewArgs();
    // Setting the class loader first lets the bundle unmarshal Parcelable or Serializable values
    // of app classes.
    bundle.setClassLoader(MultiItemDetailsViewArgs.class.getClassLoader());
    if (bundle.containsKey("screen")) {
      // Reflection check made at run time: a Screen type that a bundle cannot hold leads to
      // UnsupportedOperationException instead of a read.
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
      __result.arguments.put("screen", Screen.MULTI_ITEM_DETAILS);
    }
    return __result;
  }

  /**
   * Uses the same default and null rules as fromBundle, without the type check or class loader
   * step.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static MultiItemDetailsViewArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
    MultiItemDetailsViewArgs __result = new MultiItemDetailsViewArgs();
    if (savedStateHandle.contains("screen")) {
      Screen screen = (Screen) savedStateHandle.get("screen");
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("screen", screen);    }
    else {
      __result.arguments.put("screen", Screen.MULTI_ITEM_DETAILS);
    }
    return __result;
  }

  /**
   * Returns null only when the instance came from a Builder that never had setScreen called,
   * because the from methods always fill the entry.
   */
  @NonNull
  public Screen getScreen() {
    return (Screen) arguments.get("screen");
  }

  /**
   * Prefers putParcelable when Screen is Parcelable and falls back to putSerializable; an absent
   * entry becomes Screen.MULTI_ITEM_DETAILS, so the bundle always has the key.
   */
  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("screen")) {
      Screen screen = (Screen) arguments.get("screen");
      // A null screen is sent down this branch too, since casting null to Parcelable never fails.
      if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
        __result.putParcelable("screen", (Parcelable) Parcelable.class.cast(screen));
      } else if (Serializable.class.isAssignableFrom(Screen.class)) {
        __result.putSerializable("screen", (Serializable) Serializable.class.cast(screen));
      } else {
        throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.putSerializable("screen", Screen.MULTI_ITEM_DETAILS);
    }
    return __result;
  }

  /**
   * Same branching and the same Screen.MULTI_ITEM_DETAILS default as toBundle, but the target is a
   * SavedStateHandle.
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
      __result.set("screen", Screen.MULTI_ITEM_DETAILS);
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
    MultiItemDetailsViewArgs that = (MultiItemDetailsViewArgs) object;
    // Compares key presence before the value, so an instance without the entry is unequal to one
    // storing the default, although both serialize alike.
    if (arguments.containsKey("screen") != that.arguments.containsKey("screen")) {
      return false;
    }
    if (getScreen() != null ? !getScreen().equals(that.getScreen()) : that.getScreen() != null) {
      return false;
    }
    return true;
  }

  /**
   * Example: a screen with hash code h gives 31 * 1 + h = 31 + h, and a null screen gives 31.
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
    return "MultiItemDetailsViewArgs{"
        + "screen=" + getScreen()
        + "}";
  }

  /**
   * Starts with no entries and build() supplies no default, so the built object reports a null
   * screen unless setScreen was called first.
   */
  @SuppressWarnings("unchecked")
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    /**
     * Copies the original's entries, so this builder can be changed without affecting that
     * instance.
     */
    public Builder(MultiItemDetailsViewArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public MultiItemDetailsViewArgs build() {
      MultiItemDetailsViewArgs result = new MultiItemDetailsViewArgs(arguments);
      return result;
    }

    /**
     * Throws on null before storing, keeping the entry non-null, and returns this for chaining.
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
