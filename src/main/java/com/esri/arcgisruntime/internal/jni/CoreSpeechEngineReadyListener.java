/*
 * Declares the callback that receives a CoreElementReference marking where the last speech
 * finished.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Called when the speech engine is ready for the next voice guidance. It has one abstract method, so lambdas fit.
 */
public interface CoreSpeechEngineReadyListener {
  void onSpeechEngineReady(CoreElementReference finishedSpeakingPosition);
}
