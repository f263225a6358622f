/*
 * Shows a blocking dialog while a mission syncs, with its model and intent fetched from Koin under
 * this screen's qualifier. When the model's state carries ShowSyncComplete, the dialog closes
 * itself and opens the completion dialog for the same mission.
 */
package com.esri.responder.eleven.screen.syncStatus.synchronizing

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen.Args.MISSION_ID
import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.impl.MviComponent
import com.esri.responder.eleven.architecture.mvi.impl.MviDialogFragment
import com.esri.responder.eleven.common.util.getRequiredScreenArgs
import com.esri.responder.eleven.common.util.putScreenArgs
import com.esri.responder.eleven.screen.syncStatus.complete.SyncCompleteView
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class SynchronizingView: MviDialogFragment<SynchronizingModel.ViewState, SynchronizingIntent.Action>() {

    /**
     * Both lookups use the same named qualifier, so model and intent must be registered under
     * SYNC_STATUS_SYNCHRONIZING, and the model also takes the mission id from the fragment
     * arguments.
     */
    override fun createMviComponent(): MviComponent<SynchronizingModel.ViewState, SynchronizingIntent.Action> = MviComponent(
        model = getKoin().get<MviModel<SynchronizingModel.ViewState, SynchronizingIntent.Action>>(
            named(Screen.SYNC_STATUS_SYNCHRONIZING.name),
            parameters = {
                parametersOf(arguments.getRequiredScreenArgs(MISSION_ID))
            }
        ),
        intent = getKoin().get<MviIntent<SynchronizingIntent.Action>>(named(Screen.SYNC_STATUS_SYNCHRONIZING.name))
    )

    /**
     * Back presses and outside touches are both turned off, so this dialog only leaves through
     * showSyncComplete's dismiss.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog
            .Builder(requireContext())
            .setView(layoutInflater.inflate(R.layout.sync_status_restored_layout, null))
            .setCancelable(false)
            .create()
            .apply {
                setCanceledOnTouchOutside(false)
            }
    }

    override fun render(viewState: SynchronizingModel.ViewState) {
        // The action arrives as a single-retrieval TransientValue set by the model.
        viewState.action.getValue({ action ->
            when(action) {
                is SynchronizingIntent.Action.ShowSyncComplete -> showSyncComplete(action.missionId)
            }
        })
    }

    private fun showSyncComplete(missionId: String) {
        // Dismisses this dialog first, then shows the non-cancelable completion dialog on the
        // activity's fragment manager with the same mission id.
        dismiss()
        SyncCompleteView()
            .apply {
                isCancelable = false
                arguments = Bundle()
                    .apply { putScreenArgs(MISSION_ID, missionId) }
            }
            .show(requireActivity().supportFragmentManager, null)
    }
}
