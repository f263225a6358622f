/*
 * Creates the synchronizing dialog fragment for Koin. It assigns the Bundle passed as the first
 * parameter to the fragment's arguments inside apply, so they are set before the fragment is
 * returned.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import android.os.Bundle

import com.esri.responder.eleven.architecture.mvi.impl.MviDialogFragment
import com.esri.responder.eleven.screen.syncStatus.synchronizing.SynchronizingIntent
import com.esri.responder.eleven.screen.syncStatus.synchronizing.SynchronizingModel
import com.esri.responder.eleven.screen.syncStatus.synchronizing.SynchronizingView

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SynchronizingViewFactory : Function2<Scope, DefinitionParameters, MviDialogFragment<SynchronizingModel.ViewState, SynchronizingIntent.Action>> {
    /**
     * A missing or non-Bundle first parameter makes resolution fail.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): MviDialogFragment<SynchronizingModel.ViewState, SynchronizingIntent.Action> =
        SynchronizingView().apply { arguments = params.component1<Bundle>() }
}
