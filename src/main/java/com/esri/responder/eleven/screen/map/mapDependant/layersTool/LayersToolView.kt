/*
 * Shows the layers tool panel as two swipeable tabs, a layers page and a legend page, and gives
 * both the mission id taken from this fragment's arguments. The mission id is read in onAttach, so
 * it is already set when onViewCreated builds the pages. The model and intent are fetched from
 * Koin under the LAYERS_TOOL qualifier. A TabLayoutMediator links the tab strip to the pager and
 * titles each tab by its position.
 */
package com.esri.responder.eleven.screen.map.mapDependant.layersTool

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.impl.MviComponent
import com.esri.responder.eleven.architecture.mvi.impl.MviMapPanelFragment
import com.esri.responder.eleven.common.util.getRequiredScreenArgs
import com.esri.responder.eleven.common.util.putScreenArgs
import com.esri.responder.eleven.common.view.PagerAdapter
import com.esri.responder.eleven.screen.map.mapDependant.layersTool.layers.LayersView
import com.esri.responder.eleven.screen.map.mapDependant.layersTool.legend.LegendView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class LayersToolView : MviMapPanelFragment<LayersToolModel.ViewState, LayersToolIntent.Action>() {

  private lateinit var missionId: String

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // The !! fails at attach time when there are no arguments, rather than later in onViewCreated,
    // which needs missionId.
    missionId = arguments?.getRequiredScreenArgs(Screen.Args.MISSION_ID)!!
  }

  /**
   * The model and intent use the same qualifier, and the mission id is passed as the Koin
   * parameter for building the model.
   */
  override fun createMviComponent() = MviComponent<LayersToolModel.ViewState, LayersToolIntent.Action>(
    model = get<MviModel<LayersToolModel.ViewState, LayersToolIntent.Action>>(
      named(Screen.LAYERS_TOOL.name)
    ) { parametersOf(arguments?.getRequiredScreenArgs(Screen.Args.MISSION_ID)) },
    intent = get(named(Screen.LAYERS_TOOL.name))
  )

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View = inflater.inflate(R.layout.tab_viewpager_layout, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Fresh page fragments are created on every view creation, and each gets its own bundle
    // carrying the mission id.
    val layersView = LayersView().apply {
      arguments = Bundle().apply { putScreenArgs(Screen.Args.MISSION_ID, missionId) }
    }

    val legendView = LegendView().apply {
      arguments = Bundle().apply { putScreenArgs(Screen.Args.MISSION_ID, missionId) }
    }

    // The order of this list sets the tab positions: 0 is layers and 1 is legend, matching the
    // titles below.
    requireView().findViewById<ViewPager2>(R.id.tab_viewpager_viewPager)!!.adapter = PagerAdapter(
      this,
      mutableListOf(
        layersView,
        legendView
      )
    )

    TabLayoutMediator(
      requireView().findViewById(R.id.tab_viewpager_tabLayout),
      requireView().findViewById(R.id.tab_viewpager_viewPager)
    ) { tab: TabLayout.Tab, position: Int ->
      tab.text = when (position) {
        // With two pages only positions 0 and 1 occur, so a page added without a title here would
        // reach the throwing branch.
        0 -> getString(R.string.layers)
        1 -> getString(R.string.legend)
        else -> throw IllegalArgumentException("Unknown viewPager position")
      }
    }.attach()
  }

  override fun render(viewState: LayersToolModel.ViewState) {
  }
}
