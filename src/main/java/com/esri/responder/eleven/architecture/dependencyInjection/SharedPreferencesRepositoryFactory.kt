/*
 * Provides the SharedPreferencesRepository interface by building a SharedPreferencesRepositoryImpl
 * from the Android context.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.database.SharedPreferencesRepository
import com.esri.responder.eleven.architecture.database.impl.SharedPreferencesRepositoryImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SharedPreferencesRepositoryFactory : (Scope, DefinitionParameters) -> SharedPreferencesRepository {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): SharedPreferencesRepository {
        // androidContext() reads the Context that was registered with Koin at startup, so this
        // throws if no Android context was given to Koin.
        return SharedPreferencesRepositoryImpl(scope.androidContext())
    }
}
