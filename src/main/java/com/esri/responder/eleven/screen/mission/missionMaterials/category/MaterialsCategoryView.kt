package com.esri.responder.eleven.screen.mission.missionMaterials.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.mvi.impl.MviComponent
import com.esri.responder.eleven.architecture.mvi.impl.MviFragment
import com.esri.responder.eleven.common.util.getOptionalScreenArgs
import com.esri.responder.eleven.common.util.putScreenArgs
import com.esri.responder.eleven.common.view.mapView.MissionMapItemsIntent
import com.esri.responder.eleven.screen.map.missionMap.MissionMapViewModel
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.named

class MaterialsCategoryView : MviFragment<MaterialsCategoryModel.ViewState, MaterialsCategoryIntent.Action>() {

    /**
     * Created once per fragment instance, so it survives the view being destroyed and created
     * again.
     */
    private val materialsCategoryAdapter: MaterialsCategoryAdapter =
        MaterialsCategoryAdapter {
            performAction(MaterialsCategoryIntent.Action.ViewMaterialCategory(category = it))
        }

    /**
     * Both parts are looked up under the same screen-name qualifier, so Koin tells them apart by
     * requested type only.
     */
    override fun createMviComponent(): MviComponent<MaterialsCategoryModel.ViewState, MaterialsCategoryIntent.Action> =
        MviComponent(
            getKoin().get(named(Screen.MISSION_MATERIALS_CATEGORY.name)),
            getKoin().get(named(Screen.MISSION_MATERIALS_CATEGORY.name))
        )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.mission_materials_category_layout, container, false)
    }

    /**
     * This runs every time the view is recreated, so map selections are cleared and the buttons
     * hidden again each time. Both calls are skipped when the view model has no map view or
     * buttons.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Clear all mission map item selections
        vm.mapItemsView?.performAction(MissionMapItemsIntent.Action.ClearAllSelections)
        vm.sharedFABs?.actionButtonHide()

        val recyclerView = view.findViewById<RecyclerView>(R.id.mission_materials_category_recyclerView)
        recyclerView.adapter = materialsCategoryAdapter
        recyclerView.addItemDecoration(
            DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL)
        )

        // The title shows only when the arguments carry a SCREEN_ARGS entry. Missing arguments or
        // a missing entry both hide it.
        arguments?.let { args ->
            args.getOptionalScreenArgs(Screen.Args.SCREEN_ARGS)
        }?.let {
            view.findViewById<TextView>(R.id.mission_materials_category_title_textView).visibility = View.VISIBLE
        } ?: kotlin.run {
            view.findViewById<TextView>(R.id.mission_materials_category_title_textView).visibility = View.GONE
        }
    }

    override fun render(viewState: MaterialsCategoryModel.ViewState) {
        materialsCategoryAdapter.updateData(viewState.materialCategories)

        // Navigation happens only here, from the action carried in the state. A row click first
        // goes through performAction.
        viewState.action.getValue({ action ->
            when (action) {
                is MaterialsCategoryIntent.Action.ViewMaterialCategory -> {
                    // Images and documents open the same screen and differ only by the category
                    // string. Forms open a separate screen that receives no category.
                    when (action.category.type) {
                        MaterialsCategoryModel.MaterialCategory.Type.IMAGE -> {
                            navigateToImages(missionId = viewState.missionId)
                        }
                        MaterialsCategoryModel.MaterialCategory.Type.DOCUMENT -> {
                            navigateToDocuments(missionId = viewState.missionId)
                        }
                        MaterialsCategoryModel.MaterialCategory.Type.FORM -> {
                            navigateToSurvey123Forms(missionId = viewState.missionId)
                        }
                    }
                }
                else -> Unit
            }
        })
    }

    private fun navigateToImages(missionId: String) {
        MainCoordinator.showDestination(
            destination = Screen.MISSION_MATERIALS,
            args = Bundle().apply {
                putScreenArgs(Screen.Args.MISSION_ID, missionId)
                // This literal is the only thing that tells the destination to show images instead
                // of documents.
                putScreenArgs(Screen.Args.MATERIAL_CATEGORY, "images")
            }
        )
    }

    private fun navigateToDocuments(missionId: String) {
        MainCoordinator.showDestination(
            destination = Screen.MISSION_MATERIALS,
            args = Bundle().apply {
                putScreenArgs(Screen.Args.MISSION_ID, missionId)
                putScreenArgs(Screen.Args.MATERIAL_CATEGORY, "documents")
            }
        )
    }

    private fun navigateToSurvey123Forms(missionId: String) {
        MainCoordinator.showDestination(
            destination = Screen.MISSION_MATERIALS_SURVEY123_FORMS,
            args = Bundle().apply {
                putScreenArgs(Screen.Args.MISSION_ID, missionId)
            }
        )
    }

    /**
     * Scoped to the activity, so the map view and shared buttons are reached through state that
     * outlives this fragment's view.
     */
    private val vm by activityViewModels<MissionMapViewModel>()
}
