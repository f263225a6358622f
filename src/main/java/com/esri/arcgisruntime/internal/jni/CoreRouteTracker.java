/*
 * Wraps a native route tracker reached through the long nativeHandle, and forwards each public
 * call to a static native method that takes that handle as its first argument. One of the two
 * public constructors creates the native tracker from a route result. For five kinds of event it
 * stores a weakly held listener and a native registration handle. The matching on* method wraps
 * the incoming native handles and gives them to the listener, or disposes them when no listener is
 * reachable. On finalization, dispose() first removes every registration and then destroys the
 * native tracker, exactly once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreRouteTracker {
	
	static {
		ArcGISRuntimeEnvironment.initialize();
	}
	
	/**
	 * Set by the first call to dispose() so that later calls do nothing, even when they run on
	 * different threads.
	 */
	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	/**
	 * Zero means there is no native tracker. It is zero when the protected constructor is used and
	 * after dispose(), and every method then passes zero to native code.
	 */
	protected long nativeHandle;

  /**
   * Each event has a pair of fields: a native registration handle (zero means not registered) and
   * a weak reference to the listener. The tracker therefore does not keep a listener alive, and a
   * listener that has been collected is treated as absent.
   */
  private long mNewVoiceGuidanceCallbackHandle;
  private WeakReference<CoreNewVoiceGuidanceListener> mNewVoiceGuidanceCallbackListener;
  private long mRerouteCompletedCallbackHandle;
  private WeakReference<CoreRerouteCompletedListener> mRerouteCompletedCallbackListener;
  private long mRerouteStartedCallbackHandle;
  private WeakReference<CoreRerouteStartedListener> mRerouteStartedCallbackListener;
  private long mSpeechEngineReadyCallbackHandle;
  private WeakReference<CoreSpeechEngineReadyListener> mSpeechEngineReadyCallbackListener;
  private long mTrackingStatusChangedCallbackHandle;
  private WeakReference<CoreTrackingStatusChangedListener> mTrackingStatusChangedCallbackListener;

	protected CoreRouteTracker() {
	}
	
	/**
	 * Each destroy method skips events that have no registration, so this is safe to call when no
	 * listeners were ever set.
	 */
	private void releaseCallbacks() {
    destroyNewVoiceGuidanceCallback();
    destroyRerouteCompletedCallback();
    destroyRerouteStartedCallback();
    destroySpeechEngineReadyCallback();
    destroyTrackingStatusChangedCallback();
	}
	
	/**
	 * The callbacks are released before nativeDestroy because each destroy method passes
	 * this.nativeHandle. If the handle were zeroed first, the registrations would be removed
	 * against handle zero.
	 */
	private void dispose() {
    if (mDisposed.compareAndSet(false, true)) {
      releaseCallbacks();
      // A tracker built through the protected constructor has handle zero, so there is no native
      // object to destroy.
      if (this.getHandle() != 0) {
        nativeDestroy(this.getHandle());
      }
      nativeHandle = 0;
    }
	}
	
	/**
	 * This is the pattern for all five destroy methods. The registration is removed against the
	 * current tracker handle, and both fields are then cleared so that a second call does nothing.
	 */
	private void destroyNewVoiceGuidanceCallback() {
    if (mNewVoiceGuidanceCallbackHandle != 0) {
      nativeDestroyRouteTrackerNewVoiceGuidanceCallback(this.nativeHandle, mNewVoiceGuidanceCallbackHandle);
      mNewVoiceGuidanceCallbackHandle = 0;
      mNewVoiceGuidanceCallbackListener = null;
    }
	}
	
	private void destroyRerouteCompletedCallback() {
    if (mRerouteCompletedCallbackHandle != 0) {
      nativeDestroyRouteTrackerRerouteCompletedCallback(this.nativeHandle, mRerouteCompletedCallbackHandle);
      mRerouteCompletedCallbackHandle = 0;
      mRerouteCompletedCallbackListener = null;
    }
	}
	
	private void destroyRerouteStartedCallback() {
    if (mRerouteStartedCallbackHandle != 0) {
      nativeDestroyRouteTrackerRerouteStartedCallback(this.nativeHandle, mRerouteStartedCallbackHandle);
      mRerouteStartedCallbackHandle = 0;
      mRerouteStartedCallbackListener = null;
    }
	}
	
	private void destroySpeechEngineReadyCallback() {
    if (mSpeechEngineReadyCallbackHandle != 0) {
      nativeDestroyRouteTrackerSpeechEngineReadyCallback(this.nativeHandle, mSpeechEngineReadyCallbackHandle);
      mSpeechEngineReadyCallbackHandle = 0;
      mSpeechEngineReadyCallbackListener = null;
    }
	}
	
	private void destroyTrackingStatusChangedCallback() {
    if (mTrackingStatusChangedCallbackHandle != 0) {
      nativeDestroyRouteTrackerTrackingStatusChangedCallback(this.nativeHandle, mTrackingStatusChangedCallbackHandle);
      mTrackingStatusChangedCallbackHandle = 0;
      mTrackingStatusChangedCallbackListener = null;
    }
	}
	
	/**
	 * voiceGuidanceUnitSystem must not be null, because getValue() is called on it directly.
	 */
	public void setVoiceGuidanceUnitSystem(CoreUnitSystem voiceGuidanceUnitSystem) {
        nativeSetVoiceGuidanceUnitSystem(this.getHandle(), voiceGuidanceUnitSystem.getValue());
  }
	
	
  public void disableRerouting() {
        nativeDisableRerouting(this.getHandle());
  }
  
  /**
   * Only an Exception is caught and logged. super.finalize() runs in every case because it is in
   * the finally block.
   */
  @Override
  protected void finalize() throws Throwable {
    try {
			dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreRouteTracker.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
            super.finalize();
    }
  }
	
	/**
	 * Each call asks native code for guidance and wraps the handle it returns in a new
	 * CoreVoiceGuidance.
	 */
	public CoreVoiceGuidance generateVoiceGuidance() {
       return CoreVoiceGuidance.fromHandle(nativeGenerateVoiceGuidance(this.getHandle()));
  }
	
  public long getHandle() {
    return nativeHandle;
  }

  public boolean isReroutingEnabled() {
       return nativeGetIsReroutingEnabled(this.getHandle());
  }

  public boolean getSkipCoincidentStops() {
       return nativeGetSkipCoincidentStops(this.getHandle());
  }

  public CoreTrackingStatus getTrackingStatus() {
       return CoreTrackingStatus.fromHandle(nativeGetTrackingStatus(this.getHandle()));
  }

  public CoreUnitSystem getVoiceGuidanceUnitSystem() {
       // Native code returns an int code, and CoreUnitSystem.fromValue maps it back to the enum
       // constant.
       return CoreUnitSystem.fromValue(nativeGetVoiceGuidanceUnitSystem(this.getHandle()));
  }
  
  /**
   * The voice guidance object is created before the listener is looked up, so it must either be
   * handed to a listener or disposed. A listener that was never set, was cleared, or has been
   * garbage-collected all lead to disposal.
   */
  protected void onNewVoiceGuidance(long newVoiceGuidanceHandle) {
    CoreVoiceGuidance voiceGuidance = CoreVoiceGuidance.fromHandle(newVoiceGuidanceHandle);
    CoreNewVoiceGuidanceListener listener = mNewVoiceGuidanceCallbackListener != null ? mNewVoiceGuidanceCallbackListener.get() : null;
    if (listener != null) {
     listener.onNewVoiceGuidance(voiceGuidance);
    } else if (voiceGuidance != null) {
      // Nobody takes the object, so release its native side here.
      voiceGuidance.dispose();
    }
  }
  
  
  /**
   * Both wrapped objects go to the listener together. When there is no listener, each one that is
   * non-null is disposed separately.
   */
  protected void onRerouteCompleted(long trackingStatusHandle, long errorHandle) {
    CoreTrackingStatus trackingStatus = CoreTrackingStatus.fromHandle(trackingStatusHandle);
    CoreError error = CoreError.fromHandle(errorHandle);
    CoreRerouteCompletedListener listener = mRerouteCompletedCallbackListener != null ? mRerouteCompletedCallbackListener.get() : null;
    if (listener != null) {
     listener.onRerouteCompleted(trackingStatus, error);
    } else {
      if (trackingStatus != null) {
        trackingStatus.dispose();
      }
      if (error != null) {
        error.dispose();
      }
    }
  }
  
  
  /**
   * This event carries no payload, so there is nothing to release when no listener is present.
   */
  protected void onRerouteStarted() {
    CoreRerouteStartedListener listener = mRerouteStartedCallbackListener != null ? mRerouteStartedCallbackListener.get() : null;
    if (listener != null) {
     listener.onRerouteStarted();
    }
  }
  
  
  /**
   * The same rule applies: the finished-speaking position goes to the listener or is disposed.
   */
  protected void onSpeechEngineReady(long finishedSpeakingPositionHandle) {
    CoreElementReference finishedSpeakingPosition = CoreElementReference.fromHandle(finishedSpeakingPositionHandle);
    CoreSpeechEngineReadyListener listener = mSpeechEngineReadyCallbackListener != null ? mSpeechEngineReadyCallbackListener.get() : null;
    if (listener != null) {
     listener.onSpeechEngineReady(finishedSpeakingPosition);
    } else if (finishedSpeakingPosition != null) {
      finishedSpeakingPosition.dispose();
    }
  }
  

  /**
   * The status object goes to the listener, or is disposed when no listener is reachable.
   */
  protected void onTrackingStatusChanged(long trackingStatusHandle) {
    CoreTrackingStatus trackingStatus = CoreTrackingStatus.fromHandle(trackingStatusHandle);
    CoreTrackingStatusChangedListener listener = mTrackingStatusChangedCallbackListener != null ? mTrackingStatusChangedCallbackListener.get() : null;
    if (listener != null) {
     listener.onTrackingStatusChanged(trackingStatus);
    } else if (trackingStatus != null) {
      trackingStatus.dispose();
    }
  }
  
	/**
	 * Like the other *Async methods, this wraps the task handle returned by native code in a
	 * CoreTask.
	 */
	public CoreTask switchToNextDestinationAsync() {
   return CoreTask.wrap(nativeSwitchToNextDestinationAsync(this.getHandle()));
  }
  
    public void cancelRerouting() {
        nativeCancelRerouting(this.getHandle());
  }

  /**
   * A null routeResult is passed to native code as handle zero. What native code does with zero is
   * decided there.
   */
  public CoreRouteTracker(CoreRouteResult routeResult, int directionsLanguageIndex) {
    super();
    long routeResultHandle = routeResult != null ? routeResult.getHandle() : 0;
    long routeTrackerHandle = nativeCreateWithRouteResult(routeResultHandle, directionsLanguageIndex);
    this.nativeHandle = routeTrackerHandle;
  }
  
	/**
	 * Null rerouting parameters become handle zero.
	 */
	public CoreTask enableReroutingAsync(CoreReroutingParameters reroutingParameters) {
   return CoreTask.wrap(nativeEnableReroutingAsync(this.getHandle(), reroutingParameters != null ? reroutingParameters.getHandle()  : 0));
  }
  
	/**
	 * routeTask and routeParameters may be null and become zero. reroutingStrategy must not be
	 * null, because getValue() is called on it.
	 */
	public CoreTask enableReroutingDeprecatedAsync(CoreRouteTask routeTask, CoreRouteParameters routeParameters, ReroutingStrategy reroutingStrategy, boolean preserveFirstStop) {
   return CoreTask.wrap(nativeEnableReroutingDeprecatedAsync(this.getHandle(), routeTask != null ? routeTask.getHandle() : 0, routeParameters != null ? routeParameters.getHandle() : 0, reroutingStrategy.getValue(), preserveFirstStop));
  }
	
  /**
   * This is the pattern for all five setters. Any earlier registration is removed first, so there
   * is at most one registration per event. Passing null only clears the registration. The native
   * call receives this tracker, not the listener itself.
   */
  public void setNewVoiceGuidanceListener(CoreNewVoiceGuidanceListener listener) {
    destroyNewVoiceGuidanceCallback();
    if (listener != null) {
      mNewVoiceGuidanceCallbackListener = new WeakReference<CoreNewVoiceGuidanceListener>(listener);
      mNewVoiceGuidanceCallbackHandle = nativeSetNewVoiceGuidanceCallback(this.nativeHandle, this);
    }
  }

  public void setRerouteCompletedListener(CoreRerouteCompletedListener listener) {
    destroyRerouteCompletedCallback();
    if (listener != null) {
      mRerouteCompletedCallbackListener = new WeakReference<CoreRerouteCompletedListener>(listener);
      mRerouteCompletedCallbackHandle = nativeSetRerouteCompletedCallback(this.nativeHandle, this);
    }
  }

  public void setRerouteStartedListener(CoreRerouteStartedListener listener) {
    destroyRerouteStartedCallback();
    if (listener != null) {
      mRerouteStartedCallbackListener = new WeakReference<CoreRerouteStartedListener>(listener);
      mRerouteStartedCallbackHandle = nativeSetRerouteStartedCallback(this.nativeHandle, this);
    }
  }
  
  /**
   * Passing null sends handle zero.
   */
  public void setResourceProvider(CoreResourceProvider resourceProvider) {
        nativeSetResourceProvider(this.getHandle(), resourceProvider != null ? resourceProvider.getHandle() : 0);
  }
  
  public void setSpeechEngineReadyListener(CoreSpeechEngineReadyListener listener) {
    destroySpeechEngineReadyCallback();
    if (listener != null) {
      mSpeechEngineReadyCallbackListener = new WeakReference<CoreSpeechEngineReadyListener>(listener);
      mSpeechEngineReadyCallbackHandle = nativeSetSpeechEngineReadyCallback(this.nativeHandle, this);
    }
  }
  
  /**
   * Same as the two-argument constructor, except that skipCoincidentStops is also given to native
   * creation.
   */
  public CoreRouteTracker(CoreRouteResult routeResult, int directionsLanguageIndex, boolean skipCoincidentStops) {
    super();
    long routeResultHandle = routeResult != null ? routeResult.getHandle() : 0;
    long routeTrackerHandle = nativeCreateWithRouteResultSkipCoincidentStops(routeResultHandle, directionsLanguageIndex, skipCoincidentStops);
    this.nativeHandle = routeTrackerHandle;
  }
	
	
  public void setTrackingStatusChangedListener(CoreTrackingStatusChangedListener listener) {
    destroyTrackingStatusChangedCallback();
    if (listener != null) {
      mTrackingStatusChangedCallbackListener = new WeakReference<CoreTrackingStatusChangedListener>(listener);
      mTrackingStatusChangedCallbackHandle = nativeSetTrackingStatusChangedCallback(this.nativeHandle, this);
    }
  }
  
  
	/**
	 * A null location is sent as handle zero.
	 */
	public CoreTask trackLocationAsync(CoreLocation newLocation) {
   return CoreTask.wrap(nativeTrackLocationAsync(this.getHandle(), newLocation != null ? newLocation.getHandle() : 0));
  }
	
	  /**
	   * The natives are static and receive the tracker handle explicitly, so they do not read
	   * fields of this object.
	   */
	  private static native long nativeCreateWithRouteResult(long clientRouteResultHandle, int directionsLanguageIndex);
	
  protected static native void nativeDestroy(long handle);
  
  
  private static native long nativeEnableReroutingAsync(long handle, long reroutingParametersHandle);
  
  private static native long nativeEnableReroutingDeprecatedAsync(long handle, long routeTaskHandle, long routeParametersHandle, int reroutingStrategy, boolean preserveFirstStop);
  
    private static native void nativeDisableRerouting(long handle);

	private static native void nativeSetVoiceGuidanceUnitSystem(long handle, int voiceGuidanceUnitSystem);
  
	private static native long nativeGenerateVoiceGuidance(long handle);

  private static native boolean nativeGetIsReroutingEnabled(long handle);

  private static native boolean nativeGetSkipCoincidentStops(long handle);

  private static native long nativeGetTrackingStatus(long handle);

  private static native int nativeGetVoiceGuidanceUnitSystem(long handle);

  private static native void nativeCancelRerouting(long handle);
  
  private static native long nativeSwitchToNextDestinationAsync(long handle);

  /**
   * The returned value is stored as the registration handle. If it is zero, the matching destroy
   * method treats the event as unregistered and skips it.
   */
  private static native long nativeSetNewVoiceGuidanceCallback(long handle, Object newVoiceGuidanceListener);
  
  private static native long nativeSetRerouteCompletedCallback(long handle, Object rerouteCompletedListener);

  private static native long nativeSetRerouteStartedCallback(long handle, Object rerouteStartedListener);

  private static native void nativeSetResourceProvider(long handle, long coreResourceProviderHandle);
  
    private static native long nativeSetSpeechEngineReadyCallback(long handle, Object speechEngineReadyListener);
  
    private static native long nativeCreateWithRouteResultSkipCoincidentStops(long clientRouteResultHandle, int directionsLanguageIndex, boolean skipCoincidentStops);
  
    private static native long nativeSetTrackingStatusChangedCallback(long handle, Object trackingStatusChangedListener);
    
    private static native long nativeTrackLocationAsync(long handle, long newLocationHandle);

    private static native void nativeDestroyRouteTrackerNewVoiceGuidanceCallback(long handle, long callbackHandle);

    private static native void nativeDestroyRouteTrackerRerouteCompletedCallback(long handle, long callbackHandle);

    private static native void nativeDestroyRouteTrackerRerouteStartedCallback(long handle, long callbackHandle);

    private static native void nativeDestroyRouteTrackerSpeechEngineReadyCallback(long handle, long callbackHandle);

    private static native void nativeDestroyRouteTrackerTrackingStatusChangedCallback(long handle, long callbackHandle);

}
