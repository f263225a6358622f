/*
 * Callback handed one String; its single method lets a lambda implement it.
 */
package com.esri.arcgisruntime.internal.jni;

public interface CreateAudioPlayerListener {
  void onCreateAudioPlayer(String value);
}
