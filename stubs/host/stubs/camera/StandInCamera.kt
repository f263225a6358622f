// Stand-in for the phone's back camera behind CameraX (test scope): Robolectric has no camera that
// feeds CameraX, so these shadows hand out a camera provider at once and keep the use cases the app
// binds; an image the run gives reaches each bound image analysis as one camera frame (YUV_420_888,
// its Y plane the image's luminance), on the executor the app set for its analyzer.
package stubs.camera

import android.content.Context
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.media.Image
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.ImmutableImageInfo
import androidx.camera.core.UseCase
import androidx.camera.core.impl.TagBundle
import androidx.camera.lifecycle.LifecycleCameraProviderImpl
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.concurrent.futures.ResolvableFuture
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import java.awt.image.BufferedImage
import java.nio.ByteBuffer
import java.util.concurrent.Executor

/** The camera provider is ready at once: the device has the stand-in camera. */
@Implements(className = "androidx.camera.lifecycle.ProcessCameraProvider\$Companion", isInAndroidSdk = false)
class ShadowProcessCameraProviderCompanion {
    /**
     * Ignores the context and hands back a future already resolved with one shared provider,
     * whereas CameraX's getInstance completes its future only after the camera system has
     * initialized.
     */
    @Implementation
    fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> =
        ResolvableFuture.create<ProcessCameraProvider>().apply { set(StandInCamera.provider) }
}

/** Binding keeps the use cases for the stand-in camera; unbinding lets them go. */
@Implements(value = ProcessCameraProvider::class, isInAndroidSdk = false)
class ShadowProcessCameraProvider {
    /**
     * Ignores the owner and the selector and returns null, whereas CameraX returns the bound
     * Camera; here the use cases stay bound whatever state the lifecycle is in.
     */
    @Implementation
    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, vararg useCases: UseCase): Camera? {
        StandInCamera.bound += useCases
        return null
    }

    @Implementation
    fun unbindAll() = StandInCamera.bound.clear()
}

/** Keeps the analyzer the app sets, with its executor. */
@Implements(value = ImageAnalysis::class, isInAndroidSdk = false)
class ShadowImageAnalysis {
    var executor: Executor? = null
    var analyzer: ImageAnalysis.Analyzer? = null

    @Implementation
    fun setAnalyzer(executor: Executor, analyzer: ImageAnalysis.Analyzer) {
        this.executor = executor
        this.analyzer = analyzer
    }
}

object StandInCamera {
    internal val bound = mutableListOf<UseCase>()
    internal val provider: ProcessCameraProvider by lazy {
        ProcessCameraProvider::class.java.getDeclaredConstructor(LifecycleCameraProviderImpl::class.java)
            .apply { isAccessible = true }.newInstance(LifecycleCameraProviderImpl())
    }

    /**
     * Puts [image] before the camera: each bound image analysis gets it as one frame, its Y rows [rowStride] bytes
     * apart (a camera may pad them). False when none is bound.
     */
    fun show(image: BufferedImage, rowStride: Int = image.width): Boolean {
        val analyses = bound.filterIsInstance<ImageAnalysis>().map { Shadow.extract<ShadowImageAnalysis>(it) }
        analyses.forEach { analysis ->
            val analyzer = analysis.analyzer ?: return@forEach
            analysis.executor!!.execute { analyzer.analyze(Frame(image, rowStride)) }
        }
        return analyses.any { it.analyzer != null }
    }
}

/** One YUV_420_888 frame: the Y plane from the image's luminance, U and V neutral at half size. */
private class Frame(image: BufferedImage, rowStride: Int) : ImageProxy {
    private val w = image.width
    private val h = image.height
    private var crop = Rect(0, 0, w, h)
    private val planes = arrayOf(
        Plane(rowStride, ByteArray(rowStride * h) { i ->
            val rgb = if (i % rowStride < w) image.getRGB(i % rowStride, i / rowStride) else 0
            ((299 * (rgb shr 16 and 0xFF) + 587 * (rgb shr 8 and 0xFF) + 114 * (rgb and 0xFF)) / 1000).toByte()
        }),
        Plane((w + 1) / 2, ByteArray((w + 1) / 2 * ((h + 1) / 2)) { 128.toByte() }),
        Plane((w + 1) / 2, ByteArray((w + 1) / 2 * ((h + 1) / 2)) { 128.toByte() }))
    private val info = ImmutableImageInfo.create(TagBundle.emptyBundle(), System.nanoTime(), 0, Matrix(), 0)

    /**
     * Closing does nothing here, whereas closing a CameraX ImageProxy releases its image; getImage
     * below also gives null.
     */
    override fun close() {}
    override fun getCropRect(): Rect = crop
    override fun setCropRect(rect: Rect?) { crop = rect ?: Rect(0, 0, w, h) }
    override fun getFormat(): Int = ImageFormat.YUV_420_888
    override fun getHeight(): Int = h
    override fun getWidth(): Int = w
    override fun getPlanes(): Array<ImageProxy.PlaneProxy> = arrayOf(*planes)
    override fun getImageInfo(): ImageInfo = info
    override fun getImage(): Image? = null

    private class Plane(private val rowStride: Int, private val bytes: ByteArray) : ImageProxy.PlaneProxy {
        override fun getRowStride(): Int = rowStride
        override fun getPixelStride(): Int = 1
        override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(bytes)
    }
}
