// Stand-in for the map engine (native runtimecore, not rebuilt): Robolectric shadow of CoreTaskFuture.
// A task the engine stand-in cannot run comes back as no task (the native default handle 0 wraps to null);
// its future then fails with an error saying so, instead of never completing. Other tasks are untouched.
package com.esri.arcgisruntime.impl.concurrent;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(CoreTaskFuture.class)
public class ShadowCoreTaskFuture {

  @RealObject private CoreTaskFuture<?> realFuture;

  @Implementation
  protected void __constructor__(CoreTask coreTask) {
    Shadow.invokeConstructor(CoreTaskFuture.class, realFuture, ClassParameter.from(CoreTask.class, coreTask));
    if (coreTask == null) {
      ReflectionHelpers.setField(realFuture, "mError", new ArcGISRuntimeException(-1,
          ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME,
          "The map engine stand-in does not run this task", null, null));
      ReflectionHelpers.setField(realFuture, "mDone", true);
      ReflectionHelpers.<FutureListeners>getField(realFuture, "mDoneListeners").done();
    }
  }
}
