/*
 * Turns files, resources and map symbols into images for views and map graphics. Thumbnails come
 * from per-kind downloaders on the ResponderFileTransferMediator taken from Koin: tryLoadFilePath
 * waits for a local path and asks for a download when one is offered, while the getBitmapThumbnail
 * variants only read the current download state and fall back to bitmaps drawn from resources or
 * on a canvas. Local files are decoded either sampled down to a requested size or at full size
 * with EXIF rotation. Symbol swatches come from the future-based createSwatchAsync, bridged into a
 * suspending call, and the rest maps enum values to drawables and colors.
 */
package com.esri.responder.eleven.common.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.media.ThumbnailUtils
import android.os.Build
import android.util.Log
import android.util.Size
import android.util.TypedValue
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.exifinterface.media.ExifInterface
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.PointCollection
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.symbology.FillSymbol
import com.esri.arcgisruntime.symbology.LineSymbol
import com.esri.arcgisruntime.symbology.MarkerSymbol
import com.esri.arcgisruntime.symbology.MultilayerPointSymbol
import com.esri.arcgisruntime.symbology.MultilayerPolygonSymbol
import com.esri.arcgisruntime.symbology.MultilayerPolylineSymbol
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol
import com.esri.arcgisruntime.symbology.Symbol
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.common.data.ColorRGBA
import com.esri.responder.eleven.architecture.database.entity.common.enums.FileType
import com.esri.responder.eleven.architecture.database.entity.common.sealed.DownloadState
import com.esri.responder.eleven.architecture.database.entity.mission.Material
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.database.entity.mission.OfflineMapArea
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.architecture.dependencyInjection.context
import com.esri.responder.eleven.architecture.network.arcgis.toPoint
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.eleven.common.coroutine.createNetworkCoroutineScope
import com.esri.responder.eleven.common.util.arcGIS.EmptyResultException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.math.roundToInt

// Loads the thumbnail of [item] into this view, falling back to a drawable resource when no file is available.
suspend inline fun <T> ImageView.loadThumbnail(item: T, @DrawableRes defaultResId: Int? = R.drawable.icon_file_image) {
    // The options are left empty, so Glide loads with its defaults.
    val requestOptions = RequestOptions()

    var filePath: String? = null
    var resIdForItem: Int? = null
    // Each branch sets the fallback resource and looks up the matching downloader; Attachment sets
    // no resource, so defaultResId is used, and an item of any other type leaves both values null,
    // which also ends in defaultResId.
    when(item){
        is Mission -> {
            resIdForItem = R.drawable.ic_map_thumbnail_default
            // tryLoadFilePath can suspend up to 60 seconds and returns null on timeout, so the
            // resource is used then.
            val missionThumbnailDownloader = KoinInjector.koin().get<ResponderFileTransferMediator>().missionThumbnailDownloader
            filePath = missionThumbnailDownloader.tryLoadFilePath(item)
        }
        is OfflineMapArea -> {
            resIdForItem = R.drawable.ic_map_thumbnail_default
            val mapAreaThumbnailDownloader = KoinInjector.koin().get<ResponderFileTransferMediator>().mapAreaThumbnailDownloader
            filePath = mapAreaThumbnailDownloader.tryLoadFilePath(item)
        }
        is Material -> {
            resIdForItem = R.drawable.icon_file_image
            // Only image materials get a file lookup; other materials show the file image resource
            // without waiting.
            if(item.type.isImage()) {
                val materialFileDownloader = KoinInjector.koin().get<ResponderFileTransferMediator>().materialFileDownloader
                filePath = materialFileDownloader.tryLoadFilePath(item)
            }
        }
        is Task -> {
            resIdForItem = R.drawable.ic_unknown_task_status
            val taskStatusThumbnailDownloader = KoinInjector.koin().get<ResponderFileTransferMediator>().taskStatusThumbnailDownloader
            // The task lookup is keyed by status and missionId only, not by the task itself.
            val taskStatusInfo = ResponderFileTransferMediator.TaskStatusInfo(item.status, item.missionId)
            filePath = taskStatusThumbnailDownloader.tryLoadFilePath(taskStatusInfo)
        }
        is ResponderFileTransferMediator.ReportFormThumbnailInfo -> {
            resIdForItem = R.drawable.ic_report_form_default
            val reportFormThumbnailDownloader = KoinInjector.koin().get<ResponderFileTransferMediator>().reportFormThumbnailDownloader
            filePath = reportFormThumbnailDownloader.tryLoadFilePath(item)
        }
        is Attachment -> {
            val attachmentThumbnailDownloader = KoinInjector.koin().get<ResponderFileTransferMediator>().attachmentThumbnailDownloader
            filePath = attachmentThumbnailDownloader.tryLoadFilePath(item)
        }
    }
    // When both the item's resource and defaultResId are null and no file path is found, the view
    // is left unchanged.
    val resId = resIdForItem ?: defaultResId
    if(filePath != null) {
        // clearOnDetach ties the Glide request to the view, so it is cleared when the view is
        // detached from its window.
        try {
            Glide.with(context)
                .load(filePath)
                .apply(requestOptions)
                .into(this)
                .clearOnDetach()
        } catch (e: FileNotFoundException){
            resId?.let { setImageResource(it) }
        }
    } else {
        resId?.let { setImageResource(it) }
    }
}

/**
 * Kotlin picks this overload only when a width or height is passed; a call with just the path goes
 * to the overload below, which does no sampling. Any exception during decoding turns into null.
 */
fun createThumbnailBitmap(filePath: String, desired_width: Int = 200, desired_height: Int = 200): Bitmap? = try {
    // From API 29 (Q) the platform builds the thumbnail and returns null for a missing file. Below
    // that, the file is decoded by hand and sampled down; the file itself is left as it is.
    val bitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        File(filePath).takeIf { it.exists() }?.let { ThumbnailUtils.createImageThumbnail(it, Size(desired_width,desired_height), null) }
    } else {
        val options = BitmapFactory.Options()
        // The first pass only fills outWidth and outHeight, with no pixels allocated, so the
        // sample size can be worked out before the real decode.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, options)
        options.inSampleSize = calculateInSampleSize(options, desired_width, desired_height)
        options.inJustDecodeBounds = false
        // A file that cannot be decoded gives null.
        BitmapFactory.decodeFile(filePath, options)
    }
    bitmap
} catch (e: Exception) {
    null
}
/**
 * Decodes at full size and then rotates by the EXIF orientation tag; a missing file gives null.
 * Only 90, 180 and 270 degree rotations are applied; any other orientation, flipped ones included,
 * returns the decoded bitmap as it is.
 */
fun createThumbnailBitmap(filePath: String): Bitmap? {
    val file = File(filePath)
    if(!file.exists())
        return null
    val matrix = Matrix()
    var bitmap = BitmapFactory.decodeFile(filePath)
    val imgOrientation = ExifInterface(filePath).getAttributeInt(
        ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
    when (imgOrientation){
        ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
        ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
        ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
        else -> return bitmap
    }
    // filter true smooths the rotated copy; for 90 and 270 the sides swap, so a 400x300 bitmap
    // becomes 300x400.
    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)

    return bitmap
}

/**
 * The bitmap is owned here: it is recycled right after being written out as PNG, so only the bytes
 * survive. A null thumbnail gives null.
 */
fun createThumbnailByteArray(filePath: String, desired_width: Int = 200, desired_height: Int = 200) = createThumbnailBitmap(
    filePath, desired_width, desired_height
)?.let {
    val stream = ByteArrayOutputStream()
    // PNG is lossless, so the quality value 100 has no effect on the output.
    it.compress(Bitmap.CompressFormat.PNG, 100, stream)
    stream.toByteArray().also { _ ->
        it.recycle()
    }
}

private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int = calculateInSampleSize(options.outHeight, options.outWidth, reqWidth, reqHeight)

/**
 * Doubles inSampleSize while half of each side, divided by it, still exceeds the requested size.
 * For a 1600x1200 image and 200x200 the halves are 800 and 600: 1 passes, 2 passes (400, 300), 4
 * fails since 150 is not above 200, so 4 is returned and the decode is about 400x300. An image no
 * larger than the request gives 1.
 */
private fun calculateInSampleSize(height: Int, width: Int, reqWidth: Int, reqHeight: Int): Int {
    var inSampleSize = 1

    if (height > reqHeight || width > reqWidth) {

        val halfHeight: Int = height / 2
        val halfWidth: Int = width / 2

        // Calculate the largest inSampleSize value that is a power of 2 and keeps both
        // height and width larger than the requested height and width.
        while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
            inSampleSize *= 2
        }
    }

    return inSampleSize
}

fun ImageView.setGeomessageTypeDrawable(geomessageType: Message.GeomessageType, colorRGBA: ColorRGBA? = null){
    val drawable = context.getGeomessageTypeDrawable(geomessageType, colorRGBA)
    setImageDrawable(drawable)
}

fun Context.getGeomessageTypeDrawable(geomessageType: Message.GeomessageType, colorRGBA: ColorRGBA? = null, ): Drawable? {
    // Without a color the stock icon keeps its own colors; with one, the layered variant is tinted
    // instead.
    return if(colorRGBA == null)
        ContextCompat.getDrawable(this, geomessageType.getGeomessageTypeResId())
    else
        getGeomessageTypeDrawableRecolored(geomessageType, colorRGBA.toColorInt())
}

/**
 * Circle, rectangle and unknown have no icons of their own and share the polygon icon.
 */
fun Message.GeomessageType.getGeomessageTypeResId() = when(this){
    Message.GeomessageType.POINT -> R.drawable.ic_geometry_point
    Message.GeomessageType.LINE -> R.drawable.ic_geometry_line
    Message.GeomessageType.FREE_HAND -> R.drawable.ic_geomessage_drawing
    Message.GeomessageType.POLYGON,
    Message.GeomessageType.CIRCLE,
    Message.GeomessageType.RECTANGLE,
    Message.GeomessageType.UNKNOWN -> R.drawable.ic_geometry_polygon
}

/**
 * Point, free hand and the polygon group stack an outer and an inner layer and tint only the inner
 * one, so the outline keeps its resource color; line is a single drawable tinted whole. A missing
 * layer gives null instead of a partial icon.
 */
fun Context.getGeomessageTypeDrawableRecolored(geomessageType: Message.GeomessageType, color: Int) = when(geomessageType){
    Message.GeomessageType.POINT -> {
        val drawable0 = ContextCompat.getDrawable(this, R.drawable.ic_geometry_point_outer)
        val drawable1 = ContextCompat.getDrawable(this, R.drawable.ic_geometry_point_inner)
        if(drawable0 != null && drawable1 != null){
            drawable1.setTint(color)
            LayerDrawable(arrayOf(drawable0, drawable1))
        } else {
            null
        }
    }
    Message.GeomessageType.LINE -> ContextCompat.getDrawable(this, R.drawable.ic_geometry_line)?.also {
        it.setTint(color)
    }
    Message.GeomessageType.FREE_HAND -> {
        val drawable0 = ContextCompat.getDrawable(this, R.drawable.ic_geomessage_drawing_outer)
        val drawable1 = ContextCompat.getDrawable(this, R.drawable.ic_geomessage_drawing_inner)
        if(drawable0 != null && drawable1 != null){
            drawable1.setTint(color)
            LayerDrawable(arrayOf(drawable0, drawable1))
        } else {
            null
        }
    }
    Message.GeomessageType.POLYGON,
    Message.GeomessageType.CIRCLE,
    Message.GeomessageType.RECTANGLE,
    Message.GeomessageType.UNKNOWN -> {
        val drawable0 = ContextCompat.getDrawable(this, R.drawable.ic_geometry_polygon_outer)
        val drawable1 = ContextCompat.getDrawable(this, R.drawable.ic_geometry_polygon_inner)
        if(drawable0 != null && drawable1 != null){
            drawable1.setTint(color)
            LayerDrawable(arrayOf(drawable0, drawable1))
        } else {
            null
        }
    }
}

//************************************************************************************************//
//                  TASK SYMBOL CREATION
//************************************************************************************************//

fun Task.getDefaultBitmap(width: Int = 50, height: Int = 50) = ResponderFileTransferMediator.TaskStatusInfo(status, missionId).getDefaultBitmap(width, height)

/**
 * Only status and missionId reach the lookup, so the thumbnail depends on those two alone.
 */
fun Task.getBitmapThumbnail(width: Int = 50, height: Int = 50) = ResponderFileTransferMediator.TaskStatusInfo(status, missionId).getBitmapThumbnail(width, height)

/**
 * Builds a 16-point square marker at the task's location read as WGS84, with a solid outline 3
 * wide. Fill and outline get the same status color, e.g. ASSIGNED gives blue for both.
 */
fun Task.defaultTaskSymbol() = Graphic(
    location.toPoint(SpatialReferences.getWgs84()),
    with(context.getColor(when(status){
        Task.Status.ASSIGNED -> R.color.blue
        Task.Status.PAUSED -> R.color.yellow
        Task.Status.IN_PROGRESS -> R.color.green
        Task.Status.COMPLETED -> R.color.default_success_dark_10
        Task.Status.UNSUPPORTED -> R.color.button_background_filled_disabled
    })) {
        with(context.getColor(when (status) {
            Task.Status.ASSIGNED -> R.color.blue
            Task.Status.PAUSED -> R.color.yellow
            Task.Status.IN_PROGRESS -> R.color.green
            Task.Status.COMPLETED -> R.color.default_success_dark_10
            Task.Status.UNSUPPORTED -> R.color.button_background_filled_disabled
        })) {
            SimpleMarkerSymbol(SimpleMarkerSymbol.Style.SQUARE, this, 16f).apply {
                // this@with is the color from the inner with, the same value the fill uses.
                outline = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, this@with, 3f)
            }
        }
    }
)

/**
 * Uses the bundled status image scaled to width by height without filtering. UNSUPPORTED has no
 * image and gets a square drawn in its status color for fill and outline; that square is always 50
 * by 50 whatever size is asked.
 */
fun ResponderFileTransferMediator.TaskStatusInfo.getDefaultBitmap(width : Int = 50, height: Int = 50) = when(status){
    Task.Status.ASSIGNED -> R.drawable.task_status_assigned_thumbnail
    Task.Status.PAUSED -> R.drawable.task_status_paused_thumbnail
    Task.Status.IN_PROGRESS -> R.drawable.task_status_in_progress_thumbnail
    Task.Status.COMPLETED -> R.drawable.task_status_completed_thumbnail
    Task.Status.UNSUPPORTED -> null
}?.let {
    Bitmap.createScaledBitmap(
        BitmapFactory.decodeResource(context.resources, it),
        width,
        height,
        false
    )
}
?: createSquareBitmap(
    context.getColor(when(status){
        Task.Status.ASSIGNED -> R.color.blue
        Task.Status.PAUSED -> R.color.yellow
        Task.Status.IN_PROGRESS -> R.color.green
        Task.Status.COMPLETED -> R.color.default_success_dark_10
        Task.Status.UNSUPPORTED -> R.color.button_background_filled_disabled
    }),
    context.getColor(when (status) {
        Task.Status.ASSIGNED -> R.color.blue
        Task.Status.PAUSED -> R.color.yellow
        Task.Status.IN_PROGRESS -> R.color.green
        Task.Status.COMPLETED -> R.color.default_success_dark_10
        Task.Status.UNSUPPORTED -> R.color.button_background_filled_disabled
    }))

/**
 * Reads only the current download state: it neither waits nor requests a download. DOWNLOADED and
 * UPDATE_AVAILABLE both carry a local file, which is decoded sampled to the requested size; any
 * other state, a null state or a file that fails to decode gives the status default.
 */
fun ResponderFileTransferMediator.TaskStatusInfo.getBitmapThumbnail(width: Int = 50, height: Int = 50) = (
        KoinInjector.koin().get<ResponderFileTransferMediator>().taskStatusThumbnailDownloader.downloadState(this).value?.let {
            when(it){
                is DownloadState.DOWNLOADED -> {
                    createThumbnailBitmap(it.filePath, width, height) ?: getDefaultBitmap(width, height)
                }
                is DownloadState.UPDATE_AVAILABLE -> {
                    createThumbnailBitmap(it.filePath, width, height) ?: getDefaultBitmap(width, height)
                }
                else -> getDefaultBitmap(width, height)
            }
        } ?: getDefaultBitmap(width, height)
        )

/**
 * Same lookup as for task status, but the file goes through the one-argument
 * createThumbnailBitmap, so it is decoded at full size and turned by its EXIF orientation.
 */
fun ResponderFileTransferMediator.ReportFormThumbnailInfo.getBitmapThumbnail() = (
        KoinInjector.koin().get<ResponderFileTransferMediator>().reportFormThumbnailDownloader.downloadState(this).value?.let {
            when(it){
                is DownloadState.DOWNLOADED -> {
                    createThumbnailBitmap(it.filePath) ?: getDefaultBitmap()
                }
                is DownloadState.UPDATE_AVAILABLE -> {
                    createThumbnailBitmap(it.filePath) ?: getDefaultBitmap()
                }
                else -> getDefaultBitmap()
            }
        } ?: getDefaultBitmap()
        )

/**
 * Draws a circle filled with the color made from uniqueId and outlines it black on light colors
 * and white on dark ones; a luminance of 0.2 or more counts as light, so pure white at 1.0 gets
 * black and pure blue at about 0.07 gets white.
 */
fun ResponderFileTransferMediator.ReportFormThumbnailInfo.getDefaultBitmap(): Bitmap {
    val color = Color.parseColor(uniqueId.toHexColorCode())
    val luminance = Color.luminance(color)
    return createPointBitmap(color, if(luminance >= 0.2f) Color.BLACK else Color.WHITE)
}

/**
 * Tries three decodes in order: sampled to width by height, then the whole file at half size, then
 * the default circle. Unlike getBitmapThumbnail, only DOWNLOADED reads the file here;
 * UPDATE_AVAILABLE goes straight to the default.
 */
fun ResponderFileTransferMediator.ReportFormThumbnailInfo.getBitmapThumbnailOrDefault(width: Int = 50, height: Int = 50) = (
        KoinInjector.koin().get<ResponderFileTransferMediator>().reportFormThumbnailDownloader.downloadState(this).value?.let {
            when(it){
                is DownloadState.DOWNLOADED -> {
                    createThumbnailBitmap(it.filePath, width, height)
                        ?: BitmapFactory.decodeFile(it.filePath, BitmapFactory.Options().apply {
                            inSampleSize = 2
                        })
                        ?: getDefaultBitmap()
                }
                else -> getDefaultBitmap()
            }
        } ?: getDefaultBitmap()
        )

/**
 * Draws on a 50x50 bitmap: a filled circle of radius 25 touching every edge, then a ring of radius
 * 20 with stroke 8, which covers radii 16 to 24 and leaves a one-pixel rim of fill outside it.
 */
fun createPointBitmap(fillColor: Int = Color.WHITE, outlineColor: Int = Color.BLACK): Bitmap{
    val radius = 25f

    val strokeWidth = 8f

    val bitmap = Bitmap.createBitmap(radius.times(2).toInt(),
        radius.times(2).toInt(), Bitmap.Config.ARGB_8888)
    val rectF = Rect(0, 0, bitmap.width, bitmap.height)
    val canvas = Canvas(bitmap)
    //fill it in
    val fillPaint = Paint()
    fillPaint.color = fillColor
    fillPaint.style = Paint.Style.FILL
    canvas.drawCircle(radius, radius, radius, fillPaint)
    //outline
    val outlinePaint = Paint()
    outlinePaint.color = outlineColor
    outlinePaint.strokeWidth = strokeWidth
    outlinePaint.style = Paint.Style.STROKE
    canvas.drawCircle(radius, radius, 20f, outlinePaint)
    //draw it on the canvas
    canvas.getClipBounds(rectF)
    canvas.drawBitmap(bitmap, rectF, rectF, null)

    return bitmap
}

/**
 * Fills a fixed 50x50 square, then strokes its border 10 wide; the stroke is centered on the edge,
 * so only about 5 pixels of outline fall inside the bitmap.
 */
fun createSquareBitmap(fillColor: Int = Color.WHITE, outlineColor: Int = Color.BLACK): Bitmap{

    val side = 50 ;//dim

    val strokeWidth = 10f//stroke width

    val bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888)
    val rect = Rect(0, 0, bitmap.width, bitmap.height)
    val canvas = Canvas(bitmap)

    val fillPaint = Paint()
    fillPaint.style = Paint.Style.FILL
    fillPaint.color = fillColor
    canvas.drawRect(rect, fillPaint)

    val colorPaint = Paint()
    colorPaint.style = Paint.Style.STROKE
    colorPaint.color = outlineColor
    colorPaint.strokeWidth = strokeWidth
    canvas.drawRect(rect, colorPaint)
    canvas.drawBitmap(bitmap, rect, rect, null)

    return bitmap
}

/**
 * Markers get a point at the origin, lines a diagonal and fills a rectangle sized to the swatch.
 * When usePointLinePolygon is false or the symbol matches none of these types, the overload
 * without size or geometry is used. Any failure is logged and the view keeps its previous image.
 */
suspend fun ImageView.loadSymbol(symbol: Symbol, usePointLinePolygon: Boolean = true) {
    val scale = resources.displayMetrics.density
    val background = ContextCompat.getColor(context, android.R.color.transparent)

    // Marker sizes come from the symbol; for other symbols they come from the view's layout params
    // less padding, so the layout width and height are read as pixel counts.
    val swatchWidth: Int = getSymbolWidth(symbol)
    val swatchHeight: Int = getSymbolHeight(symbol)
    val geometryForSwatchCreation = when {
        !usePointLinePolygon -> null
        symbol is MarkerSymbol || symbol is MultilayerPointSymbol -> Point(0.0, 0.0)
        symbol is LineSymbol || symbol is MultilayerPolylineSymbol -> createLineGeometry(swatchWidth, swatchHeight)
        symbol is FillSymbol || symbol is MultilayerPolygonSymbol -> createPolygonGeometry(swatchWidth, swatchHeight)
        else -> null
    }
    val future = if(geometryForSwatchCreation == null)
        symbol.createSwatchAsync(context, background)
    else
        symbol.createSwatchAsync(swatchWidth, swatchHeight, scale, background, geometryForSwatchCreation)
    try {
        // suspends until the swatch future completes; canceling the suspension cancels the future
        val swatch = suspendCancellableCoroutine<Bitmap> { continuation ->
            val doneListener = object : Runnable {
                override fun run() {
                    // The listener detaches itself first and skips resuming when the continuation
                    // has already finished, such as after cancellation, since a continuation may
                    // be resumed only once.
                    future.removeDoneListener(this)
                    if (continuation.isCompleted) {
                        return
                    }
                    runCatching { future.get() ?: throw EmptyResultException() }
                        .onSuccess { continuation.resume(it) }
                        .onFailure { continuation.resumeWithException(it.checkForUnknownHostException()) }
                }
            }
            future.addDoneListener(doneListener)
            continuation.invokeOnCancellation {
                future.removeDoneListener(doneListener)
                // false lets a swatch job that is already running finish instead of interrupting
                // it.
                future.cancel(false)
            }
        }
        setImageBitmap(swatch)
        // The swatch may differ in size from the earlier content, so layout is requested again.
        requestLayout()
    } catch (er: Exception) {
        Log.e("ImageView.loadSymbol()", "layout: createSwatchAsync failed: ", er)
    }
}

/**
 * Get the width of the bitmap needed for createSwatchAsync
 * @receiver image view uses this to generate swatch
 * @param symbol
 *
 * @return width for swatch width
 */
private fun ImageView.getSymbolWidth(symbol: Symbol): Int {
    // SimpleMarkerSymbol and MultilayerPointSymbol use their size and PictureMarkerSymbol its
    // width, rounded to the nearest integer, so a size of 12.5 gives 13.
    return if (symbol is SimpleMarkerSymbol) {
        symbol.size.roundToInt()
    } else if (symbol is MultilayerPointSymbol) {
        symbol.size.roundToInt()
    } else if (symbol is PictureMarkerSymbol) {
        symbol.width.roundToInt()
    } else {
        getDimensionForSwatchCreation(
            context,
            layoutParams.width - paddingLeft - paddingRight
        )
    }
}

/**
 * Get the height of the bitmap needed for createSwatchAsync
 * @receiver image view used to generate swatch
 * @param symbol
 *
 * @return height for swatch height
 */
private fun ImageView.getSymbolHeight(symbol: Symbol): Int {
    // Same cases as getSymbolWidth, except that PictureMarkerSymbol uses its height, so a picture
    // marker can get a swatch that is not square.
    return if (symbol is SimpleMarkerSymbol) {
        symbol.size.roundToInt()
    } else if (symbol is MultilayerPointSymbol) {
        symbol.size.roundToInt()
    } else if (symbol is PictureMarkerSymbol) {
        symbol.height.roundToInt()
    } else {
        getDimensionForSwatchCreation(
            context,
            layoutParams.height - paddingTop - paddingBottom
        )
    }
}

/**
 * Get the image size for swatch creation in pixels
 * @param context
 * @param swatchWidth
 *
 * @return the width in pixels
 */
private fun getDimensionForSwatchCreation(context: Context, swatchWidth: Int): Int {
    // COMPLEX_UNIT_PX returns the value unchanged, so this only converts to float and truncates
    // back; 120 stays 120.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_PX, swatchWidth.toFloat(),
        context.resources.displayMetrics
    ).toInt()
}

/**
 * Runs corner to corner through the origin; for a 40x20 swatch it goes from (-20, -10) to (20,
 * 10).
 */
private fun createLineGeometry(swatchWidth: Int, swatchHeight: Int): Polyline {
    val pointCollection = PointCollection(SpatialReferences.getWgs84())
    pointCollection.clear()
    pointCollection.add(-swatchWidth / 2.0, -swatchHeight / 2.0)
    pointCollection.add(swatchWidth / 2.0, swatchHeight / 2.0)

    return Polyline(pointCollection)
}

/**
 * Lists the four corners of a rectangle centered on the origin; for a 40x20 swatch that is (-20,
 * -10), (-20, 10), (20, 10), (20, -10).
 */
private fun createPolygonGeometry(swatchWidth: Int, swatchHeight: Int): Polygon {
    val pointCollection = PointCollection(SpatialReferences.getWgs84())
    pointCollection.clear()
    pointCollection.add(-swatchWidth / 2.0, -swatchHeight / 2.0)
    pointCollection.add(-swatchWidth / 2.0, swatchHeight / 2.0)
    pointCollection.add(swatchWidth / 2.0, swatchHeight / 2.0)
    pointCollection.add(swatchWidth / 2.0, -swatchHeight / 2.0)

    return Polygon(pointCollection)
}
/// end arcgisrt utils

fun Context.getBitmapFromVectorDrawable(drawableId: Int): Bitmap {
    // The resource must exist, or the !! below throws, and must report a positive intrinsic width
    // and height, since Bitmap.createBitmap rejects sizes below one.
    val drawable = ContextCompat
        .getDrawable(this, drawableId)
    val bitmap = Bitmap.createBitmap(
        drawable!!.intrinsicWidth,
        drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)
    // Setting the bounds to the canvas makes the drawable fill the whole bitmap at its intrinsic
    // size.
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)
    return bitmap
}

fun ImageView.setTaskPriorityColor(priority: Task.Priority) {
    // SRC_IN replaces the color of every visible pixel with the priority color while keeping its
    // alpha, so the icon shape stays and only its color changes.
    this.setColorFilter(ContextCompat.getColor(context, when (priority) {
        Task.Priority.CRITICAL -> R.color.clr_error
        Task.Priority.HIGH -> R.color.orange
        Task.Priority.MEDIUM -> R.color.clr_warning
        Task.Priority.LOW -> R.color.default_success
        Task.Priority.NONE -> R.color.shade_20
        Task.Priority.UNSUPPORTED -> R.color.black
    }), PorterDuff.Mode.SRC_IN)
}

fun ImageView.setFileTypeIcon(type: FileType) {
    // The when is exhaustive over FileType, so a new file type will not compile until it is mapped
    // here.
    this.setImageResource(when (type) {
        FileType.IMAGE_JPG,
        FileType.IMAGE_JPEG,
        FileType.IMAGE_TIF,
        FileType.IMAGE_TIFF,
        FileType.IMAGE_PNG -> R.drawable.icon_file_image

        FileType.PDF -> R.drawable.icon_file_pdf

        FileType.CSV -> R.drawable.icon_csv

        FileType.MICROSOFT_WORD_2003,
        FileType.MICROSOFT_WORD -> R.drawable.icon_ms_word

        FileType.MICROSOFT_EXCEL_2003,
        FileType.MICROSOFT_EXCEL -> R.drawable.icon_ms_excel

        FileType.MICROSOFT_POWERPOINT_2003,
        FileType.MICROSOFT_POWERPOINT -> R.drawable.icon_presentation

        FileType.FORM,
        FileType.ANY,
        FileType.UNKNOWN -> R.drawable.icon_file_generic
    })
}
// end task methods

//************************************************************************************************//
//                  END TASK SYMBOL CREATION
//************************************************************************************************//

/**
 * Attempts to load the file path of [item] from this downloader, waiting up to a minute for it.
 * If the download state is [DownloadState.DOWNLOAD_AVAILABLE] or [DownloadState.UPDATE_AVAILABLE],
 * a download request will be performed unless [item] is a [Material].
 *
 * If the suspension gets canceled, the observation of the download state will be canceled.
 */
suspend fun <T> ResponderFileTransferMediator.Downloader<T>.tryLoadFilePath(item: T): String? = withTimeoutOrNull(60_000){
    // Resumes with the path from the first DOWNLOADED or UPDATE_AVAILABLE state. The whole wait is
    // capped at 60 seconds by withTimeoutOrNull, which then returns null.
    suspendCancellableCoroutine<String?> { continuation ->
        //the observable state flow
        val downloadStateFlow = downloadState(item)
        // The state is read once here only to decide whether to request a download; the
        // observation below reads the flow on its own.
        val state = downloadStateFlow.value

        // if the return state is [DOWNLOAD_AVAILABLE] or [UPDATE_AVAILABLE], initiate a download request.
        when(state) {
            is DownloadState.DOWNLOAD_AVAILABLE,
            is DownloadState.UPDATE_AVAILABLE -> {
                // Materials are never downloaded from here; for them this only waits for the state
                // to change and gives null after a minute otherwise.
                if (item !is Material) {
                    this@tryLoadFilePath.download(item)
                }
            }
            else -> {}
        }

        //launch the job to observe download status.
        val observationJob = createNetworkCoroutineScope().launch {
            // first also sees the flow's current value, so an item already DOWNLOADED or
            // UPDATE_AVAILABLE resumes at once; with UPDATE_AVAILABLE that is the file already on
            // disk.
            val filePath = when (val loadedState = downloadStateFlow.first {
                it is DownloadState.DOWNLOADED || it is DownloadState.UPDATE_AVAILABLE
            }) {
                is DownloadState.DOWNLOADED -> loadedState.filePath
                is DownloadState.UPDATE_AVAILABLE -> loadedState.filePath
                else -> null
            }
            // After a timeout or cancellation the continuation is no longer active and must not be
            // resumed, so the path is dropped.
            if (continuation.isActive) {
                continuation.resume(filePath)
            }
        }
        // Cancellation, including the 60-second timeout, stops the observation job so it does not
        // keep collecting.
        continuation.invokeOnCancellation {
            observationJob.cancel()
        }
    }
}
