/*
 * Wraps a native voice-guidance message, exposing its text and its kind converted to the Type
 * enum. createFromInternal returns null for a null core object and otherwise a new wrapper on
 * every call.
 */
package com.esri.arcgisruntime.navigation;

import com.esri.arcgisruntime.internal.tasks.networkanalysis.EnumConverter;
import com.esri.arcgisruntime.internal.jni.CoreVoiceGuidance;

public final class VoiceGuidance {

  private final CoreVoiceGuidance mCoreVoiceGuidance;

  private VoiceGuidance(CoreVoiceGuidance coreVoiceGuidance) {
    mCoreVoiceGuidance = coreVoiceGuidance;
  }

  public static VoiceGuidance createFromInternal(CoreVoiceGuidance coreVoiceGuidance) {
    return coreVoiceGuidance != null ? new VoiceGuidance(coreVoiceGuidance) : null;
  }

  public String getText() {
    return mCoreVoiceGuidance.getText();
  }

  public Type getType() {
    // Converted on every call; nothing is cached.
    return EnumConverter.convert(mCoreVoiceGuidance.getType());
  }

  public enum Type {
    APPROACHING_MANEUVER,
    AT_MANEUVER,
    APPROACHING_DESTINATION;
  }
}
