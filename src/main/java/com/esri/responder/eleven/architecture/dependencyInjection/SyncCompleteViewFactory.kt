/*
 * Creates the sync complete dialog fragment for Koin and sets the Bundle given as the first
 * parameter as its arguments before returning it.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import android.os.Bundle

import com.esri.responder.eleven.architecture.mvi.impl.MviDialogFragment
import com.esri.responder.eleven.screen.syncStatus.complete.SyncCompleteIntent
import com.esri.responder.eleven.screen.syncStatus.complete.SyncCompleteModel
import com.esri.responder.eleven.screen.syncStatus.complete.SyncCompleteView

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SyncCompleteViewFactory : Function2<Scope, DefinitionParameters, MviDialogFragment<SyncCompleteModel.ViewState, SyncCompleteIntent.Action>> {
    /**
     * The arguments are attached inside apply, so the fragment has them before it is shown.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): MviDialogFragment<SyncCompleteModel.ViewState, SyncCompleteIntent.Action> =
        SyncCompleteView().apply { arguments = params.component1<Bundle>() }
}
