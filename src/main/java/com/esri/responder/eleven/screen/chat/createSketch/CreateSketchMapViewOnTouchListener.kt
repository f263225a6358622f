/*
 * Turns map-view touch gestures into either one tapped point or a freehand polyline on a graphics
 * overlay, and reports each result through the constructor callbacks. onDown records the screen
 * and map position of a one-finger press. onTouch starts a Sketch once a move passes TOLERANCE
 * from that press and then keeps appending points. onUp generalizes and smooths the line, zooms to
 * it and calls onDrawingCreated. In point mode, onSingleTapUp places the point graphic instead,
 * and a gesture with several pointers removes the current drawing and falls back to default map
 * navigation.
 */
package com.esri.responder.eleven.screen.chat.createSketch

import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import androidx.annotation.ColorInt
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.PolylineBuilder
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.responder.eleven.common.util.toGeometryPoint
import com.esri.responder.eleven.common.util.arcGIS.GeometryUtils
import com.esri.responder.eleven.common.util.arcGIS.toFilledPolygonGraphic
import com.esri.responder.eleven.common.util.arcGIS.toGraphic

class CreateSketchMapViewOnTouchListener(
        val onPointCreated: (Point) -> Unit,
        val onDrawingCreated: (Polyline) -> Unit,
        var graphicsOverlay: GraphicsOverlay,
        val defaultColor: Int,
        mMapView: MapView
) : DefaultMapViewOnTouchListener(mMapView.context, mMapView) {
    /**
     * Set as soon as any event in the gesture has more than one pointer, and cleared only in onUp,
     * so lifting one finger does not resume drawing.
     */
    private var isMultiTouch = false

    private var isPointMode: Boolean = false

    private var mPoint: Point? = null

    private var mPointGraphic: Graphic? = null

    private var mSketch: Sketch? = null

    /**
     * Set by a one-finger onDown and cleared after a tap or an up; while it is null,
     * hasMovedFromDownPoint returns false and no drag can start.
     */
    private var mDownScreenPoint: PointF? = null

    private var mDownMapPoint: Point? = null

    /**
     * Checks only the object for the current mode, so a drawing left over from line mode is not
     * counted while point mode is on.
     */
    fun hasSketch(): Boolean =
            if (isPointMode) {
                mPointGraphic != null
            } else {
                mSketch != null
            }


    /**
     * One freehand line whose graphic it adds to and removes from graphicsOverlay; once isFinished
     * is set, onTouch stops appending points.
     */
    private inner class Sketch {
        private val mPolylineBuilder: PolylineBuilder
        private var mGraphic: Graphic? = null

        private var mLastPoint: Point? = null

        var isFinished: Boolean = false
        private var polyline: Polyline? = null

        init {
            mPolylineBuilder = PolylineBuilder(mMapView.spatialReference)
        }

        /**
         * Seeds the builder with the down point and the first moved point, so the graphic already
         * has two vertices when it appears; it returns itself so onTouch can assign the result
         * directly.
         */
        fun init(start: Point, lastPoint: Point?, @ColorInt color: Int): Sketch {
            mLastPoint = lastPoint

            mPolylineBuilder.addPoint(start)
            mPolylineBuilder.addPoint(mLastPoint)

            val polyline = mPolylineBuilder.toGeometry()

            mGraphic = polyline.toGraphic(color)
            graphicsOverlay.graphics.add(mGraphic)

            return this
        }

        /**
         * Replaces the current graphic with the given polyline, drawn as a filled polygon or as a
         * line, and marks it finished so that gestures neither extend it nor finish it again.
         */
        fun setDrawing(polyline: Polyline, @ColorInt color: Int, isFilled: Boolean) {
            clear()

            mGraphic = if (isFilled) polyline.toFilledPolygonGraphic(color)
            else polyline.toGraphic(color)

            graphicsOverlay.graphics.add(mGraphic)
            isFinished = true
        }

        /**
         * Removes only the graphic from the overlay; the graphic reference and the builder's
         * points are kept.
         */
        fun clear() {
            mGraphic?.let { graphicsOverlay.graphics.remove(it) }
        }

        fun addPoint(point: Point?) {
            // Skips null points and repeats of the previous point, so consecutive duplicate
            // vertices are never added.
            if (point != null && point != mLastPoint) {
                mPolylineBuilder.addPoint(point!!)
                mGraphic!!.geometry = mPolylineBuilder.toGeometry()
                mLastPoint = point
            }
        }

        /**
         * Simplifies the raw builder line with tolerance 0.001 in map units, smooths the result
         * with chaikinSmooth, and shows the smoothed line; the builder itself keeps the raw
         * points.
         */
        fun finish(): Polyline {
            isFinished = true

            val generalized = GeometryUtils.generalize(mPolylineBuilder.toGeometry(), 0.001)!!
            this@Sketch.polyline = GeometryUtils.chaikinSmooth(generalized, 2)

            mGraphic!!.geometry = this@Sketch.polyline

            return this@Sketch.polyline!!
        }
    }

    companion object {
        /**
         * Screen distance a touch must move from the down point before drawing starts; the test is
         * strict, so a move of (3, 4) gives exactly 5.0 and is ignored, while (4, 4) gives about
         * 5.66 and starts a sketch.
         */
        const val TOLERANCE = 5.0f
    }

    /**
     * Sets the mode in which new sketches can be created.
     *
     * @param isPointMode Pass true to create points instead of drawings.
     */
    fun setCreatePointMode(isPointMode: Boolean) {
        this.isPointMode = isPointMode

        // Only the line graphic leaves the overlay; the Sketch object itself is kept.
        if (isPointMode) {
            // Clear the content.
            mSketch?.clear()
        }
    }

    /**
     * Keeps at most one point graphic by removing the previous one before adding the new one.
     */
    fun setPoint(point: Point, @ColorInt color: Int) {
        mPointGraphic?.let {
            graphicsOverlay.graphics.remove(it)
        }

        mPointGraphic = point.toGraphic(color)
        mPoint = point
        graphicsOverlay.graphics.add(mPointGraphic)
    }

    /**
     * Creates the Sketch lazily, so a drawing supplied from outside can be shown without any
     * gesture; it ends up finished and cannot be extended by touch.
     */
    fun setDrawing(drawing: Polyline, @ColorInt color: Int, isFilled: Boolean) {
        if (mSketch == null) {
            mSketch = Sketch()
        }

        mSketch?.setDrawing(drawing, color, isFilled)
    }

    fun removePoint() {
        mPoint = null

        // The reference is cleared only when the overlay still holds the graphic.
        if (mPointGraphic != null && graphicsOverlay.graphics.contains(mPointGraphic)) {
            graphicsOverlay.graphics.remove(mPointGraphic)
            mPointGraphic = null
        }
    }

    fun removeDrawing() {
        mSketch?.clear()
        mSketch = null
    }

    override fun onLongPress(motionEvent: MotionEvent) {
        // Do nothing.
    }

    override fun onSingleTapConfirmed(motionEvent: MotionEvent?): Boolean {
        // Consume single tap confirmations.
        return true
    }

    /**
     * If the tap cannot be converted to a map point, the earlier point graphic, if any, is zoomed
     * to and reported again.
     */
    override fun onSingleTapUp(motionEvent: MotionEvent): Boolean {
        if (isPointMode) {
            motionEvent.toGeometryPoint(mMapView)?.let { setPoint(it, defaultColor) }

            mPointGraphic?.let {
                val viewpoint = GeometryUtils.createEnvelope(it.geometry.extent, 2F)
                mMapView.setViewpointGeometryAsync(viewpoint, 1.2)

                onPointCreated(mPoint!!)
            }

            mDownMapPoint = null
            mDownScreenPoint = null

            return true
        }

        return super.onSingleTapUp(motionEvent)
    }

    override fun onTouch(view: View?, motionEvent: MotionEvent): Boolean {
        if (motionEvent.pointerCount > 1) {
            isMultiTouch = true
        }

        // Point mode, non-move events and multi-pointer gestures all go to the default map
        // handling for pan and zoom; a multi-pointer gesture also discards the current drawing.
        if (isPointMode || motionEvent.action != MotionEvent.ACTION_MOVE || isMultiTouch) {
            if (isMultiTouch) {
                removeDrawing()
            }

            // In point mode, for non-move events or multi-touch gestures use the default handling.
            return super.onTouch(view, motionEvent)
        }

        if (!hasMovedFromDownPoint(motionEvent)) {
            // Ignore moves within the tolerance of the down point.
            return false
        }

        val mapPoint = motionEvent.toGeometryPoint(mMapView)
        if (mSketch == null) {
            // Create sketch on first move from down point.
            mSketch = mDownMapPoint?.let { Sketch().init(it, mapPoint, defaultColor) }
        } else if (!mSketch!!.isFinished) {
            // Update the sketch.
            mSketch!!.addPoint(mapPoint)
        }

        return true
    }


    /**
     * Checks if user has touched a new point farther than [TOLERANCE] from down point.
     *
     * @param event to handle.
     * @return true if the event is farther than the tolerance from the down point; false if there is
     * no down point or no event.
     */
    private fun hasMovedFromDownPoint(event: MotionEvent?): Boolean {
        // Copied to a local value so that the null check smart-casts.
        val downScreenPoint = mDownScreenPoint
        if (downScreenPoint == null || event == null) {
            return false
        }

        val xDistance = downScreenPoint.x - event.x
        val yDistance = downScreenPoint.y - event.y

        return Math.sqrt(Math.pow(xDistance.toDouble(), 2.0) + Math.pow(yDistance.toDouble(), 2.0)) > TOLERANCE
    }

    override fun onDown(e: MotionEvent): Boolean {
        // Cache the screen coordinates to detect drag gestures.
        if (e.pointerCount == 1) {
            mDownScreenPoint = PointF(e.x, e.y)
            mDownMapPoint = e.toGeometryPoint(mMapView)
        }

        return super.onDown(e)
    }

    override fun onUp(motionEvent: MotionEvent): Boolean {
        isMultiTouch = false

        // Only an unfinished line sketch is finished here, and the up event is consumed so the
        // default handler does not also run.
        if (!isPointMode && mSketch != null && !mSketch!!.isFinished) {
            // Finish the geometry.
            val polyline = mSketch!!.finish()

            val viewpoint = GeometryUtils.createEnvelope(polyline.extent, 2F)
            mMapView.setViewpointGeometryAsync(viewpoint, 1.2)

            onDrawingCreated(polyline)

            mDownMapPoint = null
            mDownScreenPoint = null

            return true
        }

        // Clearing the down points means the next drag must start with a new onDown.
        mDownMapPoint = null
        mDownScreenPoint = null

        return super.onUp(motionEvent)
    }
}
