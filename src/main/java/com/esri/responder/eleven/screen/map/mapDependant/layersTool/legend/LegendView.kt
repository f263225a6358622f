/*
 * Shows the legend of every layer held by LayersTool in a RecyclerView. The view inflates its
 * layout and attaches the lazily created adapter. It then feeds each layer to the adapter,
 * deferring ArcGIS Layer objects until they finish loading. On each resume it hands the whole
 * layer list to the adapter again. The model and intent are resolved from Koin under the
 * LAYERS_LEGEND screen name, with the mission id from the fragment arguments. render ignores the
 * state because the layer data comes from LayersTool, not from the view state.
 */
package com.esri.responder.eleven.screen.map.mapDependant.layersTool.legend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.esri.arcgisruntime.layers.Layer
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.impl.MviComponent
import com.esri.responder.eleven.architecture.mvi.impl.MviFragment
import com.esri.responder.eleven.common.util.getRequiredScreenArgs
import com.esri.responder.eleven.screen.map.mapDependant.layersTool.LayersTool
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class LegendView : MviFragment<LegendModel.ViewState, LegendIntent.Action>() {
    /**
     * Created on first access, which is when onViewCreated attaches it, so every later call uses
     * this same instance.
     */
    private val legendAdapter: LegendAdapter by lazy { LegendAdapter() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.layers_legend_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is attached before getLegendInfo runs, so layers added right away or from
        // load callbacks reach an adapter that is already bound.
        requireView().findViewById<RecyclerView>(R.id.layers_legend_recyclerView).adapter =
            legendAdapter

        getLegendInfo()
    }

    override fun onResume() {
        super.onResume()

        // On first display this runs after onViewCreated. It runs again each time the fragment
        // returns to the foreground, always with the full current LayersTool.layers list.
        legendAdapter.updateLegendInfo(LayersTool.layers)
    }

    /**
     * Adds every layer to the adapter, waiting for a [Layer] to finish loading first
     */
    private fun getLegendInfo() {
        for(info in LayersTool.layers) {
            // Entries whose layer is an ArcGIS Layer are added from the done-loading callback. Any
            // other entry is added at once without waiting.
            if(info.layer is Layer) {
                info.layer.addDoneLoadingListener { legendAdapter.addLayer(info) }
            } else {
                legendAdapter.addLayer(info)
            }
        }
    }

    /**
     * Both lookups use the same qualifier. The model also receives the mission id from the
     * fragment arguments as its constructor parameter.
     */
    override fun createMviComponent(): MviComponent<LegendModel.ViewState, LegendIntent.Action> =
        MviComponent(
            getKoin().get<MviModel<LegendModel.ViewState, LegendIntent.Action>>(
                qualifier = named(Screen.LAYERS_LEGEND.name),
                parameters = {
                    parametersOf(arguments?.getRequiredScreenArgs(Screen.Args.MISSION_ID))
                }
            ),
            getKoin().get<MviIntent<LegendIntent.Action>>(
                qualifier = named(Screen.LAYERS_LEGEND.name)
            )
        )

    override fun render(viewState: LegendModel.ViewState) {
        // nothing to render
    }
}
