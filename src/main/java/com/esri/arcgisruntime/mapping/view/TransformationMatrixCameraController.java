package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.impl.event.listener.ListenerRunner;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.ActionHandler;
import com.esri.arcgisruntime.internal.jni.CoreOriginCameraChangedCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreTransformationMatrixCameraController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Controls a camera using a transformation matrix applied relative to an origin camera.
 *
 * @see TransformationMatrix
 */
public final class TransformationMatrixCameraController extends CameraController {

  /**
   * A CopyOnWriteArrayList iterates over a snapshot. Listeners added or removed during a dispatch
   * do not affect that dispatch and cause no ConcurrentModificationException.
   */
  private final List<ListenerRunner<OriginCameraChangedListener, OriginCameraChangedEvent>> mOriginCameraChangedRunners = new CopyOnWriteArrayList<>();

  private final List<ListenerRunner<TranslationFactorChangedListener, TranslationFactorChangedEvent>>
      mTranslationFactorChangedRunners = new CopyOnWriteArrayList<>();

  private final CoreOriginCameraChangedCallbackListener mCoreOriginCameraChangedCallbackListener = () -> {
    // Skips creating the event when nobody is listening. One event instance is shared by all
    // runners.
    if (!mOriginCameraChangedRunners.isEmpty()) {
      OriginCameraChangedEvent originCameraChangedEvent = new OriginCameraChangedEvent(this);
      for (ListenerRunner<OriginCameraChangedListener, OriginCameraChangedEvent> runner : mOriginCameraChangedRunners) {
        runner.run(originCameraChangedEvent);
      }
    }
  };

  /**
   * The core exposes the translation factor callback as a plain ActionHandler. It carries no data,
   * so the event only references this controller.
   */
  private final ActionHandler mCoreTranslationFactorChangedCallbackListener = () -> {
    if (!mTranslationFactorChangedRunners.isEmpty()) {
      TranslationFactorChangedEvent translationFactorChangedEvent = new TranslationFactorChangedEvent(this);
      for (ListenerRunner<TranslationFactorChangedListener, TranslationFactorChangedEvent> runner : mTranslationFactorChangedRunners) {
        runner.run(translationFactorChangedEvent);
      }
    }
  };

  private CoreTransformationMatrixCameraController mCoreTransformationMatrixCameraController;

  /**
   * Creates a controller backed by a new core controller.
   */
  public TransformationMatrixCameraController() {
    // Every public constructor funnels into the private one, so the core callbacks are always
    // registered.
    this(new CoreTransformationMatrixCameraController());
  }

  /**
   * Null in gives null out, matching TransformationMatrix.createFromInternal.
   */
  public static TransformationMatrixCameraController createFromInternal(CoreTransformationMatrixCameraController transformationMatrixCameraController) {
    if (transformationMatrixCameraController != null) {
      return new TransformationMatrixCameraController(transformationMatrixCameraController);
    } else {
      return null;
    }
  }

  /**
   * Add a listener that will be called when the origin camera is changed.
   *
   * @param listener that will be called when the origin camera is changed
   */
  public void addOriginCameraChangedListener(final OriginCameraChangedListener listener) {
    Preconditions.checkNotNull(listener, "listener");
    // Each call adds a new runner, even for the same listener, so adding a listener twice means it
    // is called twice per event.
    mOriginCameraChangedRunners.add(new ListenerRunner<OriginCameraChangedListener, OriginCameraChangedEvent>(listener) {
      @Override
      protected void handle(OriginCameraChangedEvent originCameraChangedEvent) {
        listener.originCameraChanged(originCameraChangedEvent);
      }
    });
  }

  /**
   * Add a listener that will be called when the translation factor changes.
   *
   * @param listener a TranslationFactorChangedEvent listener
   */
  public void addTranslationFactorChangedListener(final TranslationFactorChangedListener listener) {
    Preconditions.checkNotNull(listener, "listener");
    mTranslationFactorChangedRunners.add(new ListenerRunner<TranslationFactorChangedListener, TranslationFactorChangedEvent>(listener) {
      @Override
      protected void handle(TranslationFactorChangedEvent translationFactorChangedEvent) {
        listener.translationFactorChanged(translationFactorChangedEvent);
      }
    });
  }

  /**
   * Gets the current clipping distance.
   *
   * @return the current clipping distance for a scene
   */
  public double getClippingDistance() {
    return mCoreTransformationMatrixCameraController.getClippingDistance();
  }

  /**
   * Gets the origin camera of the controlled camera.
   *
   * @return the origin camera
   */
  public Camera getOriginCamera() {
    return CoreConverter.toCamera(mCoreTransformationMatrixCameraController.getOriginCamera());
  }

  /**
   * Gets the controlled camera's transformation matrix for a scene.
   *
   * @return the camera's transformation matrix for this scene
   */
  public TransformationMatrix getTransformationMatrix() {
    // Can return null when the core reports no matrix, because createFromInternal passes null
    // through.
    return TransformationMatrix.createFromInternal(mCoreTransformationMatrixCameraController.getTransformationMatrix());
  }

  /**
   * Gets the current translation factor for a scene.
   *
   * @return the current translation factor for a scene
   */
  public double getTranslationFactor() {
    return mCoreTransformationMatrixCameraController.getTranslationFactor();
  }

  /**
   * Removes an OriginCameraChanged event listener.
   *
   * @param listener the OriginCameraChanged event listener to remove
   * @return true if the listener was removed, false if the listener was not found
   */
  public boolean removeOriginCameraChangedListener(OriginCameraChangedListener listener) {
    // Matches the runner by its wrapped listener, and returns false when none was registered.
    return ListenerRunner.remove(mOriginCameraChangedRunners, listener);
  }

  /**
   * Removes a TranslationFactorChanged event listener.
   *
   * @param listener the TranslationFactorChanged event listener to remove
   * @return true if the listener was removed, false if the listener was not found
   */
  public boolean removeTranslationFactorChangedListener(TranslationFactorChangedListener listener) {
    return ListenerRunner.remove(mTranslationFactorChangedRunners, listener);
  }

  /**
   * Sets the clipping distance.
   *
   * @param distance the clipping distance
   */
  public void setClippingDistance(double distance) {
    mCoreTransformationMatrixCameraController.setClippingDistance(distance);
  }

  /**
   * Sets the origin camera of the controlled camera.
   *
   * @param originCamera to use for controlling the controlled camera
   */
  public void setOriginCamera(Camera originCamera) {
    Preconditions.checkNotNull(originCamera, "originCamera");
    // The null check must precede getInternal, otherwise a null camera would fail with an
    // unlabelled NullPointerException.
    mCoreTransformationMatrixCameraController.setOriginCamera(originCamera.getInternal());
  }

  /**
   * Sets the controlled camera's transformation matrix for a scene.
   *
   * @param transformationMatrix to use for controlling the controlled camera
   */
  public void setTransformationMatrix(TransformationMatrix transformationMatrix) {
    Preconditions.checkNotNull(transformationMatrix, "transformationMatrix");
    mCoreTransformationMatrixCameraController.setTransformationMatrix(transformationMatrix.getInternal());
  }

  /**
   * Sets the translation factor for a scene.
   *
   * @param translationFactor to use for controlling the controlled camera
   */
  public void setTranslationFactor(double translationFactor) {
    mCoreTransformationMatrixCameraController.setTranslationFactor(translationFactor);
  }

  /**
   * Creates a controller with the given origin camera.
   *
   * @param originCamera the origin camera of the controller
   */
  public TransformationMatrixCameraController(Camera originCamera) {
    // Java requires this(...) to be the first statement. The null check on originCamera therefore
    // lives in the static createCoreController, which runs before the core controller is built.
    this(createCoreController(originCamera));
  }

  @Override
  public CoreTransformationMatrixCameraController getInternal() {
    return mCoreTransformationMatrixCameraController;
  }

  private TransformationMatrixCameraController(CoreTransformationMatrixCameraController coreTransformationMatrixCameraController) {
    // The superclass gets the same core instance that this class keeps as its typed field.
    super(coreTransformationMatrixCameraController);
    this.mCoreTransformationMatrixCameraController = coreTransformationMatrixCameraController;
    // Registered after the core field is assigned, so a callback that reads the controller sees a
    // fully wired core.
    coreTransformationMatrixCameraController.setOriginCameraChangedCallbackListener(mCoreOriginCameraChangedCallbackListener);
    coreTransformationMatrixCameraController.setTranslationFactorChangedCallbackListener(mCoreTranslationFactorChangedCallbackListener);
  }

  private static CoreTransformationMatrixCameraController createCoreController(Camera originCamera) {
    Preconditions.checkNotNull(originCamera, "originCamera");
    return new CoreTransformationMatrixCameraController(originCamera.getInternal());
  }
}
