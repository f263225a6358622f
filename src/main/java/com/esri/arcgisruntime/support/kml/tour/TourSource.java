/*
 * Plays one tour sound with a MediaPlayer created lazily from the path. The player is made the
 * first time the core audio player asks to play, or asks for a position or duration. The
 * constructor makes the core player and gives it five callbacks (play, pause, current position,
 * total duration and destroy), each forwarding to a method here. Times go back to the core in
 * seconds. release, or the core's destroy callback, frees the MediaPlayer, so a later request
 * prepares a new one.
 */
package com.esri.arcgisruntime.support.kml.tour;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.esri.arcgisruntime.internal.jni.CoreKMLAudioPlayer;
import com.esri.arcgisruntime.internal.jni.DestroyCallback;
import com.esri.arcgisruntime.internal.jni.GetCurrentPositionCallback;
import com.esri.arcgisruntime.internal.jni.GetTotalDurationCallback;
import com.esri.arcgisruntime.internal.jni.PauseCallback;
import com.esri.arcgisruntime.internal.jni.Refreshable;

import java.io.IOException;

/**
 * The sound of a KML tour's sound cue: an Android MediaPlayer over the sound's path (file or URL), driven by the
 * core audio player the tour controller plays (play, pause, position and duration queries in seconds, release).
 */
public final class TourSource {

  private static final String TAG = "TourSource";

  private final Context mContext;
  private final String mPath;
  private final CoreKMLAudioPlayer mAudioPlayer;
  private MediaPlayer mMediaPlayer;

  // Held in fields: the core audio player keeps only weak references to its callbacks.
  private final Refreshable mPlayCallback = this::play;
  private final PauseCallback mPauseCallback = this::pause;
  private final GetCurrentPositionCallback mGetCurrentPositionCallback = this::reportCurrentPosition;
  private final GetTotalDurationCallback mGetTotalDurationCallback = this::reportTotalDuration;
  private final DestroyCallback mDestroyCallback = this::release;

  public TourSource(Context context, String path) {
    mContext = context;
    mPath = path;
    mAudioPlayer = new CoreKMLAudioPlayer(path);
    mAudioPlayer.setPlayCallback(mPlayCallback);
    mAudioPlayer.setPauseCallback(mPauseCallback);
    mAudioPlayer.setGetCurrentPositionCallback(mGetCurrentPositionCallback);
    mAudioPlayer.setGetTotalDurationCallback(mGetTotalDurationCallback);
    mAudioPlayer.setDestroyCallback(mDestroyCallback);
  }

  /**
   * The core audio player of this sound, for the tour controller.
   */
  public CoreKMLAudioPlayer getTour() {
    return mAudioPlayer;
  }

  private synchronized MediaPlayer mediaPlayer() {
    // The player is prepared synchronously under the lock. If set-up fails, the failure is logged,
    // the half-built player is released and null is returned. The field stays null, so the next
    // call tries again.
    if (mMediaPlayer == null) {
      MediaPlayer mediaPlayer = new MediaPlayer();
      try {
        mediaPlayer.setDataSource(mContext, Uri.parse(mPath));
        mediaPlayer.prepare();
      } catch (IOException | RuntimeException e) {
        Log.w(TAG, "Cannot play the tour sound " + mPath, e);
        mediaPlayer.release();
        return null;
      }
      mMediaPlayer = mediaPlayer;
    }
    return mMediaPlayer;
  }

  private void play() {
    MediaPlayer mediaPlayer = mediaPlayer();
    if (mediaPlayer != null) {
      mediaPlayer.start();
    }
  }

  private synchronized void pause() {
    // Only a prepared player that is playing is paused, so a pause before any play does nothing.
    if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
      mMediaPlayer.pause();
    }
  }

  private void reportCurrentPosition() {
    MediaPlayer mediaPlayer = mediaPlayer();
    // MediaPlayer reports milliseconds, and dividing by 1000.0 gives seconds, so 2500 ms becomes
    // 2.5. A sound that cannot be prepared reports 0.
    mAudioPlayer.setCurrentPosition(mediaPlayer != null ? mediaPlayer.getCurrentPosition() / 1000.0 : 0);
  }

  private void reportTotalDuration() {
    MediaPlayer mediaPlayer = mediaPlayer();
    // Asking for the duration prepares the player if needed, so the core can learn the length
    // before playback starts.
    mAudioPlayer.setTotalDuration(mediaPlayer != null ? mediaPlayer.getDuration() / 1000.0 : 0);
  }

  /**
   * Stops and releases the media player (a later play prepares a new one).
   */
  public synchronized void release() {
    if (mMediaPlayer != null) {
      mMediaPlayer.release();
      mMediaPlayer = null;
    }
  }
}
