/*
 * Carries the single "screen" navigation argument for the report form destination, kept in a raw
 * HashMap under the key "screen". fromBundle and fromSavedStateHandle read that key when it is
 * present and reject a stored null. When the key is missing they store Screen.REPORT_FORM, so any
 * instance built from either source holds a screen. toBundle and toSavedStateHandle write the
 * value back under the same key with the same fallback. The Builder starts empty or from a copy of
 * an existing instance, and build copies its map into a new instance.
 */
package com.esri.responder.eleven.screen.report.reportForm;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.esri.responder.eleven.architecture.coordinator.navigator.Screen;

import java.io.Serializable;
import java.util.HashMap;

public class ReportFormViewArgs implements NavArgs {
  @NonNull
  private final HashMap arguments = new HashMap();

  private ReportFormViewArgs() {
  }

  @SuppressWarnings("unchecked")
  private ReportFormViewArgs(@NonNull HashMap argumentsMap) {
    // putAll copies the entries, so later puts on the Builder's map do not change this instance.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ReportFormViewArgs fromBundle(@NonNull Bundle bundle) {
    ReportFormViewArgs __result = new ReportFormViewArgs();
    // The class loader is set before any read so the bundle can resolve the app's Screen class
    // when it unpacks stored values.
    bundle.setClassLoader(ReportFormViewArgs.class.getClassLoader());
    if (bundle.containsKey("screen")) {
      // Both checks look at the Screen type, not the value, so the same branch is taken every
      // time. toBundle passes Screen.REPORT_FORM to putSerializable, so Screen is Serializable and
      // this branch runs.
      if (Parcelable.class.isAssignableFrom(Screen.class) || Serializable.class.isAssignableFrom(Screen.class)) {
        // A value of another type throws ClassCastException here. A key mapped to null passes the
        // cast and is rejected just below.
        Screen screen = (Screen) bundle.get("screen");
        if (screen == null) {
          throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("screen", screen);
      } else {
        throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // With the key absent the default is stored, so an empty Bundle yields getScreen() ==
      // REPORT_FORM.
      __result.arguments.put("screen", Screen.REPORT_FORM);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ReportFormViewArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle
      ) {
    ReportFormViewArgs __result = new ReportFormViewArgs();
    if (savedStateHandle.contains("screen")) {
      // Unlike fromBundle, there is no class check or class loader step here, and the stored value
      // is cast directly.
      Screen screen = (Screen) savedStateHandle.get("screen");
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("screen", screen);
    } else {
      __result.arguments.put("screen", Screen.REPORT_FORM);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public Screen getScreen() {
    // Returns null only for a Builder-made instance with no setScreen. Instances from fromBundle
    // or fromSavedStateHandle always hold a value.
    return (Screen) this.arguments.get("screen");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // When the map lacks the key, REPORT_FORM is written instead. The bundle therefore always has
    // a "screen" entry, which fromBundle reads back as the same value.
    if (this.arguments.containsKey("screen")) {
      Screen screen = (Screen) this.arguments.get("screen");
      // The branch depends on the Screen type and on whether the stored value is null. A non-null
      // value of a Serializable, non-Parcelable Screen goes through putSerializable.
      if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
        __result.putParcelable("screen", (Parcelable) Parcelable.class.cast(screen));
      } else if (Serializable.class.isAssignableFrom(Screen.class)) {
        __result.putSerializable("screen", (Serializable) Serializable.class.cast(screen));
      } else {
        throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.putSerializable("screen", Screen.REPORT_FORM);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    // Mirrors toBundle and keeps the same default, so fromSavedStateHandle reads the value back
    // unchanged.
    if (this.arguments.containsKey("screen")) {
      Screen screen = (Screen) this.arguments.get("screen");
      if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
        __result.set("screen", (Parcelable) Parcelable.class.cast(screen));
      } else if (Serializable.class.isAssignableFrom(Screen.class)) {
        __result.set("screen", (Serializable) Serializable.class.cast(screen));
      } else {
        throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.set("screen", Screen.REPORT_FORM);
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
    ReportFormViewArgs that = (ReportFormViewArgs) object;
    // Key presence is compared before the values, so an instance without a screen never equals one
    // that holds a screen.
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
    // Only the screen contributes, giving 31 + screen.hashCode(), or 31 when there is none, which
    // matches what equals compares.
    result = 31 * result + (getScreen() != null ? getScreen().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ReportFormViewArgs{"
        + "screen=" + getScreen()
        + "}";
  }

  public static final class Builder {
    @NonNull
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull ReportFormViewArgs original) {
      // Copies the original's entries, so edits to this builder leave the original unchanged.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ReportFormViewArgs build() {
      // build does not require setScreen. If none was called, the result holds no screen and its
      // getScreen returns null.
      ReportFormViewArgs result = new ReportFormViewArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setScreen(@NonNull Screen screen) {
      // @NonNull is not enforced at runtime, so a null passed from Java is rejected here.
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
