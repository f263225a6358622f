/*
 * Sets up toolbar navigation and back-press handling for screens. The mission variant wires the
 * navigation, debug menu and avatar clicks. When a current user exists, it then suspends while it
 * collects presence updates, redrawing the avatar for each one. The plain variant sets the title
 * and icons and can run a caller action instead of going back. The fragment helper applies the
 * same check-then-act rule to the system back button.
 */
package com.esri.responder.eleven.common.view.toolbar

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.esri.responder.eleven.DebugToolProvider
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.architecture.network.missionServer.AggregateServerMediator
import com.esri.responder.eleven.common.coroutine.createUICoroutineScope
import com.esri.responder.eleven.common.view.imageView.AvatarView
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * The caller stays suspended for as long as the presence flow keeps emitting. With no current
 * user, it returns right after the listeners are set.
 */
suspend fun Toolbar.setupMissionToolbar(avatarView: AvatarView, titleResId: Int? = null) {
    titleResId?.let { this.setTitle(it) }

    setNavigationOnClickListener {
        MainCoordinator.showPreviousDestination()
    }

    DebugToolProvider().setLongPressDebugMenuListener(this)

    avatarView.setOnClickListener { MainCoordinator.showDestination(Screen.SETTINGS_OVERVIEW) }
    val presenceState = KoinInjector.koin().get<AggregateServerMediator>().presenceState
    val currentUser: Member? =
            KoinInjector.koin().get<ResponderSessionInfoRepository>().sessionInfo?.currentUser

    currentUser?.let { selfMember ->
        presenceState.collect { presence ->
            val memberPresence = when (presence.memberConnectionType) {
                MemberPresence.MemberConnectionType.SERVER,
                MemberPresence.MemberConnectionType.P2P,
                MemberPresence.MemberConnectionType.DISCONNECTED ->
                    presence
                // NONE is passed to the avatar as null presence; the other three types pass the
                // presence through unchanged.
                MemberPresence.MemberConnectionType.NONE -> null
            }

            // Each emission launches its avatar update in a freshly created UI scope.
            createUICoroutineScope().launch { avatarView.setMember(selfMember, memberPresence) }
        }
    }
}

fun Toolbar.setupToolbar(
        titleResId: Int,
        useDismissIcon: Boolean = false,
        useBackIcon: Boolean = false,
        conditionCheckAndAction: Pair<() -> Boolean, () -> Unit>? = null
) {
    this.setTitle(titleResId)

    setNavigationOnClickListener {
        // When the condition returns true, the action runs in place of going back. When the
        // condition is false, or no pair was given, the previous destination is shown.
        conditionCheckAndAction?.let {
            val (condition, action) = it

            if (condition())
                action()
            else
                MainCoordinator.showPreviousDestination()
        }
                ?: MainCoordinator.showPreviousDestination()
    }

    if (useDismissIcon) setNavigationIcon(R.drawable.ic_dismiss_button)
    // If both flags are true, the back icon wins because it is set last.
    if (useBackIcon) setNavigationIcon(R.drawable.back_button)

    DebugToolProvider().setLongPressDebugMenuListener(this)
}

fun Fragment.addOnBackPressedConditionCheck(
    conditionCheck: () -> Boolean,
    conditionAction: () -> Unit
) {
    // Registering with the fragment as lifecycle owner ties the callback to the fragment's
    // lifecycle.
    requireActivity().onBackPressedDispatcher.addCallback(
        this,
        object : OnBackPressedCallback(true) {
            val callback = this

            override fun handleOnBackPressed() {
                if (conditionCheck())
                    conditionAction()
                else {
                    // The callback is removed before the activity's back press is replayed, so the
                    // dispatcher does not route the press back into this handler again.
                    callback.remove()
                    requireActivity().onBackPressed()
                }
            }
        }
    )
}
