/*
 * Fragment screen where the user supplies a portal URL by typing it, scanning a QR code or picking
 * a recent entry, and sends it to an MVI model and intent resolved from Koin under the
 * PORTAL_LOGIN qualifier. User input becomes Action objects through performAction. Each new
 * ViewState comes back through render. render can start a portal load through OAuthManger and
 * report the result as LoadedPortal. It also shows the recent list, progress and error text, and
 * navigates to the mission list once logged in. A swiped recent URL leaves the list at once, but
 * RemoveUrl is sent only after the undo snackbar is dismissed without undo, or when the fragment
 * pauses.
 */
package com.esri.responder.eleven.screen.portalLogin

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.impl.MviComponent
import com.esri.responder.eleven.architecture.mvi.impl.MviFragment
import com.esri.responder.eleven.architecture.network.arcgis.OAuthManger
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.util.setDebounceListener
import com.esri.responder.eleven.common.view.recyclerView.ItemSwipeCallback
import com.esri.responder.eleven.common.view.toolbar.setupToolbar
import com.esri.responder.eleven.feature.qrCode.QrCodeScannerView
import com.google.android.material.snackbar.Snackbar
import kotlinx.android.synthetic.main.portal_login_layout.*
import kotlinx.android.synthetic.main.portal_login_layout.view.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.named

class PortalLoginView : MviFragment<PortalLoginModel.ViewState, PortalLoginIntent.Action>() {

    /**
     * Tapping a recent row only fills the text field through chooseFromRecent; the user still has
     * to press Continue.
     */
    private val portalUrlAdapter: PortalLoginAdapter by lazy {
        PortalLoginAdapter { data ->
            chooseFromRecent(data)
        }
    }

    /**
     * Held so onPause can dismiss a snackbar that is still showing.
     */
    private var snackbar: Snackbar? = null
    /**
     * Lazy because requireContext needs an attached fragment; it is first touched in onCreateView,
     * after attachment.
     */
    private val swipeCallback: ItemTouchHelper by lazy {
        ItemTouchHelper(
            ItemSwipeCallback(requireContext(), { position ->
                onSwipePortalUrl(position)
            }))
    }

    /**
     * The swiped URL whose removal has not yet been sent to the model; null when nothing is
     * pending.
     */
    internal var removedItem: String? = null

    /**
     * The model and intent are fetched with the same qualifier so both belong to this screen.
     */
    override fun createMviComponent(): MviComponent<PortalLoginModel.ViewState, PortalLoginIntent.Action> {
        val model = getKoin()
            .get<MviModel<PortalLoginModel.ViewState, PortalLoginIntent.Action>>(named(Screen.PORTAL_LOGIN.name))
        val intent = getKoin()
            .get<MviIntent<PortalLoginIntent.Action>>(named(Screen.PORTAL_LOGIN.name))
        return MviComponent(model, intent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.portal_login_layout, container, false)
        view.portal_url_editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Enables Continue only while the field has text, so clearing the field disables
                // it again.
                view.portal_url_continue_button.isEnabled = !(s.isNullOrEmpty())
            }
        })

        view.portal_url_continue_button.setOnClickListener {
            // The raw text is sent without checks here; a bad URL comes back as an InvalidUrl
            // error in render.
            view.portal_url_editText.text.toString().let {
                performAction(PortalLoginIntent.Action.ContinueUrl(it))
            }
        }

        view.portal_url_recent_recyclerView.addItemDecoration(
            DividerItemDecoration(
                view.context,
                DividerItemDecoration.VERTICAL
            )
        )
        view.portal_url_recent_recyclerView.adapter = portalUrlAdapter
        swipeCallback.attachToRecyclerView(view.portal_url_recent_recyclerView)

            view.portal_url_scan_qr_imageButton.setDebounceListener {
                // A scanned code fills the field and continues straight away, unlike a pick from
                // the recent list.
                QrCodeScannerView { qrCode ->
                    view.portal_url_editText.setText(qrCode)
                    performAction(PortalLoginIntent.Action.ContinueUrl(qrCode))
                }.show(childFragmentManager, null)
            }

        return view
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        view.dialog_toolbar.setupToolbar(R.string.portal_url)
    }

    override fun render(viewState: PortalLoginModel.ViewState) {
        // Runs only when the state carries a URL to load. The load runs in the NETWORK scope.
        // Success reports LoadedPortal with no error. Failure switches to the UI scope, waits 500
        // ms, then reports LoadedPortal with the error.
        viewState.loadPortal.getValueOrNull()?.let { portalUrl ->
            val authManager = getKoin().get<OAuthManger>()
            parentJob.scope(CoroutineDispatchers.NETWORK).launch {
                authManager.loadPortal(requireActivity(),
                    portalUrl,
                    {
                        performAction(PortalLoginIntent.Action.LoadedPortal(portalUrl))
                    },
                    {
                        parentJob.scope(CoroutineDispatchers.UI).launch {
                            delay(500)
                            performAction(PortalLoginIntent.Action.LoadedPortal(portalUrl, it))
                        }
                    })
            }
        }

        // The cast holds because onCreateView installs a PortalLoginAdapter on this RecyclerView.
        if(viewState.recentPortals.isEmpty()){
            portal_url_recent_layout.visibility = View.GONE
        }else{
            portal_url_recent_layout.visibility = View.VISIBLE
            (portal_url_recent_recyclerView.adapter as PortalLoginAdapter).updateData(viewState.recentPortals)
        }

        if (viewState.isLoggedIn) {
            // The destination screen is also passed in the bundle under the "screen" key.
            MainCoordinator.showDestination(Screen.MISSION_LIST,
                Bundle().apply { putSerializable("screen", Screen.MISSION_LIST) })
        }

        if (viewState.isLoading)
            portal_url_progressBar.show()
        else
            portal_url_progressBar.hide()

        // Each error subtype maps to its own message, and null clears the text, so a state without
        // an error removes an old message.
        when (viewState.isError) {
            is PortalLoginModel.PortalUrlError.InvalidUrl -> {
                portal_url_error_textView.text = getString(R.string.invalid_url_error_message)
            }
            is PortalLoginModel.PortalUrlError.NoServerConnection -> {
                portal_url_error_textView.text =
                    getString(R.string.portal_connection_error_message)
            }
            is PortalLoginModel.PortalUrlError.PortalLoadError -> {
                portal_url_error_textView.text =
                    getString(R.string.connection_error_message)
            }
            is PortalLoginModel.PortalUrlError.UnSupportedPortalVersion -> {
                portal_url_error_textView.text =
                    getString(R.string.portal_unsupported_error_message)
            }
            is PortalLoginModel.PortalUrlError.UnSupportedUserRole -> {
                portal_url_error_textView.text =
                    getString(R.string.eaf_sign_in_invalid_user_insufficient_user_level)
            }
            null -> portal_url_error_textView.text = null
        }

        // The device-managed portal fills the field only while it is empty, so later render calls
        // never overwrite what the user typed.
        if (portal_url_editText.text.isNullOrEmpty() &&
            viewState.mobileDeviceManagedPortal != null
        ) {
            portal_url_editText.setText(viewState.mobileDeviceManagedPortal)
        }
    }

    override fun onPause() {
        // Leaving the screen commits a pending removal at once; removedItem is cleared so the same
        // URL is not sent again.
        snackbar?.dismiss()
        snackbar = null
        removedItem?.let { removed ->
            performAction(PortalLoginIntent.Action.RemoveUrl(removed))
            removedItem = null
        }
        super.onPause()
    }

    internal fun onSwipePortalUrl(position: Int) {
        // The row is removed from the adapter right away, but the stored list changes only when
        // RemoveUrl is sent later.
        removedItem = portalUrlAdapter.getData(position)
        // Shared by both snackbar callbacks: undo sets it so that onDismissed skips the removal.
        var isCancelled = false

        portalUrlAdapter.removeItem(position)

        removedItem?.let { removed ->
            snackbar = Snackbar.make(
                requireView(),
                getString(R.string.item_removed_from_list_message),
                Snackbar.LENGTH_SHORT
            ).apply {
                addCallback(object : Snackbar.Callback() {
                    // Runs on any dismissal, including timeout, a swipe or a dismiss call, unless
                    // undo already cancelled the removal.
                    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                        if (!isCancelled) {
                            performAction(PortalLoginIntent.Action.RemoveUrl(removed))
                            removedItem = null
                        }
                    }
                })
                setAction(getString(R.string.undo)) {
                    isCancelled = true
                    removedItem = null
                    // Reinserts at the original index and scrolls there; for example, undoing a
                    // swipe of row 2 restores the URL at row 2.
                    portalUrlAdapter.undoRemoveItem(removed, position)
                    portal_url_recent_recyclerView.scrollToPosition(position)
                }
                setActionTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                show()
            }
        }
    }

    internal fun chooseFromRecent(portalUrl: String) {
        // Does nothing when the fragment has no view, so a late tap after the view is destroyed is
        // ignored.
        view?.let {
            it.portal_url_editText.setText(portalUrl)
        }
    }
}
