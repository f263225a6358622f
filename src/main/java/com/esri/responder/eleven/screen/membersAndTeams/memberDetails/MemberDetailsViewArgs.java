/*
 * Carries the single "screen" navigation argument for the member details destination and converts
 * it between a Bundle, a SavedStateHandle and an in-memory map. fromBundle and
 * fromSavedStateHandle read the key "screen", reject an explicit null, and fall back to
 * Screen.MEMBER_DETAILS when the key is absent, so every instance they return holds a non-null
 * screen. toBundle and toSavedStateHandle write the value back under the same key. The nested
 * Builder edits its own map, which build() copies into a new instance. equals, hashCode and
 * toString are all derived from the screen value alone.
 */
package com.esri.responder.eleven.screen.membersAndTeams.memberDetails;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.esri.responder.eleven.architecture.coordinator.navigator.Screen;

import java.io.Serializable;
import java.util.HashMap;

public class MemberDetailsViewArgs implements NavArgs {
  /**
   * Keyed by argument name; only "screen" is ever put here, so this raw map holds at most one
   * entry.
   */
  @SuppressWarnings("CanBeFinal")
  private final HashMap arguments = new HashMap();

  /**
   * Used only by the static factories, which fill the map themselves.
   */
  private MemberDetailsViewArgs() {
  }

  private MemberDetailsViewArgs(@NonNull HashMap argumentsMap) {
    // Copies the entries, so later setScreen calls on the Builder that supplied the map do not
    // change this instance.
    arguments.putAll(argumentsMap);
  }

  @NonNull
public static MemberDetailsViewArgs fromBundle(@NonNull Bundle bundle) {
    MemberDetailsViewArgs __result = new MemberDetailsViewArgs();
    // The class loader is set before any read so the Bundle can resolve this app's Screen class
    // when it unmarshals the value.
    bundle.setClassLoader(MemberDetailsViewArgs.class.getClassLoader());
    if (bundle.containsKey("screen")) {
      Screen screen;
      // The check depends only on the Screen type and passes when Screen implements either
      // interface.
      if (Parcelable.class.isAssignableFrom(Screen.class) || Serializable.class.isAssignableFrom(Screen.class)) {
        screen = (Screen) bundle.get("screen");
      } else {
        throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // A key that is present but null is an error, unlike an absent key, which takes the default
      // below.
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("screen", screen);
    } else {
      // Absent key: for example, an empty Bundle yields getScreen() == Screen.MEMBER_DETAILS.
      __result.arguments.put("screen", Screen.MEMBER_DETAILS);
    }
    return __result;
  }

  @NonNull
  public static MemberDetailsViewArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    MemberDetailsViewArgs __result = new MemberDetailsViewArgs();
    // Follows the same present, null and absent rules as fromBundle, but without the class-loader
    // step.
    if (savedStateHandle.contains("screen")) {
      @SuppressWarnings("ConstantConditions")
      Screen screen = savedStateHandle.get("screen");
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("screen", screen);
    } else {
      __result.arguments.put("screen", Screen.MEMBER_DETAILS);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Screen getScreen() {
    // Returns null only for an instance built from a Builder whose setScreen was never called;
    // both factories always store a value.
    return (Screen) arguments.get("screen");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("screen")) {
      Screen screen = (Screen) arguments.get("screen");
      // Writes the value as a Parcelable when Screen implements Parcelable and as a Serializable
      // otherwise, under the same key that fromBundle reads.
      if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
        __result.putParcelable("screen", (Parcelable) Parcelable.class.cast(screen));
      } else if (Serializable.class.isAssignableFrom(Screen.class)) {
        __result.putSerializable("screen", (Serializable) Serializable.class.cast(screen));
      } else {
        throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // Mirrors the fromBundle default, so an instance with no key still round-trips as
      // MEMBER_DETAILS.
      __result.putSerializable("screen", Screen.MEMBER_DETAILS);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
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
      __result.set("screen", Screen.MEMBER_DETAILS);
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
    MemberDetailsViewArgs that = (MemberDetailsViewArgs) object;
    // Two instances differ when only one of them holds the key, even before their values are
    // compared.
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
    // Equal screens give equal hashes: 31 * 1 + screen.hashCode(), or 31 when the screen is null.
    result = 31 * result + (getScreen() != null ? getScreen().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "MemberDetailsViewArgs{"
        + "screen=" + getScreen()
        + "}";
  }

  /**
   * Mutable builder with its own map; because build() copies that map, the Builder can be edited
   * or reused without affecting instances it already built.
   */
  public static final class Builder {
    @SuppressWarnings("CanBeFinal")
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    public Builder(@NonNull MemberDetailsViewArgs original) {
      // Starts from the original's entries, so build() without setScreen keeps the original
      // screen.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public MemberDetailsViewArgs build() {
      MemberDetailsViewArgs result = new MemberDetailsViewArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setScreen(@NonNull Screen screen) {
      // Rejects null so that a built instance never stores a null screen through this path.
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
