/*
 * Carries the one "screen" argument for the materials form destination between Bundle,
 * SavedStateHandle and a Builder. The two static factories read "screen" and throw on a stored
 * null. When the key is missing they store Screen.MISSION_MATERIALS_SURVEY123_FORMS, so their
 * results always hold a value. toBundle and toSavedStateHandle write the value back under the same
 * key, and write the same default when none is stored. The Builder copies maps in both directions,
 * so instances and builders never share state.
 */
package com.esri.responder.eleven.screen.mission.missionMaterials.forms;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.esri.responder.eleven.architecture.coordinator.navigator.Screen;

import java.io.Serializable;
import java.util.HashMap;

public class MaterialsFormViewArgs implements NavArgs {
  /**
   * Untyped map whose only key is "screen"; each getter casts the value back to Screen.
   */
  private final HashMap arguments = new HashMap();

  private MaterialsFormViewArgs() {
  }

  private MaterialsFormViewArgs(HashMap argumentsMap) {
    arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static MaterialsFormViewArgs fromBundle(Bundle bundle) {
    MaterialsFormViewArgs __result = new MaterialsFormViewArgs();
    // Lets the Bundle resolve the app's classes when it unpacks the stored value.
    bundle.setClassLoader(MaterialsFormViewArgs.class.getClassLoader());
    if (bundle.containsKey("screen")) {
      // Depends only on the declared Screen type: if Screen implements neither interface, any
      // Bundle holding the key throws UnsupportedOperationException.
      if (Parcelable.class.isAssignableFrom(Screen.class) || Serializable.class.isAssignableFrom(Screen.class)) {
        Screen screen;
        screen = (Screen) bundle.get("screen");
        if (screen == null) {
          throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("screen", screen);
      } else {
        throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // A Bundle with no "screen" entry yields MISSION_MATERIALS_SURVEY123_FORMS.
      __result.arguments.put("screen", Screen.MISSION_MATERIALS_SURVEY123_FORMS);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public static MaterialsFormViewArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
    MaterialsFormViewArgs __result = new MaterialsFormViewArgs();
    if (savedStateHandle.contains("screen")) {
      Screen screen;
      // Unlike fromBundle, no class loader or type check precedes the read; the same null rule and
      // default apply.
      screen = (Screen) savedStateHandle.get("screen");
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("screen", screen);
    } else {
      __result.arguments.put("screen", Screen.MISSION_MATERIALS_SURVEY123_FORMS);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public Screen getScreen() {
    // Null only when built from a Builder that never had setScreen called.
    return (Screen) arguments.get("screen");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("screen")) {
      Screen screen = (Screen) arguments.get("screen");
      // A null value also goes through putParcelable, since Parcelable.class.cast(null) returns
      // null.
      if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
        __result.putParcelable("screen", (Parcelable) Parcelable.class.cast(screen));
      } else if (Serializable.class.isAssignableFrom(Screen.class)) {
        __result.putSerializable("screen", (Serializable) Serializable.class.cast(screen));
      } else {
        throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.putSerializable("screen", Screen.MISSION_MATERIALS_SURVEY123_FORMS);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    // Mirrors toBundle, with set choosing between a Parcelable and a Serializable value.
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
      // Keeps the handle non-empty, so fromSavedStateHandle on the result gets the same default
      // back.
      __result.set("screen", Screen.MISSION_MATERIALS_SURVEY123_FORMS);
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
    MaterialsFormViewArgs that = (MaterialsFormViewArgs) object;
    // An instance with no key never equals one that holds a screen, whatever the value.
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
    // A stored null and a missing key both add 0, giving 31.
    result = 31 * result + (getScreen() != null ? getScreen().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "MaterialsFormViewArgs{"
        + "screen=" + getScreen()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    public Builder(MaterialsFormViewArgs original) {
      // Starts from a copy, so edits here do not reach original.
      this.arguments.putAll(original.arguments);
    }

    public MaterialsFormViewArgs build() {
      // The map is copied into the new instance, so later setScreen calls do not change it.
      MaterialsFormViewArgs result = new MaterialsFormViewArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setScreen(@NonNull Screen screen) {
      // Run-time null check, because the annotation alone does not stop null.
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("screen", screen);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Screen getScreen() {
      // Unlike the factories, returns null rather than a default when no screen is set.
      return (Screen) arguments.get("screen");
    }
  }
}
