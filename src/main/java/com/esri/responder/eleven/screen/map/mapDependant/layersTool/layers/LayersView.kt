/*
 * Lists the map's layers in a recycler whose row callbacks turn taps into zoom, show and hide
 * actions sent through the MVI component, and zooms the shared map itself when a rendered state
 * carries a zoom action. The list is filled from LayersTool.layers. On the first view build,
 * entries are added one by one, each Layer once its loading completes. On later rebuilds the whole
 * list is reloaded at once. While the view exists, a listener on the map's operational layers
 * reloads the list on every change.
 */
package com.esri.responder.eleven.screen.map.mapDependant.layersTool.layers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.esri.arcgisruntime.layers.Layer
import com.esri.arcgisruntime.mapping.Viewpoint
import com.esri.arcgisruntime.util.ListChangedListener
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.mvi.impl.MviComponent
import com.esri.responder.eleven.architecture.mvi.impl.MviFragment
import com.esri.responder.eleven.common.util.getRequiredScreenArgs
import com.esri.responder.eleven.screen.map.mapDependant.layersTool.LayersTool
import com.esri.responder.eleven.screen.map.mapDependant.layersTool.layers.LayersIntent.Action
import com.esri.responder.eleven.screen.map.mapDependant.layersTool.layers.LayersModel.ViewState
import com.esri.responder.eleven.screen.map.missionMap.MissionMapViewModel
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class LayersView : MviFragment<LayersModel.ViewState, LayersIntent.Action>() {
    /**
     * This is scoped to the activity, so it shares the map screen's map view. When sharedMapView
     * is null, no listener is attached and zooming does nothing.
     */
    private val vm: MissionMapViewModel by activityViewModels()

    private var removeLayersListener: (() -> Unit)? = null

    /**
     * The fragment outlives its view, so this flag stays true across view rebuilds. That means the
     * per-layer loading listeners are registered only on the first build.
     */
    private var layersListed = false

    /**
     * Created once per fragment, so it survives view rebuilds. The five callbacks map, in order,
     * to zoom, hide layer, show layer, hide sublayer and show sublayer.
     */
    private val layersAdapter: LayersAdapter by lazy {
        LayersAdapter(
            { performAction(Action.ZoomToLayer(it)) },
            { performAction(Action.HideLayer(it)) },
            { performAction(Action.ShowLayer(it)) },
            { performAction(Action.HideSubLayer(it)) },
            { performAction(Action.ShowSubLayer(it)) }
        )
    }

    override fun createMviComponent(): MviComponent<ViewState, Action> {
        return MviComponent(
            getKoin().get(named(Screen.LAYERS.name)) {
                // The mission id from the screen arguments is passed as a Koin parameter to the
                // first dependency. Both lookups use the LAYERS screen name as qualifier.
                parametersOf(arguments?.getRequiredScreenArgs(Screen.Args.MISSION_ID))
            },
            getKoin().get(named(Screen.LAYERS.name))
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layers_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.layers_recyclerView).also { layersRecycler ->
            layersRecycler.adapter = layersAdapter
            layersRecycler.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }

        vm.sharedMapView?.let { sharedMapView ->
            val operationalLayers = sharedMapView.mapView.map.operationalLayers
            // Any change reloads the whole list from LayersTool.layers rather than only the
            // changed items.
            val listener = ListChangedListener<Layer> { layersAdapter.updateLayers(LayersTool.layers) }
            operationalLayers.addListChangedListener(listener)
            // Stored as a closure so onDestroyView can detach this exact listener instance.
            removeLayersListener = { operationalLayers.removeListChangedListener(listener) }
        }

        if (layersListed) {
            layersAdapter.updateLayers(LayersTool.layers)
        } else {
            layersListed = true
            getLayers()
        }
    }

    override fun onDestroyView() {
        // Without this, each view rebuild would leave one more listener on the map's layer list.
        removeLayersListener?.invoke()
        removeLayersListener = null
        super.onDestroyView()
    }

    override fun render(viewState: ViewState) {
        // Only ZoomToLayer leads to work here; this view ignores other actions.
        viewState.action.getValue({ action ->
            if (action is Action.ZoomToLayer) {
                zoomToLayer(action.layer)
            }
        })
    }

    private fun getLayers() {
        // A Layer entry is added when its loading completes. Entries that are not Layer instances
        // are added immediately.
        LayersTool.layers.map { layerState ->
            if (layerState.layer is Layer) (layerState.layer as Layer).addDoneLoadingListener { layersAdapter.addLayer(layerState) } else layersAdapter.addLayer(layerState)
        }
    }

    private fun zoomToLayer(layer: Layer) {
        vm.sharedMapView?.let { sharedMapView ->
            layer.fullExtent?.let { fullExtent -> sharedMapView.mapView.setViewpointAsync(Viewpoint(fullExtent)) }
        }
    }
}
