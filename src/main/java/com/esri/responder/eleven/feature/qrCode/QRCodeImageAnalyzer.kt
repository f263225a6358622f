package com.esri.responder.eleven.feature.qrCode

import android.annotation.SuppressLint
import android.graphics.ImageFormat
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.zxing.BinaryBitmap
import com.google.zxing.ChecksumException
import com.google.zxing.FormatException
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

@SuppressLint("UnsafeExperimentalUsageError")
class QRCodeImageAnalyzer(private val listener: (String) -> Unit) :
    ImageAnalysis.Analyzer {

    override fun analyze(image: ImageProxy) {
        // Frames in any other format are not decoded, but they are still closed below.
        if (image.format == ImageFormat.YUV_420_888
            || image.format == ImageFormat.YUV_422_888
            || image.format == ImageFormat.YUV_444_888) {

            // Only the luminance (Y) plane is needed for decoding.
            val buffer = image.planes[0].buffer
            // The array is sized to the plane's full capacity, the plane's row stride and the
            // image's height are passed as the full data size, and the image's size as the crop.
            val data = ByteArray(buffer.capacity())
            buffer.get(data)
            val source =
                PlanarYUVLuminanceSource(
                    data,
                    image.planes[0].rowStride,
                    image.height,
                                    0,
                                    0,
                                    image.width,
                                    image.height,
                    false
                )
            val bitmap = BinaryBitmap(HybridBinarizer(source))
            // Frames without a readable code throw, and the exception is swallowed so the next
            // frame is tried.
            try {
                val result = QRCodeReader().decode(bitmap)
                listener(result.text)
            } catch (e: FormatException) {
            } catch (e: ChecksumException) {
            } catch (e: NotFoundException) {
            }
        }
        // Runs for every frame, decoded or not, so the analyzer keeps receiving new frames.
        image.close()
    }
}
