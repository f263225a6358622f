/*
 * Holds the "screen" navigation argument for the members and teams list destination and moves it
 * between a Bundle, a SavedStateHandle and a private map. Both factories reject a present null
 * value and fill in Screen.MEMBERS_AND_TEAMS_LIST when the key is missing, so their results always
 * carry a screen. toBundle and toSavedStateHandle write the stored value, or that same default,
 * back under "screen". The nested Builder keeps a separate map that build() copies, and equality,
 * hashing and toString depend only on the screen.
 */
package com.esri.responder.eleven.screen.membersAndTeams.membersAndTeamsList;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.esri.responder.eleven.architecture.coordinator.navigator.Screen;

import java.io.Serializable;
import java.util.HashMap;

public class MembersAndTeamsListViewArgs implements NavArgs {
  /**
   * Only the "screen" key is ever stored, so this map has at most one entry.
   */
  @SuppressWarnings("CanBeFinal")
  private final HashMap arguments = new HashMap();

  /**
   * Private; instances come only from the factories or from Builder.build().
   */
  private MembersAndTeamsListViewArgs() {
  }

  private MembersAndTeamsListViewArgs(@NonNull HashMap argumentsMap) {
    // Copies the map, so changes made to the Builder afterwards are not seen here.
    arguments.putAll(argumentsMap);
  }

  @NonNull
public static MembersAndTeamsListViewArgs fromBundle(@NonNull Bundle bundle) {
    MembersAndTeamsListViewArgs __result = new MembersAndTeamsListViewArgs();
    // The class loader must be set before the read so the Screen value can be unmarshalled from
    // the Bundle.
    bundle.setClassLoader(MembersAndTeamsListViewArgs.class.getClassLoader());
    if (bundle.containsKey("screen")) {
      Screen screen;
      // Succeeds when the Screen type implements Parcelable or Serializable; otherwise every
      // present key throws.
      if (Parcelable.class.isAssignableFrom(Screen.class) || Serializable.class.isAssignableFrom(Screen.class)) {
        screen = (Screen) bundle.get("screen");
      } else {
        throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // An explicit null is rejected, whereas a missing key gets the default.
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("screen", screen);
    } else {
      // For example, a Bundle without "screen" yields getScreen() ==
      // Screen.MEMBERS_AND_TEAMS_LIST.
      __result.arguments.put("screen", Screen.MEMBERS_AND_TEAMS_LIST);
    }
    return __result;
  }

  @NonNull
  public static MembersAndTeamsListViewArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    MembersAndTeamsListViewArgs __result = new MembersAndTeamsListViewArgs();
    // Reads the same key as fromBundle; SavedStateHandle needs no class-loader setup here.
    if (savedStateHandle.contains("screen")) {
      @SuppressWarnings("ConstantConditions")
      Screen screen = savedStateHandle.get("screen");
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("screen", screen);
    } else {
      __result.arguments.put("screen", Screen.MEMBERS_AND_TEAMS_LIST);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Screen getScreen() {
    // Null only when the instance was built by a Builder that never received setScreen.
    return (Screen) arguments.get("screen");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("screen")) {
      Screen screen = (Screen) arguments.get("screen");
      // Prefers Parcelable when Screen implements it and falls back to Serializable.
      if (Parcelable.class.isAssignableFrom(Screen.class) || screen == null) {
        __result.putParcelable("screen", (Parcelable) Parcelable.class.cast(screen));
      } else if (Serializable.class.isAssignableFrom(Screen.class)) {
        __result.putSerializable("screen", (Serializable) Serializable.class.cast(screen));
      } else {
        throw new UnsupportedOperationException(Screen.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // A map without the key still produces the list screen, matching the factory default.
      __result.putSerializable("screen", Screen.MEMBERS_AND_TEAMS_LIST);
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
      // Keeps toSavedStateHandle symmetric with fromSavedStateHandle for a missing key.
      __result.set("screen", Screen.MEMBERS_AND_TEAMS_LIST);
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
    MembersAndTeamsListViewArgs that = (MembersAndTeamsListViewArgs) object;
    // Key presence must match before the values are compared.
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
    // A single field gives 31 + screen.hashCode(), or 31 for a null screen.
    result = 31 * result + (getScreen() != null ? getScreen().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "MembersAndTeamsListViewArgs{"
        + "screen=" + getScreen()
        + "}";
  }

  /**
   * Editable copy of the arguments; build() snapshots the map into a new instance each time.
   */
  public static final class Builder {
    @SuppressWarnings("CanBeFinal")
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    public Builder(@NonNull MembersAndTeamsListViewArgs original) {
      // Copies the original's entries, so setScreen changes only the new builder.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public MembersAndTeamsListViewArgs build() {
      MembersAndTeamsListViewArgs result = new MembersAndTeamsListViewArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setScreen(@NonNull Screen screen) {
      // A null screen is refused here, just as the factories refuse a present null.
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("screen", screen);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Screen getScreen() {
      // Returns null until setScreen is called on a Builder created with the no-argument
      // constructor.
      return (Screen) arguments.get("screen");
    }
  }
}
