/*
 * Shows the about settings screen and connects its rows to the about model. Clicks on known
 * preference keys become intent actions through performAction. The model sends them back inside
 * the view state. render then opens a web page or the feedback e-mail chooser for each action. The
 * model and intent come from Koin, and the preference XML must be loaded before any row is looked
 * up.
 */
package com.esri.responder.eleven.screen.settings.about

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.preference.Preference
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.impl.MviComponent
import com.esri.responder.eleven.architecture.mvi.impl.MviPreferenceFragmentCompat
import com.esri.responder.eleven.screen.settings.ToolbarDialogPreferenceView
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.named

class AboutPreferenceView : MviPreferenceFragmentCompat<AboutModel.ViewState, AboutIntent.Action>() {

    /**
     * Both objects are looked up under the SETTINGS_ABOUT screen name, so they must be registered
     * in Koin with that qualifier.
     */
    override fun createMviComponent(): MviComponent<AboutModel.ViewState, AboutIntent.Action> =
            MviComponent(
                    getKoin().get<MviModel<AboutModel.ViewState, AboutIntent.Action>>(named(Screen.SETTINGS_ABOUT.name)),
                    getKoin().get<MviIntent<AboutIntent.Action>>(named(Screen.SETTINGS_ABOUT.name))
            )

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {

        // This call must come first. Every findPreference below returns null until the XML is
        // loaded, and the safe calls then do nothing.
        setPreferencesFromResource(R.xml.settings_about, rootKey)

        findPreference<Preference>(getString(R.string.settings_app_version_key))?.summary = "22.1"
        findPreference<Preference>(getString(R.string.settings_build_version_key))?.summary = "2155"

        findPreference<ToolbarDialogPreferenceView>(getString(R.string.settings_toolbar_key))?.init(
                R.string.about,
                true
        )

    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {

        val key = preference.key

        // Keys are compared against string resources. The version rows and any unknown key fall
        // through to return false, so the framework handles them in its default way. Only the four
        // action rows report the click as consumed.
        if (key == getString(R.string.settings_app_version_key)) {
            // Do nothing
        } else if (key == getString(R.string.settings_build_version_key)) {
            // Do nothing
        } else if (key == getString(R.string.settings_licensing_key)) {
            performAction(AboutIntent.Action.ShowLicensing)
            return true
        } else if (key == getString(R.string.settings_contributors_key)) {
            performAction(AboutIntent.Action.ShowContributors)
            return true
        } else if (key == getString(R.string.settings_acknowledgements_key)) {
            performAction(AboutIntent.Action.ShowAcknowledgements)
            return true
        } else if (key == getString(R.string.settings_feedback_key)) {
            performAction(AboutIntent.Action.ProvideFeedback)
            return true
        }

        return false

    }

    override fun render(viewState: AboutModel.ViewState) {

        // The action arrives wrapped as a TransientValue of type SingleRetrieval. It is read
        // through getValue's callback, not directly.
        viewState.action.getValue({ action ->

            when (action) {

                is AboutIntent.Action.ShowLicensing -> {
                    // Each link row opens its URL string resource with ACTION_VIEW, leaving the
                    // choice of app to the system.
                    requireContext().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.licensing_url))))
                }

                is AboutIntent.Action.ShowContributors -> {
                    requireContext().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.contributors_url))))
                }

                is AboutIntent.Action.ShowAcknowledgements -> {
                    requireContext().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.acknowledgements_url))))
                }

                is AboutIntent.Action.ProvideFeedback -> {
                    // If the model has no user name, a fixed fallback name is signed into the
                    // message instead.
                    sendFeedback(viewState.userName ?: "J. DOE")
                }

            }

        })

    }

    /**
     * Opens an e-mail app chooser with a prefilled feedback message.
     */
    private fun sendFeedback(userName: String) {

        // The body starts with two blank lines above the app name. It then has one line of the
        // form version, value, build, value, then the thanks line, and the user name last.
        val body =
                "\n\n" +
                        getString(R.string.feedback_body_app_name) +
                        "\n" +
                        getString(R.string.feedback_body_version) +
                        " " +
                        "22.1" +
                        " " +
                        getString(R.string.feedback_body_build) +
                        " " +
                        "2155" +
                        "\n" +
                        getString(R.string.feedback_body_thanks) +
                        "\n" +
                        userName

        // ACTION_SENDTO with mailto: data limits the targets to e-mail apps. The recipient,
        // subject and body are passed as extras.
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.feedbackEmail)))
            putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject))
            putExtra(Intent.EXTRA_TEXT, body)
        }

        // The chooser is titled from a string resource and opened with the fragment's context,
        // which requireContext requires to be attached.
        requireContext().startActivity(Intent.createChooser(intent, requireContext().getText(R.string.choose_an_app)))

    }

}
