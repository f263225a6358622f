/*
 * Presents the result of a finished mission sync as a dialog that lists each category's counts.
 * When any item failed, it also shows an error message with the failure total. The model and
 * intent come from the Koin root scope under the screen's qualifier, and the model gets the
 * mission id from the fragment arguments. Pressing the positive button sends ReturnToMission; the
 * model puts it into the view state, and render then dismisses the dialog if it is still showing.
 */
package com.esri.responder.eleven.screen.syncStatus.complete

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.impl.MviComponent
import com.esri.responder.eleven.architecture.mvi.impl.MviDialogFragment
import com.esri.responder.eleven.common.util.getRequiredScreenArgs

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class SyncCompleteView() :
    MviDialogFragment<SyncCompleteModel.ViewState, SyncCompleteIntent.Action>() {

    /**
     * Created lazily, so render and onCreateDialog share one instance whichever runs first.
     */
    private val adapter: SyncCompleteAdapter by lazy { SyncCompleteAdapter() }

    override fun createMviComponent(): MviComponent<SyncCompleteModel.ViewState, SyncCompleteIntent.Action> {
        val model = getKoin()._scopeRegistry.rootScope.get<MviModel<SyncCompleteModel.ViewState, SyncCompleteIntent.Action>>(
            qualifier = named(Screen.SYNC_STATUS_COMPLETE.name),
            parameters = { parametersOf(arguments.getRequiredScreenArgs(Screen.Args.MISSION_ID)) }
        )
        val intent = getKoin()._scopeRegistry.rootScope.get<MviIntent<SyncCompleteIntent.Action>>(
            qualifier = named(Screen.SYNC_STATUS_COMPLETE.name)
        )
        return MviComponent(model, intent)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated without a parent because the AlertDialog takes the view through setView.
        val view = layoutInflater.inflate(R.layout.sync_status_complete_layout, null)
        view.findViewById<RecyclerView>(R.id.sync_status_complete_recyclerView).apply {
            adapter = this@SyncCompleteView.adapter
        }
        view.findViewById<RecyclerView>(R.id.sync_status_complete_recyclerView)
            .addItemDecoration(DividerItemDecoration(view.context, DividerItemDecoration.VERTICAL))
        // Touching outside does not close the dialog; the positive button, through the model,
        // closes it.
        return AlertDialog.Builder(requireContext())
            .setView(view)
            .setPositiveButton(R.string.return_to_mission) { _, _ ->
                performAction(
                    SyncCompleteIntent.Action.ReturnToMission()
                )
            }
            .create()
            .apply { setCanceledOnTouchOutside(false) }
    }

    override fun render(viewState: SyncCompleteModel.ViewState) = with(viewState) {
        adapter.updateSyncItems(syncItems)
        // Sums syncFailItems over all rows; failures of 2, 0 and 1 give a total of 3.
        val totalErrorItems = syncItems.fold(0) { acc, syncItem -> acc.plus(syncItem.syncFailItems) }
        // Skipped while no dialog exists yet, so in that case the error line is not updated.
        dialog?.let { dialog ->
            val showErrors = totalErrorItems > 0
            when {
                showErrors -> {
                    dialog.findViewById<TextView>(R.id.sync_status_complete_error_message_textView).text =
                        getString(
                            R.string.sync_complete_error_message,
                            totalErrorItems.toString()
                        )
                }
                // With no failures, the error text view is hidden.
                !showErrors -> {
                    dialog.findViewById<TextView>(R.id.sync_status_complete_error_message_textView).visibility =
                        View.GONE
                }
            }
        }
        viewState.action.getValue({
            when (it) {
                is SyncCompleteIntent.Action.ReturnToMission -> {
                    // Reached when the model has returned the button's ReturnToMission in the view
                    // state.
                    if (dialog?.isShowing == true) {
                        dismiss()
                    }
                }
            }
        })
    }
}
