/*
 * Shows a mission's map areas as a list and turns each row click into an MVI action, then draws
 * every view state as a loading, empty or list layout. Koin supplies both parts of the component,
 * looked up by the screen name, and the mission ID is read from the fragment arguments.
 * onViewCreated wires the pull-to-refresh and attaches the adapter, and onDestroyView detaches it
 * again. render picks the visible layout, feeds the adapter, and uses the transient actions to
 * open the mission map or, when offline, to show an error dialog.
 */
package com.esri.responder.eleven.screen.map.mapAreas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.database.entity.mission.OfflineMapArea
import com.esri.responder.eleven.architecture.mvi.impl.MviComponent
import com.esri.responder.eleven.architecture.mvi.impl.MviFragment
import com.esri.responder.eleven.common.util.getRequiredScreenArgs
import com.esri.responder.eleven.common.util.putScreenArgs
import com.esri.responder.eleven.common.util.showErrorDialog
import com.esri.responder.eleven.common.util.visibilityToggle
import kotlinx.android.synthetic.main.map_areas_layout.view.*
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class MapAreasView : MviFragment<MapAreasModel.ViewState, MapAreasIntent.Action>() {

    /**
     * Built lazily on first use and held by the fragment, so the same adapter is reattached when
     * the view is recreated. Each of its six callbacks only forwards the clicked item or area as
     * an action and leaves all the work to the model.
     */
    private val mapAreasAdapter: MapItemAdapter by lazy {
        // Both item callbacks branch on the item kind: online items pass their map type and
        // offline items pass their stored area, so the two branches must stay in step when a kind
        // is added.
        MapItemAdapter({ mapItem: MapAreasModel.ViewState.MapItem ->
            //map clicked
            when (mapItem) {
                is MapAreasModel.ViewState.MapItem.OnlineMap -> {
                    performAction(MapAreasIntent.Action.ViewOnlineMap(mapItem.onlineMapType))
                }
                is MapAreasModel.ViewState.MapItem.OfflineMap -> {
                    performAction(MapAreasIntent.Action.ViewMapArea(mapItem.offlineMapArea))
                }
            }
        }, { mapItem: MapAreasModel.ViewState.MapItem ->
            //make map current clicked
            when (mapItem) {
                is MapAreasModel.ViewState.MapItem.OnlineMap -> {
                    performAction(MapAreasIntent.Action.MakeOnlineMapCurrent(mapItem.onlineMapType))
                }
                is MapAreasModel.ViewState.MapItem.OfflineMap -> {
                    performAction(MapAreasIntent.Action.MakeMapAreaCurrent(mapItem.offlineMapArea))
                }
            }
        }, {
            //download all
            performAction(MapAreasIntent.Action.DownloadAll)
        }, { mapArea: OfflineMapArea ->
            //download
            performAction(MapAreasIntent.Action.Download(mapArea))
        }, { mapArea: OfflineMapArea ->
            //removeDownloadedFile
            performAction(MapAreasIntent.Action.RemoveDownloadedFile(mapArea))
        }, { mapArea: OfflineMapArea ->
            //cancelDownload
            performAction(MapAreasIntent.Action.CancelDownload(mapArea))
        })
    }

    /**
     * Both lookups use the same screen-name qualifier, so Koin tells them apart by the requested
     * type. Only the first one receives the mission ID as a parameter, and that ID is null when
     * the fragment has no arguments.
     */
    override fun createMviComponent(): MviComponent<MapAreasModel.ViewState, MapAreasIntent.Action> =
        MviComponent(
            getKoin().get(named(Screen.MAP_AREAS.name)) { parametersOf(arguments?.getRequiredScreenArgs(Screen.Args.MISSION_ID)) },
            getKoin().get(named(Screen.MAP_AREAS.name))
        )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.map_areas_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A pull only sends Refresh. The spinner is stopped later by render, once a state arrives
        // with isLoading false.
        this.view!!.map_areas_swipeRefreshLayout.setOnRefreshListener {
            performAction(MapAreasIntent.Action.Refresh)
        }
        this.view!!.map_areas_recyclerView.adapter = mapAreasAdapter
    }

    override fun onDestroyView() {
        // Detaching the adapter cancels its rows' coroutines, which would otherwise keep the rows of
        // this view. onViewCreated attaches it again and the rows bound then relaunch them.
        this.view!!.map_areas_recyclerView.adapter = null
        super.onDestroyView()
    }

    /**
     * The item count and the loading flag choose one of four layouts. With items and not loading,
     * the list shows alone. With items while loading, the list stays and the swipe spinner runs.
     * With no items and not loading, the empty layout shows. With no items while loading, the full
     * loading layout shows. Each branch sets all four views, so nothing is left over from the
     * previous state.
     */
    override fun render(viewState: MapAreasModel.ViewState) {
        val hasItemsToDisplay = viewState.mapItems.isNotEmpty()

        if (hasItemsToDisplay && !viewState.isLoading) {
            // display map areas list only
            view!!.map_areas_swipeRefreshLayout.isRefreshing = false
            view!!.map_areas_loading_constraintLayout.visibilityToggle(false)
            view!!.map_areas_no_items_layout.visibilityToggle(false)
            view!!.map_areas_recyclerView.visibilityToggle(true)
        } else if (hasItemsToDisplay && viewState.isLoading) {
            // refresh map areas list
            view!!.map_areas_swipeRefreshLayout.isRefreshing = true
            view!!.map_areas_loading_constraintLayout.visibilityToggle(false)
            view!!.map_areas_no_items_layout.visibilityToggle(false)
            view!!.map_areas_recyclerView.visibilityToggle(true)
        } else if (!hasItemsToDisplay && !viewState.isLoading) {
            //no items
            view!!.map_areas_swipeRefreshLayout.isRefreshing = false
            view!!.map_areas_loading_constraintLayout.visibilityToggle(false)
            view!!.map_areas_no_items_layout.visibilityToggle(true)
            view!!.map_areas_recyclerView.visibilityToggle(false)
        } else if (!hasItemsToDisplay && viewState.isLoading) {
            // load map areas list for the first time
            view!!.map_areas_swipeRefreshLayout.isRefreshing = false
            view!!.map_areas_loading_constraintLayout.visibilityToggle(true)
            view!!.map_areas_no_items_layout.visibilityToggle(false)
            view!!.map_areas_recyclerView.visibilityToggle(false)
        }

        // The adapter is fed only when there are items, so an empty state leaves the old rows in
        // the now hidden list.
        if (hasItemsToDisplay) {
            mapAreasAdapter.updateData(viewState.mapItems, viewState.isOfflineMode)
        }

        //to view online map
        viewState.viewOnlineMapTransientAction?.getValue({ mission ->
            if (viewState.isOfflineMode) {
                //can not view mission map, offline map does not exist
                requireActivity().showErrorDialog(
                    getString(R.string.mission_map_area_unavailable_dialog_title),
                    getString(R.string.mission_map_area_unavailable_dialog_message),
                    getString(R.string.ok_string)
                )
            } else {
                // Online viewing navigates with the mission's own id.
                MainCoordinator.showDestination(
                    destination = Screen.MISSION_MAP,
                    args = Bundle().apply {
                        putScreenArgs(Screen.Args.MISSION_ID, mission.id)
                    })
            }
        })

        //to view offline map
        viewState.viewOfflineMapAreaTransientAction?.getValue({ mapArea ->
            MainCoordinator.showDestination(
                destination = Screen.MISSION_MAP,
                args = Bundle().apply {
                    // Offline viewing opens the same mission map screen, keyed by the area's
                    // missionId instead of a mission object.
                    putScreenArgs(Screen.Args.MISSION_ID, mapArea.missionId)
                })
        })
    }
}
