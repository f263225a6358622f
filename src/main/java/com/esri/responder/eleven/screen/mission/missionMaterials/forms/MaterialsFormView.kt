/*
 * Shows a searchable, pull-to-refresh list of survey forms and opens a chosen form in the external
 * Survey123 app. Every user input (a row tap, a refresh, search text, or closing the search)
 * becomes a MaterialsFormIntent.Action sent through performAction. The model answers with a
 * ViewState that render applies to the spinner, the list or empty placeholder, and any pending
 * OpenSurvey action. That action either opens the form at once or first asks for confirmation,
 * with a store-page fallback when the app cannot be launched.
 */
package com.esri.responder.eleven.screen.mission.missionMaterials.forms

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.database.entity.common.data.SurveyForm
import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.impl.MviComponent
import com.esri.responder.eleven.architecture.mvi.impl.MviFragment
import com.esri.responder.eleven.common.view.toolbar.setupToolbar
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.named

class MaterialsFormView : MviFragment<MaterialsFormModel.ViewState, MaterialsFormIntent.Action>() {

    /**
     * Built with the fragment rather than the view, so the same adapter is reattached if the view
     * is recreated; a row tap only emits OpenSurvey and leaves the decision to the model.
     */
    private val surveyAdapter = MaterialsFormAdapter { surveyForm -> performAction(MaterialsFormIntent.Action.OpenSurvey(surveyForm = surveyForm)) }

    override fun createMviComponent(): MviComponent<MaterialsFormModel.ViewState, MaterialsFormIntent.Action> {
        // Model and intent are both looked up under the same screen-name qualifier, so the Koin
        // module must register both types with that name or this lookup fails.
        val model = getKoin().get<MviModel<MaterialsFormModel.ViewState, MaterialsFormIntent.Action>>(named(Screen.MISSION_MATERIALS_SURVEY123_FORMS.name))
        val intent = getKoin().get<MviIntent<MaterialsFormIntent.Action>>(named(Screen.MISSION_MATERIALS_SURVEY123_FORMS.name))
        return MviComponent(model, intent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.mission_materials_survey123_form_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Toolbar>(R.id.dialog_toolbar).setupToolbar(R.string.survey123_forms, false, true)

        requireView().findViewById<RecyclerView>(R.id.materials_survey123_form_screen_recyclerView).apply {
            addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
            adapter = surveyAdapter
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.materials_survey123_form_swipeRefreshLayout).setOnRefreshListener {
            performAction(MaterialsFormIntent.Action.Refresh)
        }

        requireView().findViewById<SearchView>(R.id.materials_survey123_form_screen_searchView).apply {
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newText: String?): Boolean {
                    // Null text is mapped to an empty string, so every keystroke, including
                    // clearing the field, sends a Filter action.
                    performAction(MaterialsFormIntent.Action.Filter(newText ?: ""))
                    return true
                }

                override fun onQueryTextSubmit(query: String?): Boolean {
                    performAction(MaterialsFormIntent.Action.Filter(query ?: ""))
                    return true
                }
            })
            setOnSearchClickListener {
                // Reopening the search resends the query text it still holds, so the list filter
                // matches what is shown; the cast relies on this listener being attached to the
                // SearchView itself.
                performAction(MaterialsFormIntent.Action.Filter((it as SearchView).query.toString()))
            }
            // Closing clears the filter; returning true marks the close as handled, which stops
            // SearchView's own clear-and-collapse behaviour.
            setOnCloseListener {
                performAction(MaterialsFormIntent.Action.Filter(""))
                true
            }
        }
    }

    override fun render(viewState: MaterialsFormModel.ViewState) {
        // The spinner follows the state only, so it stops when the model reports isRefreshing as
        // false, not when the gesture ends.
        requireView().findViewById<SwipeRefreshLayout>(R.id.materials_survey123_form_swipeRefreshLayout).isRefreshing = viewState.isRefreshing

        // For an empty list the adapter is not updated, so it keeps its previous rows while hidden
        // behind the placeholder.
        if (viewState.surveyForms.isNotEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.materials_survey123_form_screen_no_items_layout).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.materials_survey123_form_screen_recyclerView).visibility = View.VISIBLE
            surveyAdapter.updateData(viewState.surveyForms)
        } else {
            requireView().findViewById<RecyclerView>(R.id.materials_survey123_form_screen_recyclerView).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.materials_survey123_form_screen_no_items_layout).visibility = View.VISIBLE
        }

        // Only OpenSurvey leads to anything here; every other action type reaching the view is
        // ignored.
        viewState.action.getValue({ action: MaterialsFormIntent.Action ->
            when (action) {
                is MaterialsFormIntent.Action.OpenSurvey -> {
                    if (action.shouldShowConfirmation) {
                        showOpenSurveyConfirmation(action.surveyForm)
                    } else {
                        openSurvey(action.surveyForm)
                    }
                }
                else -> Unit
            }
        })
    }

    private fun showOpenSurveyConfirmation(surveyForm: SurveyForm) {
        // OK opens the form and Cancel just closes the dialog; the neutral button only sends
        // DontAskAgainConfirmation and does not open the form in this code.
        AlertDialog.Builder(requireContext())
            .setIcon(R.drawable.ic_arcgis_survey123)
            .setTitle(R.string.open_survey123)
            .setMessage(R.string.open_survey123_desc)
            .setPositiveButton(R.string.ok_string) { _, _ ->
                openSurvey(surveyForm)
            }
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .setNeutralButton(R.string.dont_ask_again) { _, _ -> performAction(MaterialsFormIntent.Action.DontAskAgainConfirmation) }
            .show()
    }

    // Opens the form in the Survey123 app, or its Play Store page when the app is not installed.
    private fun openSurvey(surveyForm: SurveyForm) {
        runCatching {
            // Returns null when the package is not installed or has no launchable activity.
            val surveyIntent = requireActivity().packageManager.getLaunchIntentForPackage("com.esri.survey123")
            // The launcher intent is turned into a VIEW intent carrying the form's URI, so the app
            // receives that form instead of just starting.
            surveyIntent?.data = Uri.parse(surveyForm.uri)
            surveyIntent?.action = Intent.ACTION_VIEW
            // On a null intent the non-null assertion throws, which runCatching turns into the
            // onFailure branch.
            surveyIntent!!
        }.onSuccess {
            // This call runs outside the runCatching block, so an exception from starting the
            // activity is not caught here.
            requireActivity().startActivity(it)
        }.onFailure {
            // The fallback sends a VIEW intent for the store web address to whatever app handles
            // it.
            Intent(Intent.ACTION_VIEW).also {
                it.data = Uri.parse("https://play.google.com/store/apps/details?id=com.esri.survey123")
                requireActivity().startActivity(it)
            }
        }
    }
}
