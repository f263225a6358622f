/*
 * Signs a user into an ArcGIS portal, either interactively through OAuth or by restoring a saved
 * credential JSON, and records the result as the current session. Both loadPortal overloads reset
 * the AuthenticationManager's credential cache and challenge handler and register an OAuth
 * configuration before loading a Portal. A loaded portal reaches saveSession, which rejects one
 * role, fetches self info on a network coroutine and writes SessionInfo before calling
 * SyncedPortal.init and onSuccess. The restoring path passes through savePortal's version and
 * credential checks first. Errors are mapped by checkSupportedErrors, and on the restoring path a
 * no-connection error still counts as success.
 */
package com.esri.responder.eleven.architecture.network.arcgis.impl

import android.app.Activity
import androidx.preference.PreferenceManager
import com.esri.arcgisruntime.ArcGISRuntimeException
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.portal.PortalUser
import com.esri.arcgisruntime.security.AuthenticationManager
import com.esri.arcgisruntime.security.CertificateCredential
import com.esri.arcgisruntime.security.Credential
import com.esri.arcgisruntime.security.DefaultAuthenticationChallengeHandler
import com.esri.arcgisruntime.security.OAuthConfiguration
import com.esri.arcgisruntime.security.OAuthTokenCredential
import com.esri.arcgisruntime.security.UserCredential
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.database.SessionInfo
import com.esri.responder.eleven.architecture.network.arcgis.OAuthManger
import com.esri.responder.eleven.architecture.network.arcgis.SyncedPortal
import com.esri.responder.eleven.architecture.network.arcgis.toMember
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.util.checkForUnknownHostException
import com.esri.responder.eleven.common.util.getSelfInfo
import com.esri.responder.eleven.common.util.arcGIS.await
import com.esri.responder.eleven.common.util.arcGIS.setCultureAndStyle
import com.esri.responder.eleven.screen.portalLogin.PortalLoginModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.IOException
import java.net.UnknownHostException
import java.util.Locale

class OAuthMangerImpl(
    private val sessionDb : ResponderSessionInfoRepository,
    private val responderDb : ResponderDatabaseMediator
) : OAuthManger {

    /**
     * Reported through onFailure when the portal's currentVersion is anything but the one accepted
     * string.
     */
    class UnsupportedPortalException : Exception()
    /**
     * Reported when the user has the rejected roleId, or when the server answers with
     * insufficient_user_level.
     */
    class UnsupportedUserRoleException : Exception()

    /**
     * Gate for a restored portal. It reads currentVersion from the portal info JSON, stores the
     * user as a member, checks the credential type and then hands off to saveSession. Everything
     * up to that hand-off runs on the caller's thread.
     */
    private fun savePortal(partialPortal: Portal, onSuccess: (Portal) -> Unit, onFailure: (Throwable) -> Unit): Unit = partialPortal.run {
        JSONObject(portalInfo.toJson()).optString("currentVersion").also {
            if (it != "10.1") {
                onFailure(UnsupportedPortalException())
                // The inline also lambda makes this return leave savePortal itself, so an
                // unsupported portal stores no member and never reaches saveSession.
                return
            }
        }
        responderDb.run {
            memberDao.insertOrReplace(user.toMember())
        }
        /**
         * Only certificate, user and OAuth token credentials pass. Any other type, including a
         * null credential, throws IllegalArgumentException to the caller instead of going to
         * onFailure.
         */
        when (credential) {
            is CertificateCredential, is UserCredential, is OAuthTokenCredential -> {

            }
            else -> throw IllegalArgumentException("Unknown credential")
        }

        saveSession(this, onSuccess, onFailure)
    }

    /**
     * Compares the raw roleId from the user's JSON with one fixed id; a match marks the role that
     * sign-in refuses.
     */
    private val PortalUser.isViewerRole : Boolean
        get() = unsupportedJson["roleId"] == "iAAAAAAAAAAAAAAA"

    /**
     * Launches on a new scope with its own Job on the network dispatcher, so the caller returns at
     * once and both callbacks run from that coroutine. An exception from the role check,
     * getSelfInfo or the database update ends in onFailure.
     */
    private fun saveSession(portal: Portal, onSuccess: (Portal) -> Unit, onFailure: (Throwable) -> Unit) {
        CoroutineScope(CoroutineDispatchers.NETWORK + Job()).launch {
            kotlin.runCatching {
                portal.run {
                    if (user.isViewerRole) {
                        throw UnsupportedUserRoleException()
                    }

                    getSelfInfo(this)
                }
            }.mapCatching {
                sessionDb.run {
                    val member = portal.user.toMember()
                    // With no stored session a new SessionInfo is built. Otherwise the existing
                    // one is copied, so only the five current values change and every other field
                    // is kept.
                    when (val sessionInfo = sessionInfo) {
                        null -> {
                            update(
                                SessionInfo(
                                    member.userName,
                                    member,
                                    portal.uri,
                                    portal.credential.toJson(),
                                    it
                                )
                            )
                        }
                        else -> {
                            update(
                                sessionInfo.copy(
                                    currentUserName = member.userName,
                                    currentUser = member,
                                    currentPortalUrl = portal.uri,
                                    currentCredentialJson = portal.credential.toJson(),
                                    currentPortalSelfInfo = it
                                )
                            )
                        }
                    }
                }
            }.onSuccess {
                // On this path SyncedPortal is set only after the session write has succeeded.
                SyncedPortal.init(portal)
                onSuccess.invoke(portal)
            }.onFailure {
                onFailure.invoke(it)
            }
        }
    }

    /**
     * Maps load errors to the types the login screen handles. An ArcGISRuntimeException caused by
     * an IOException whose message contains insufficient_user_level becomes
     * UnsupportedUserRoleException. An UnknownHostException found by checkForUnknownHostException
     * becomes NoServerConnection. Anything else becomes PortalLoadError with the original message.
     */
    private fun checkSupportedErrors(error: Throwable): Throwable {
        return when {
            error is ArcGISRuntimeException && error.cause is IOException
                    && error.cause?.message?.contains("insufficient_user_level") == true -> {
                UnsupportedUserRoleException()
            }
            else -> when (error.checkForUnknownHostException()) {
                is UnknownHostException -> PortalLoginModel.PortalUrlError.NoServerConnection()
                else -> PortalLoginModel.PortalUrlError.PortalLoadError(error.message)
            }
        }
    }

    /**
     * Interactive sign-in. loadMain only registers a listener and starts loading, so the catch
     * maps errors thrown during setup. Failures while loading arrive through onFailure instead.
     */
    override suspend fun loadPortal(activity: Activity, portalUrl: String, onSuccess: (Portal) -> Unit, onFailure: (Throwable) -> Unit) {
        val partialPortal = Portal(portalUrl, true)

        try {
            loadMain(partialPortal, activity, portalUrl, onSuccess, onFailure)
            return
        } catch (error: Throwable) {
            throw checkSupportedErrors(error)
        }
    }

    private fun loadMain(
        partialPortal: Portal,
        activity: Activity,
        portalUrl: String,
        onSuccess: (Portal) -> Unit,
        onFailure: (Throwable) -> Unit
    ) {
        // Clearing cached credentials and installing a handler bound to this activity makes the
        // load prompt for sign-in here rather than reuse an earlier credential.
        AuthenticationManager.CredentialCache.clear()
        AuthenticationManager.setAuthenticationChallengeHandler(
            DefaultAuthenticationChallengeHandler(
                activity
            )
        )

        // The OAuth page follows the device language and the saved dark mode setting, which counts
        // as false when it was never stored.
        val oAuthConfiguration =
            OAuthConfiguration(
                portalUrl,
                activity.resources.getString(R.string.framework_client_id),
                null
            ).also {
                val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)
                val isDarkMode = defaultSharedPreferences.getBoolean(
                    activity.getString(R.string.settings_dark_mode_key),
                    false
                )
                it.setCultureAndStyle(Locale.getDefault().language, isDarkMode)
            }

        // Only this portal's configuration stays registered, so switching portal URLs leaves no
        // earlier configuration behind.
        AuthenticationManager.clearOAuthConfigurations()
        AuthenticationManager.addOAuthConfiguration(oAuthConfiguration)

        // Any status other than LOADED is mapped through checkSupportedErrors and reported as
        // failure. Unlike the restoring path, a missing connection is not accepted here.
        partialPortal.addDoneLoadingListener {
            when (partialPortal.loadStatus) {
                LoadStatus.LOADED -> {
                    saveSession(partialPortal, onSuccess, onFailure)
                }
                else -> {
                    onFailure(checkSupportedErrors(partialPortal.loadError))
                }
            }
        }

        partialPortal.loadAsync()
    }

    /**
     * Restores a session from saved credential JSON. Unlike loadMain it does not clear earlier
     * OAuth configurations, and a loaded portal goes through savePortal rather than straight to
     * saveSession.
     */
    override suspend fun loadPortal(activity: Activity, portalUrl: String, credentialJson: String, onSuccess: (Portal) -> Unit, onFailure: (Throwable) -> Unit) {
        val partialPortal = Portal(portalUrl, true).apply {
            credential = Credential.fromJson(credentialJson)
        }

        kotlin.runCatching {
            AuthenticationManager.CredentialCache.clear()
            AuthenticationManager.setAuthenticationChallengeHandler(
                DefaultAuthenticationChallengeHandler(
                    activity
                )
            )
            AuthenticationManager.addOAuthConfiguration(
                OAuthConfiguration(
                    portalUrl,
                    activity.resources.getString(R.string.framework_client_id),
                    null
                )
            )

            // Suspends until loading finishes and yields the portal, which onSuccess then inspects
            // as it.
            partialPortal.await()
        }.onSuccess {
            if (it.loadStatus == LoadStatus.LOADED) {
                savePortal(partialPortal, onSuccess, onFailure)
            } else {
                // A load that ended without LOADED but for lack of a connection still succeeds
                // with the restored credential. SyncedPortal is set without writing a new session.
                checkSupportedErrors(partialPortal.loadError).also {
                    when (it) {
                        is PortalLoginModel.PortalUrlError.NoServerConnection -> {
                            SyncedPortal.init(partialPortal)
                            onSuccess(partialPortal)
                        }
                        else -> {
                            onFailure(it)
                        }
                    }
                }
            }
        }.onFailure {
            // Unreachable server still lets the portal be used offline
            checkSupportedErrors(partialPortal.loadError ?: it).also {
                when (it) {
                    is PortalLoginModel.PortalUrlError.NoServerConnection -> {
                        SyncedPortal.init(partialPortal)
                        onSuccess(partialPortal)
                    }
                    else -> {
                        onFailure(it)
                    }
                }
            }
        }
    }
}
