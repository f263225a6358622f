/*
 * Fragment that shows the sign-in screen and updates itself from a model's view state. A button
 * click only sends a SignIn action, and each render may start a portal load on the network
 * dispatcher whose outcome comes back as a LoadedPortal action. Render then sets the button,
 * status text and logo. Once a user name is present, the status text fades in while the logo fades
 * out, and when the text fade ends the app moves to the mission list.
 */
package com.esri.responder.eleven.screen.splash

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.impl.MviComponent
import com.esri.responder.eleven.architecture.mvi.impl.MviFragment
import com.esri.responder.eleven.architecture.network.arcgis.OAuthManger
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers

import kotlinx.coroutines.launch

import org.koin.android.ext.android.get
import org.koin.core.qualifier.named

class SplashView : MviFragment<SplashModel.ViewState, SplashIntent.Action>() {
    /**
     * Model and intent are looked up by the Screen.SPLASH name qualifier, so both must be
     * registered under that same name.
     */
    override fun createMviComponent() = MviComponent(
        model = get<MviModel<SplashModel.ViewState, SplashIntent.Action>>(named(Screen.SPLASH.name)),
        intent = get<MviIntent<SplashIntent.Action>>(named(Screen.SPLASH.name))
    )

    /**
     * attachToRoot is false because the fragment manager attaches the returned view itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.splash_layout, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The label is two string resources joined by one space.
        val title = "${getString(R.string.sign_in_with)} ${getString(R.string.arcgis_enterprise)}"
        requireView().findViewById<AppCompatButton>(R.id.splash_screen_enterprise_login_button).text = title
        // The click handler does not change the view; any change reaches the screen through a
        // later render call.
        requireView().findViewById<AppCompatButton>(R.id.splash_screen_enterprise_login_button).setOnClickListener {
            performAction(SplashIntent.Action.SignIn)
        }
    }

    override fun render(viewState: SplashModel.ViewState) {
        // A load starts only when loadPortal yields a value; when it yields null, this render
        // starts no network work.
        viewState.loadPortal.getValueOrNull()?.let { loginInfo ->
            val authenticationManger = get<OAuthManger>()
            // Success sends LoadedPortal with only loginInfo, and failure sends it with the error
            // as well, so the model sees both outcomes.
            parentJob.scope(CoroutineDispatchers.NETWORK).launch {
                authenticationManger.loadPortal(
                    requireActivity(),
                    loginInfo.portalUrl,
                    loginInfo.credentialJson,
                    { performAction(SplashIntent.Action.LoadedPortal(loginInfo)) },
                    { performAction(SplashIntent.Action.LoadedPortal(loginInfo, error = it)) }
                )
            }
        }

        // This is set first so that the signed-in branch below can override it with INVISIBLE.
        requireView().findViewById<AppCompatButton>(R.id.splash_screen_enterprise_login_button).visibility =
            if (viewState.showSignInButton) View.VISIBLE else View.GONE
        // First lambda runs when a user is signed in, second when not
        viewState.showSignedInStatus.getValue({ userName ->
            requireView().findViewById<AppCompatButton>(R.id.splash_screen_enterprise_login_button).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.splash_screen_status_textView).text = getString(R.string.signing_in_as, userName)
            // Alpha is set to zero before the text is made visible, so the fade starts fully
            // transparent with no flash.
            requireView().findViewById<TextView>(R.id.splash_screen_status_textView).alpha = 0f
            requireView().findViewById<TextView>(R.id.splash_screen_status_textView).visibility = View.VISIBLE
            // Navigation sits in onAnimationEnd, so it runs only after the 2000 ms fade has
            // finished.
            requireView().findViewById<TextView>(R.id.splash_screen_status_textView).animate().alpha(1.0f).setDuration(2000).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    requireView().findViewById<ImageView>(R.id.splash_screen_esri_logo_imageView)?.visibility = View.INVISIBLE
                    // The destination is also put in the bundle under the "screen" key.
                    MainCoordinator.showDestination(Screen.MISSION_LIST, Bundle().apply {
                        putSerializable("screen", Screen.MISSION_LIST)
                    })
                }
            })
            // The logo fades over 1000 ms at the same time, so it is gone before the status text
            // is fully shown.
            requireView().findViewById<ImageView>(R.id.splash_screen_esri_logo_imageView).animate().alpha(0.0f).setDuration(1000)
        }, {
            // In the signed-out case the logo's alpha is reset to 1, which undoes any fade from an
            // earlier signed-in render.
            if (viewState.showSignInButton) {
                requireView().findViewById<AppCompatButton>(R.id.splash_screen_enterprise_login_button).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.splash_screen_status_textView).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.splash_screen_esri_logo_imageView).alpha = 1.0f
                requireView().findViewById<ImageView>(R.id.splash_screen_esri_logo_imageView).visibility = View.VISIBLE
            }
        })
    }
}
