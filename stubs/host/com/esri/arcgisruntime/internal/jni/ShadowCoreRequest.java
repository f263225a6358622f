// Stand-in for the map engine (native runtimecore, not rebuilt): Robolectric shadow of CoreRequest.
// A request the engine stand-ins raise (e.g. a portal item's load) is its URI and what to do with the
// answer the Java layer gives it.
package com.esri.arcgisruntime.internal.jni;

import java.nio.charset.StandardCharsets;
import java.util.function.BiConsumer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreRequest.class)
public class ShadowCoreRequest {

  private static final class Pending {
    final String uri;
    final BiConsumer<byte[], Throwable> answer;

    Pending(String uri, BiConsumer<byte[], Throwable> answer) {
      this.uri = uri;
      this.answer = answer;
    }
  }

  /** A load request for the URI; the answer goes to the given consumer once. */
  static long create(String uri, BiConsumer<byte[], Throwable> answer) {
    return ShadowCoreElement.put(new Pending(uri, answer));
  }

  private static Pending pending(long handle) {
    Object value = ShadowCoreElement.get(handle);
    return value instanceof Pending ? (Pending) value : null;
  }

  @Implementation
  protected static int nativeGetObjectType(long handle) {
    return 0; // RequestType.LOADREQUEST
  }

  @Implementation
  protected static byte[] nativeGetURI(long handle) {
    Pending pending = pending(handle);
    return pending != null ? pending.uri.getBytes(StandardCharsets.UTF_8) : null;
  }

  @Implementation
  protected static void nativeHandleResponse(long handle, byte[] responseBody, String contentType, Throwable throwable) {
    Pending pending = pending(handle);
    if (pending != null) {
      pending.answer.accept(responseBody, throwable);
    }
  }
}
