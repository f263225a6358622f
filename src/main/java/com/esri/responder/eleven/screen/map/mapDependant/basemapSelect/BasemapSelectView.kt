/*
 * Shows a bottom sheet dialog where the user picks a basemap from a two-column grid. A tap in the
 * adapter becomes a SelectBasemap action sent through performAction, and the MVI component built
 * from Koin bindings turns actions into view states that come back through render. render either
 * applies a chosen basemap to the map held by the activity-scoped MissionMapViewModel and closes
 * the sheet, or switches between the loading, error and list containers and fills the adapter.
 * onViewCreated must install the adapter before a list state is rendered, because render casts the
 * list's adapter to BasemapSelectAdapter.
 */
package com.esri.responder.eleven.screen.map.mapDependant.basemapSelect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.mvi.impl.MviBottomSheetDialog
import com.esri.responder.eleven.architecture.mvi.impl.MviComponent
import com.esri.responder.eleven.screen.map.mapDependant.basemapSelect.BasemapSelectIntent.Action
import com.esri.responder.eleven.screen.map.mapDependant.basemapSelect.BasemapSelectModel.ViewState
import com.esri.responder.eleven.screen.map.missionMap.MissionMapViewModel
import org.koin.android.ext.android.get
import org.koin.core.qualifier.named

class BasemapSelectView : MviBottomSheetDialog<ViewState, Action>() {
    companion object {
        val TAG = BasemapSelectView::class.java.name
    }

    /**
     * Activity-scoped, so this dialog works on the same MissionMapViewModel instance as the host
     * activity's other fragments.
     */
    private val vm: MissionMapViewModel by activityViewModels()

    /**
     * Both constructor arguments are resolved from Koin under the BASEMAP_SELECT screen name; the
     * type of each is inferred from the MviComponent parameter it fills.
     */
    override fun createMviComponent() = MviComponent<ViewState, Action>(
        get(named(Screen.BASEMAP_SELECT.name)),
        get(named(Screen.BASEMAP_SELECT.name))
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.layout_basemap_picker, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view
            .findViewById<RecyclerView>(R.id.layout_basemap_picker_recycler_view)
            .apply {
                (layoutManager as GridLayoutManager).spanCount = 2

                // The callback only forwards the selection as an action; the basemap actually
                // changes later, in render.
                adapter = BasemapSelectAdapter(
                    onBasemapTypeSelected = {
                        performAction(Action.SelectBasemap(it))
                    }
                )
            }
    }

    override fun render(viewState: ViewState) {
        // getValue gets two branches. The first receives a basemap type, applies it to the shared
        // map wrapper and dismisses the sheet; the second updates the sheet's visibility instead.
        viewState.showBaseMap.getValue({
            vm.mapWrapper.setBaseMapType(it)
            dismiss()
        }, {
            // Branch order matters: loading beats error, and error beats having basemaps. A state
            // with both loading and a list still shows only the loading container.
            when {
                viewState.showLoading -> {
                    view!!.findViewById<ConstraintLayout>(R.id.layout_basemap_picker_loading_container).visibility = View.VISIBLE
                    view!!.findViewById<ConstraintLayout>(R.id.layout_basemap_picker_error_container).visibility = View.GONE
                    view!!.findViewById<RecyclerView>(R.id.layout_basemap_picker_recycler_view).visibility = View.GONE
                }
                viewState.showError -> {
                    view!!.findViewById<ConstraintLayout>(R.id.layout_basemap_picker_loading_container).visibility = View.GONE
                    view!!.findViewById<ConstraintLayout>(R.id.layout_basemap_picker_error_container).visibility = View.VISIBLE
                    view!!.findViewById<RecyclerView>(R.id.layout_basemap_picker_recycler_view).visibility = View.GONE
                }
                // Only this branch refreshes the adapter; the default item is passed separately
                // and placed first by updateItems.
                viewState.basemaps.isNotEmpty() -> {
                    view!!.findViewById<ConstraintLayout>(R.id.layout_basemap_picker_loading_container).visibility = View.GONE
                    view!!.findViewById<ConstraintLayout>(R.id.layout_basemap_picker_error_container).visibility = View.GONE
                    view!!.findViewById<RecyclerView>(R.id.layout_basemap_picker_recycler_view).visibility = View.VISIBLE

                    (view!!
                        .findViewById<RecyclerView>(R.id.layout_basemap_picker_recycler_view)
                        .adapter as BasemapSelectAdapter).updateItems(
                        default = viewState.default,
                        basemaps = viewState.basemaps
                    )
                }
                else -> {
                    // An empty basemap set with neither loading nor error is shown as the error
                    // container, not as an empty grid.
                    view!!.findViewById<ConstraintLayout>(R.id.layout_basemap_picker_loading_container).visibility = View.GONE
                    view!!.findViewById<ConstraintLayout>(R.id.layout_basemap_picker_error_container).visibility = View.VISIBLE
                    view!!.findViewById<RecyclerView>(R.id.layout_basemap_picker_recycler_view).visibility = View.GONE
                }
            }
        })
    }
}
