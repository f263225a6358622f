/*
 * Lets callers receive CoreVoiceGuidance values one at a time through onNewVoiceGuidance.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Called with each new voice guidance of a route tracker. It has one abstract method, so lambdas fit.
 */
public interface CoreNewVoiceGuidanceListener {
  void onNewVoiceGuidance(CoreVoiceGuidance voiceGuidance);
}
