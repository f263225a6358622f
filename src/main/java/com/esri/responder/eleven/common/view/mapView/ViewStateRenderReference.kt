/*
 * Calls the view's suspending render with each view state passed in.
 */
package com.esri.responder.eleven.common.view.mapView

internal class ViewStateRenderReference(private val receiver: MissionMapItemsView) {
    suspend operator fun invoke(s: MissionMapItemsModel.ViewState) = receiver.render(s)
}
