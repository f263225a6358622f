/*
 * Carries the single "screen" navigation argument for the sketch creation destination, reading it
 * from a Bundle or SavedStateHandle and writing it back to either one. Both factory methods fill a
 * private map and use Screen.CREATE_SKETCH when the key is absent, so their results always hold a
 * non-null screen. Builder starts from an empty map or from a copy of existing args, and build
 * hands that map to the copying constructor. Equality, hashing and toString all depend only on the
 * "screen" entry.
 */
package com.esri.responder.eleven.screen.chat.createSketch;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.esri.responder.eleven.architecture.coordinator.navigator.Screen;

import java.io.Serializable;
import java.util.HashMap;

public class CreateSketchViewArgs implements NavArgs {
  /**
   * Keyed by argument name, and only "screen" is ever stored. Whether that key is present matters
   * separately from its value in equals and in both serializers.
   */
  private final HashMap arguments = new HashMap();

  private CreateSketchViewArgs() {
  }

  private CreateSketchViewArgs(HashMap argumentsMap) {
    // Copies the Builder's entries, so later changes to the Builder's map leave this instance
    // unchanged.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static CreateSketchViewArgs fromBundle(@NonNull Bundle bundle) {
    CreateSketchViewArgs __result = new CreateSketchViewArgs();
    // The class loader must be set before bundle.get, so that a Parcelable Screen can be rebuilt
    // with the application's classes.
    bundle.setClassLoader(CreateSketchViewArgs.class.getClassLoader());
    if (bundle.containsKey("screen")) {
      // Fails early if Screen is neither Parcelable nor Serializable; enums satisfy the
      // Serializable check.
      if (!Parcelable.class.isAssignableFrom(Screen.class) && !Serializable.class.isAssignableFrom(Screen.class)) {
        throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      Screen screen;
      screen = (Screen) bundle.get("screen");
      // A key that is present but null is an error, unlike a missing key, which falls back to
      // CREATE_SKETCH.
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("screen", screen);
    }
    else {
      // Storing the default in the map keeps getScreen non-null for args read from a bundle.
      __result.arguments.put("screen", Screen.CREATE_SKETCH);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static CreateSketchViewArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    CreateSketchViewArgs __result = new CreateSketchViewArgs();
    if (savedStateHandle.contains("screen")) {
      Screen screen;
      // The generic get returns the stored value typed as Screen, with no explicit cast.
      screen = savedStateHandle.get("screen");
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("screen", screen);
    }
    else {
      // Same default as fromBundle, so both sources yield CREATE_SKETCH when "screen" is absent.
      __result.arguments.put("screen", Screen.CREATE_SKETCH);
    }
    return __result;
  }

  @SuppressWarnings({"unchecked", "GrazieInspection"})
  @NonNull
  public Screen getScreen() {
    // Can be null only for args built by a Builder whose setScreen was never called.
    return (Screen) arguments.get("screen");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("screen")) {
      Screen screen = (Screen) arguments.get("screen");
      // Uses putParcelable for a Parcelable Screen or a null value. Otherwise the Serializable
      // branch is taken, which enums satisfy.
      if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
        __result.putParcelable("screen", Parcelable.class.cast(screen));
      }
      else if (Serializable.class.isAssignableFrom(Screen.class)) {
        __result.putSerializable("screen", Serializable.class.cast(screen));
      }
      else {
        throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    else {
      // Writes the default when the map lacks the key, so a receiver's fromBundle finds
      // CREATE_SKETCH either way.
      __result.putSerializable("screen", Screen.CREATE_SKETCH);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Follows the same branch order as toBundle, but writes into a new handle with set.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("screen")) {
      Screen screen = (Screen) arguments.get("screen");
      if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
        __result.set("screen", Parcelable.class.cast(screen));
      }
      else if (Serializable.class.isAssignableFrom(Screen.class)) {
        __result.set("screen", Serializable.class.cast(screen));
      }
      else {
        throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    else {
      __result.set("screen", Screen.CREATE_SKETCH);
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
    CreateSketchViewArgs that = (CreateSketchViewArgs) object;
    // Args missing the key never equal args that hold a value, even before the values are
    // compared.
    if (arguments.containsKey("screen") != that.arguments.containsKey("screen")) {
      return false;
    }
    // Treats two null screens as equal, and otherwise delegates to Screen.equals.
    return getScreen() != null ? getScreen().equals(that.getScreen()) : that.getScreen() == null;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // The hash is 31 * 1 plus the screen's hash, or exactly 31 when the screen is null.
    result = 31 * result + (getScreen() != null ? getScreen().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CreateSketchViewArgs{" +
        "screen=" + getScreen() +
        "}";
  }

  @SuppressWarnings("unused")
  public static final class Builder {
    /**
     * Filled by setScreen or by copying an original. build copies it rather than sharing it.
     */
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    public Builder(CreateSketchViewArgs original) {
      // Copies the original's entries, so editing this Builder does not affect the original args.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public CreateSketchViewArgs build() {
      CreateSketchViewArgs result = new CreateSketchViewArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setScreen(@NonNull Screen screen) {
      // The runtime check backs up the @NonNull annotation, which does not itself reject null.
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("screen", screen);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Screen getScreen() {
      // Returns null on a Builder created empty and never given a screen.
      return (Screen) arguments.get("screen");
    }
  }
}
