/*
 * Carries the single "screen" argument for the report details destination, converting it between
 * Android Navigation bundles, SavedStateHandle entries and a typed getter. Both from-methods
 * reject an explicit null and substitute Screen.REPORT_DETAILS when the key is missing. Both
 * to-methods write the stored value, or that same default when nothing is stored. The nested
 * Builder collects a value without any default, and build copies its map into a fresh instance.
 * equals and hashCode look only at key presence and the screen value.
 */
package com.esri.responder.eleven.screen.report.reportDetails;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.esri.responder.eleven.architecture.coordinator.navigator.Screen;

import java.io.Serializable;
import java.util.HashMap;

public class ReportDetailsViewArgs implements NavArgs {
  /**
   * Only "screen" is stored; a missing key is distinct from a stored value in equals, though both
   * write REPORT_DETAILS on output.
   */
  private final HashMap arguments = new HashMap();

  private ReportDetailsViewArgs() {
  }

  private ReportDetailsViewArgs(HashMap argumentsMap) {
    // Copies the entries so the instance does not share the Builder's map.
    this.arguments.putAll(argumentsMap);
  }

  public static ReportDetailsViewArgs fromBundle(Bundle bundle) {
    ReportDetailsViewArgs __result = new ReportDetailsViewArgs();
    // Gives the bundle this class's loader so stored application objects can be unmarshalled on
    // read.
    bundle.setClassLoader(ReportDetailsViewArgs.class.getClassLoader());
    if (bundle.containsKey("screen")) {
      // Type check made before reading, rejecting a Screen that fits neither storage form.
      if (!Parcelable.class.isAssignableFrom(Screen.class) && !Serializable.class.isAssignableFrom(Screen.class)) {
        throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      Screen screen = (Screen) bundle.get("screen");
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("screen", screen);
    } else {
      // A missing key falls back to REPORT_DETAILS, so the result of either from-method always
      // holds a non-null screen.
      __result.arguments.put("screen", Screen.REPORT_DETAILS);
    }
    return __result;
  }

  public static ReportDetailsViewArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
    ReportDetailsViewArgs __result = new ReportDetailsViewArgs();
    // Unlike fromBundle, no class loader or type check is needed before reading from the handle.
    if (savedStateHandle.contains("screen")) {
      Screen screen = (Screen) savedStateHandle.get("screen");
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("screen", screen);
    } else {
      __result.arguments.put("screen", Screen.REPORT_DETAILS);
    }
    return __result;
  }

  public Screen getScreen() {
    // May return null when the instance came from a Builder on which setScreen was never called.
    return (Screen) arguments.get("screen");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("screen")) {
      Screen screen = (Screen) arguments.get("screen");
      // Parcelable is checked first, and a null value is routed to the Parcelable branch.
      if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
        __result.putParcelable("screen", (Parcelable) Parcelable.class.cast(screen));
      } else if (Serializable.class.isAssignableFrom(Screen.class)) {
        __result.putSerializable("screen", (Serializable) Serializable.class.cast(screen));
      } else {
        throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // Writes the default, so an instance built without a screen still produces screen =
      // REPORT_DETAILS.
      __result.putSerializable("screen", Screen.REPORT_DETAILS);
    }
    return __result;
  }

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
      // Mirrors toBundle's default, so both outputs agree when no key is stored.
      __result.set("screen", Screen.REPORT_DETAILS);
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
    ReportDetailsViewArgs that = (ReportDetailsViewArgs)object;
    // An instance with no key is unequal to one holding REPORT_DETAILS, although both serialise
    // identically.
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
    // With no screen stored the result is 31*1+0 = 31.
    result = 31 * result + (getScreen() != null ? getScreen().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ReportDetailsViewArgs{"
        + "screen=" + getScreen()
        + "}";
  }

  /**
   * Collects a screen by hand without defaults; build captures a copy of the map at that moment.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    public Builder(ReportDetailsViewArgs original) {
      // Starts from a copy of the original's entries, leaving the original unchanged by later
      // setScreen calls.
      this.arguments.putAll(original.arguments);
    }

    public ReportDetailsViewArgs build() {
      ReportDetailsViewArgs result = new ReportDetailsViewArgs(arguments);
      return result;
    }

    public Builder setScreen(Screen screen) {
      // Null is refused here, so a built instance either lacks the key or holds a non-null screen.
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("screen", screen);
      return this;
    }

    public Screen getScreen() {
      return (Screen) arguments.get("screen");
    }
  }
}
