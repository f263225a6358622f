/*
 * Android UI helpers as extension functions: toasts and snackbars, visibility toggles, alert and
 * bottom-sheet dialogs, bottom navigation and tab badges, dp/px conversion, inset-based bottom
 * padding, RecyclerView change notification and night-mode switching. The toast and logging
 * helpers fetch the current activity with getActivity() and post to its UI thread, so they can be
 * called from background threads. The dialog helpers build with AlertDialog.Builder, show at once,
 * and tint buttons inside an OnShowListener, because AlertDialog only creates its buttons when it
 * is shown. The location selectors either navigate to the drop-point screen through
 * MainCoordinator or use the device's last known location.
 */
package com.esri.responder.eleven.common.util

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.forEach
import androidx.core.view.iterator
import androidx.recyclerview.widget.RecyclerView

import com.esri.responder.eleven.R
import com.esri.responder.eleven.ResponderApplication
import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.database.entity.common.data.Location
import com.esri.responder.eleven.architecture.dependencyInjection.getActivity
import com.esri.responder.eleven.common.coroutine.createUICoroutineScope
import com.esri.responder.eleven.common.system.SystemUtils
import com.esri.responder.eleven.common.view.DebounceOnClickListener
import com.esri.responder.eleven.common.view.recyclerView.ColorPickerAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun String.snackBar(view: View) = Snackbar.make(view, this, Snackbar.LENGTH_LONG).show()

/**
 * Runs the toast on the activity's UI thread, so callers on worker threads need no dispatching of
 * their own.
 */
fun String.toast() = getActivity().let { activity ->
    activity.runOnUiThread {
        Toast.makeText(activity, this, Toast.LENGTH_SHORT).show()
    }
}
/**
 * Posts to the context's main executor, so this variant works without getActivity() and from any
 * thread.
 */
fun String.toast(context: Context) =
        ContextCompat.getMainExecutor(context).execute {
            Toast.makeText(context, this, Toast.LENGTH_SHORT).show() }
fun String.toastLong() = getActivity().let { activity ->
    activity.runOnUiThread {
        Toast.makeText(activity, this, Toast.LENGTH_LONG).show()
    }
}
fun String.logErrorAndToast(tag: String) {
    // getActivity() is called both here and inside the runnable, and the log entry is written only
    // when the runnable runs on the UI thread.
    getActivity().runOnUiThread {
        Toast.makeText(getActivity(), this, Toast.LENGTH_LONG).show()
        Log.e(tag, this)
    }
}

/**
 * Only the given message is shown and logged. The receiver throwable is not passed to Log.e, so no
 * stack trace is recorded.
 */
fun Throwable.logErrorAndToast(tag: String, message: String) {
    getActivity().runOnUiThread {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show()
        Log.e(tag, message)
    }
}

fun Throwable.logError() {
    // The tag is the throwable's class simple name, and the throwable is passed as the third
    // argument, so the stack trace is logged.
    Log.e(this::class.simpleName, this.message, this)
}

/**
 * GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
 */
fun View.visibilityToggle(show: Boolean) =
        run { visibility = if (show) View.VISIBLE else View.GONE }

fun TextView.styleToggle(useAlternative: Boolean, defaultStyle: Int, alternative: Int) =
        run { setTextAppearance(if (useAlternative) alternative else defaultStyle) }

fun View.inverseVisibilityToggle(show: Boolean) =
        run { visibility = if (show) View.GONE else View.VISIBLE }

/**
 * Visible only when every flag is true. setOf(true, false) gives GONE, and an empty set gives
 * VISIBLE because all() is true on no elements. Because the values sit in a Set, duplicate flags
 * collapse.
 */
fun View.visibilityToggle(show: Set<Boolean>) = run { visibility = if (show.all { it }) View.VISIBLE else View.GONE }

/**
 * Menu item ids are the list indices, which lets the click handler map item.itemId straight back
 * to the matching lambda. With an empty list and hideViewIfEmpty false, the view's visibility and
 * click listener are left unchanged.
 */
fun View.addPopUpClickListener(itemList: List<Pair<String, () -> Unit>>, hideViewIfEmpty: Boolean = true) {
    if (itemList.isNotEmpty()) {
        visibility = View.VISIBLE
        PopupMenu(context, this).apply {
            itemList.forEachIndexed { index, pair ->
                menu.add(0, index, 0, pair.first)
            }
            setOnMenuItemClickListener { item ->
                itemList[item.itemId].second()
                true
            }
            // Each call creates a new PopupMenu and replaces any earlier click listener on the
            // view.
            setOnClickListener { show() }
        }
    }
    else if (hideViewIfEmpty) visibility = View.GONE
}

/**
 * Shows the dialog at once and returns a reporter (progress, shouldDismiss). Calling it with (40,
 * false) sets the bar to 40. Calling it with (anything, true) dismisses the dialog and ignores the
 * progress value. The reporter hops to the UI thread, so workers can call it directly.
 */
fun Activity.showProgressDialog(title: String, onCancelButton: (() -> Unit)? = null): ((Int, Boolean) -> Unit) {
    return AlertDialog.Builder(this).run {
        setTitle(title)
        setPositiveButton(this@showProgressDialog.getString(R.string.ok_string)) { dialog, _ ->
            dialog.dismiss()
        }
        // The Cancel button exists only when a callback is given. The callback runs before the
        // dialog is dismissed.
        onCancelButton?.let {
            setNegativeButton(this@showProgressDialog.getString(R.string.cancel)) { dialog, _ ->
                it()
                dialog.dismiss()
            }
        }
        // Horizontal style with isIndeterminate false gives a fillable bar that shows the progress
        // value instead of a spinner.
        val progressBar = ProgressBar(this@showProgressDialog, null, android.R.attr.progressBarStyleHorizontal)
        progressBar.isIndeterminate = false
        progressBar.setPadding(16, 16, 16 ,16)
        progressBar.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        setView(progressBar)
        val dialog = create().apply {
            setOnShowListener {
                getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(this@showProgressDialog.getColor(R.color.colorPrimary))
                getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(this@showProgressDialog.getColor(R.color.colorPrimary))
            }
            show()
        }
        // The returned lambda captures dialog and progressBar, so it keeps working after this
        // function returns.
        return@run { progressInt: Int, shouldDismiss: Boolean ->
            this@showProgressDialog.runOnUiThread {
                if (shouldDismiss) {
                    dialog.dismiss()
                } else {
                    progressBar.progress = progressInt
                }
            }
        }
    }
}

/**
 * The positive label is "retry" when useRetryConfirmationText is set, otherwise "ok". The Cancel
 * button only closes the dialog, which AlertDialog does by default for any button click.
 */
fun Context.showConfirmationDialog(message: String, onConfirmationButton: () -> Unit, title: String? = null, showCancel: Boolean = true, useRetryConfirmationText: Boolean = false, cancelableOnTouchOutside: Boolean = true) {
    AlertDialog.Builder(this).run {
        title?.let { setTitle(it) }
        setMessage(message)
        setPositiveButton(if (useRetryConfirmationText) getString(R.string.retry) else getString(R.string.ok_string)) { _, _ ->
            onConfirmationButton()
        }
        if (showCancel) {
            setNegativeButton(getString(R.string.cancel)) { _, _ ->
                // No-Op
            }
        }
        create().apply {
            // Controls whether tapping outside the dialog closes it without running either action.
            setCanceledOnTouchOutside(cancelableOnTouchOutside)
            setOnShowListener {
                getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(this@showConfirmationDialog.getColor(R.color.colorPrimary))
                getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(this@showConfirmationDialog.getColor(R.color.colorPrimary))
            }
            show()
        }
    }
}

/**
 * The start action goes on the neutral button and the end action on the positive button. Each
 * button is added only when its pair is non-null. Colors are applied only to those colour
 * arguments that are non-null.
 */
fun Context.showConfirmationDialog(title: String, message: String, showCancel: Boolean = true,
                                        startButtonTextAndAction: Pair<String, () -> Unit>? = null,
                                        endButtonTextAndAction: Pair<String, () -> Unit>? = null,
                                        startButtonColor: Int? = null,
                                        endButtonColor: Int? = null,
                                        cancelButtonColor: Int? = null) {
    AlertDialog.Builder(this).run {
        setTitle(title)
        setMessage(message)
        if (showCancel) {
            setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
        }
        startButtonTextAndAction?.let {
            setNeutralButton(startButtonTextAndAction.first) { _, _ ->
                startButtonTextAndAction.second()
            }
        }
        endButtonTextAndAction?.let {
            setPositiveButton(endButtonTextAndAction.first) { dialog, _ ->
                endButtonTextAndAction.second()
            }
        }
        create().apply {
            setOnShowListener {
                // Button tinting happens here and not on the builder, because getButton returns
                // the views only once the dialog has been shown.
                cancelButtonColor?.let { getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(it) }
                startButtonColor?.let { getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(it) }
                endButtonColor?.let { getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(it) }
            }
            show()
        }
    }
}

/**
 * Shows a success message with no buttons. It closes itself after autoDismissInMs, or earlier if
 * the user cancels it. dismissAction runs from the dismiss listener, so it fires whichever of the
 * two closes the dialog.
 */
fun Context.showSuccessDismissDialog(message: String, title: String? = null, autoDismissInMs: Long = 2000, dismissAction: (() -> Unit)? = null) {
    AlertDialog.Builder(this).run {
        title?.let { setTitle(it) }
        setMessage(message)
        setIcon(R.drawable.ic_green_circle_outline_check)
        setCancelable(true)
        create().apply {
            setOnShowListener {
                getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(this@showSuccessDismissDialog.getColor(R.color.colorPrimary))
            }
            setOnDismissListener {
                dismissAction?.invoke()
            }
            show()
            // The delayed dismiss runs in a coroutine from createUICoroutineScope(). It calls
            // dismiss even if the user has already closed the dialog.
            createUICoroutineScope().launch {
                delay(autoDismissInMs)
                this@apply.dismiss()
            }
        }
    }
}

/**
 * Unlike the success variant, this dialog auto-dismisses only when autoDismissInMs is non-null.
 * Otherwise it stays open until the user cancels it with back or an outside touch.
 */
fun Context.showErrorDismissDialog(message: String, title: String? = null, autoDismissInMs: Long? = null, dismissAction: (() -> Unit)? = null) {
    AlertDialog.Builder(this).run {
        title?.let { setTitle(it) }
        setMessage(message)
        setIcon(R.drawable.ic_dialog_error)
        setCancelable(true)
        create().apply {
            setOnShowListener {
                getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(this@showErrorDismissDialog.getColor(R.color.colorPrimary))
            }
            setOnDismissListener {
                dismissAction?.invoke()
            }
            show()
            autoDismissInMs?.let {
                createUICoroutineScope().launch {
                    delay(it)
                    this@apply.dismiss()
                }
            }

        }
    }
    
}

fun Context.showErrorDialog(title: String? = null, message: String, positiveButtonText: String? = null, onPositiveButtonClicked: (() -> Unit)? = null) {
    AlertDialog.Builder(this).run {
        title?.let{
            setTitle(it)
        }
        setMessage(message)
        setIcon(R.drawable.ic_dialog_error)
        // There is no positive button unless positiveButtonText is given. With a callback,
        // invoke() returns a non-null Unit, so the elvis branch is skipped and the callback runs
        // instead of the explicit dismiss.
        positiveButtonText?.let {
            setPositiveButton(it) { dialog, _ ->
                onPositiveButtonClicked?.invoke() ?: dialog.dismiss()
            }
        }
        create().apply { show() }
    }
}

/**
 * The custom-location row forwards the whole bundle to DROP_POINT. The device-location row reads
 * the nested SCREEN_ARGS bundle, adds the location to it, and navigates to the Screen stored under
 * SCREEN. The bundle must therefore contain both entries.
 */
fun Activity.showLocationSelectorToDestination(resultDestinationArgs: Bundle) {
    BottomSheetDialog(this).apply {
        val bottomSheetContent = this@apply.layoutInflater.inflate(R.layout.location_selector_layout, null)
        bottomSheetContent.findViewById<View>(R.id.location_selector_custom_location_layout).setOnClickListener {
            dismiss()
            MainCoordinator.showDestination(Screen.DROP_POINT, resultDestinationArgs)
        }
        bottomSheetContent.findViewById<View>(R.id.location_selector_device_location_layout).setOnClickListener {
            dismiss()
            // lastKnownLocation can be null, for example before any fix. In that case the user
            // gets a toast and no navigation happens.
            val deviceLocation = SystemUtils.locationTool.lastKnownLocation
            if (deviceLocation != null) {
                val screenArgs = resultDestinationArgs.getRequiredScreenArgsBundle(Screen.Args.SCREEN_ARGS)
                screenArgs.putScreenArgsParcelable(Screen.Args.LOCATION, deviceLocation.toLocation())
                MainCoordinator.showDestination(screenArgs.getRequiredScreenArgsSerializable(Screen.Args.SCREEN) as Screen, screenArgs)
            } else {
                getString(R.string.eaf_no_location_snackbar_message).toast()
            }
        }
        setContentView(bottomSheetContent)
        show()
    }
}

/**
 * Custom location opens DROP_POINT with a new bundle holding the mission id, the result key and an
 * optional starting location. Device location skips navigation and hands the converted location
 * straight to onUserLocationResult.
 */
fun Activity.showLocationSelectorForResult(missionId: String, resultKey: String, initialLocation: Location? = null, onUserLocationResult: (Location) -> Unit) {
    BottomSheetDialog(this).apply {
        val bottomSheetContent = this@apply.layoutInflater.inflate(R.layout.location_selector_layout, null)
        bottomSheetContent.findViewById<View>(R.id.location_selector_custom_location_layout).setOnClickListener {
            dismiss()
            MainCoordinator.showDestination(Screen.DROP_POINT, Bundle().apply {
                putScreenArgs(Screen.Args.MISSION_ID, missionId)
                putScreenArgs(Screen.Args.RESULT_KEY, resultKey)
                initialLocation?.let {
                    putScreenArgsParcelable(Screen.Args.LOCATION, it)
                }
            })
        }
        bottomSheetContent.findViewById<View>(R.id.location_selector_device_location_layout).setOnClickListener {
            dismiss()
            SystemUtils.locationTool.lastKnownLocation?.let { deviceLocation ->
                onUserLocationResult(deviceLocation.toLocation())
            } ?: getString(R.string.eaf_no_location_snackbar_message).toast()
        }
        setContentView(bottomSheetContent)
        show()
    }
}

/**
 * The group is made non-exclusive first, because an exclusive checkable group keeps one item
 * checked. Exclusivity is restored afterwards, so the order of these three calls matters.
 */
fun BottomNavigationView.uncheckAllItems() {
    menu.setGroupCheckable(0, true, false)
    menu.forEach { it.isChecked = false }
    menu.setGroupCheckable(0, true, true)
}

/**
 * Does nothing when no item has itemId or when that item is already checked. Otherwise it clears
 * every item before checking this one.
 */
fun BottomNavigationView.checkItem(itemId: Int) {
    menu.iterator().asSequence().firstOrNull { it.itemId == itemId }?.apply {
        if (!isChecked) {
            uncheckAllItems()
            isChecked = true
        }
    }
}

/**
 * Scans the whole menu and returns the last checked item, or null when nothing is checked.
 */
fun BottomNavigationView.selectedItem(): MenuItem? {
    var menuItem: MenuItem? = null
    menu.forEach {
        if (it.isChecked) { menuItem = it }
    }
    return menuItem
}

/**
 * True only if every item is checked. An empty menu also yields true.
 */
fun BottomNavigationView.isCheckedAll() = mutableListOf<Boolean>().apply { menu.forEach { add(it.isChecked) } }.all { it }

/**
 * A count of 3 with showCount shows "3". Without showCount it shows a plain dot, although a number
 * set earlier stays on the badge. A count of 0 or less hides the badge and clears its number.
 */
fun BottomNavigationView.setupBadge(menuId: Int, count: Int, showCount: Boolean) {
    val badge = this.getOrCreateBadge(menuId)
    if (count > 0) {
        if (showCount) badge.number = count
        badge.isVisible = true
    }
    else {
        badge.isVisible = false
        badge.clearNumber()
    }

}

fun TabLayout.Tab.setupBadge(count: Int, showCount: Boolean) {
    val badge = this.getOrCreateBadge()
    if (count > 0) {
        if (showCount) badge.number = count
        badge.isVisible = true
    }
    else {
        badge.isVisible = false
        badge.clearNumber()
    }
}

fun Activity.showColorPicker(colorList: List<Int>, onColorSelected: (Int) -> Unit) {
    BottomSheetDialog(this).apply {
        setContentView(layoutInflater.inflate(R.layout.color_picker_layout, null))
        setOnShowListener {
            // The adapter is attached in the show listener, when the inflated RecyclerView can be
            // found through the dialog. A tap reports the colour and then closes the sheet.
            findViewById<RecyclerView>(R.id.color_picker_recyclerView)!!.adapter = ColorPickerAdapter(colorList) {
                onColorSelected(it)
                dismiss()
            }
        }
        show()
    }
}

/**
 * The reified T picks the return type: Int truncates and Float keeps the fraction. At density 1.5,
 * dpToPx<Int>(10.3) gives 15.45 truncated to 15. Any other Number type throws
 * IllegalArgumentException.
 */
inline fun <reified T: Number> Context.dpToPx(dp: Number) = when (T::class) {
    Int::class -> TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt() as T
    Float::class -> TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics) as T
    else -> throw IllegalArgumentException()
}

inline fun <reified T: Number> Context.pxToDp(px: Number) = when (T::class) {
    // Divides by the display density. At density 1.5, pxToDp<Int>(45) gives 30.
    Int::class -> (px.toFloat() / resources.displayMetrics.density).toInt() as T
    Float::class -> (px.toFloat() / resources.displayMetrics.density) as T
    else -> throw IllegalArgumentException()
}

fun View.setDebounceListener(listener: (View) -> Unit) = run {
    setOnClickListener(DebounceOnClickListener { view ->
        listener(view)
    })
}

fun View.setNavigationBarInsets() {
    // For ScrollView and RecyclerView, the bottom system-bar inset is added to the original bottom
    // padding once. The listener then removes itself, so later inset changes are ignored.
    // clipToPadding false lets content scroll through the padded area.
    if (this is ScrollView) {
        val initialLeft = paddingStart
        val initialRight = paddingEnd
        val initialTop = paddingTop
        val initialBottom = paddingBottom
        clipToPadding = false
        ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
            val margin = v.layoutParams as ViewGroup.MarginLayoutParams
            ViewCompat.setOnApplyWindowInsetsListener(this, null)
            v.setPadding(
                    initialLeft,
                    initialTop,
                    initialRight,
                    initialBottom + insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            )
            v.layoutParams = margin
            // CONSUMED stops the insets from reaching child views.
            WindowInsetsCompat.CONSUMED
        }
    } else if (this is RecyclerView) {
        val initialLeft = paddingStart
        val initialRight = paddingEnd
        val initialTop = paddingTop
        val initialBottom = paddingBottom
        clipToPadding = false
        ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
            val margin = v.layoutParams as ViewGroup.MarginLayoutParams
            ViewCompat.setOnApplyWindowInsetsListener(this, null)
            v.setPadding(
                    initialLeft,
                    initialTop,
                    initialRight,
                    initialBottom + insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            )
            v.layoutParams = margin
            WindowInsetsCompat.CONSUMED
        }
    }
    else {
        // Plain views keep their listener. The first call records the bottom bar inset. The first
        // call that sees the keyboard measures its extra height once. Bottom padding is original +
        // nav, plus the keyboard margin while the keyboard shows. With 8 + 48 + 700, that gives
        // 756 with the keyboard and 56 without.
        val initialLeft = paddingStart
        val initialRight = paddingEnd
        val initialTop = paddingTop
        val initialBottom = paddingBottom
        // These vars are captured by the listener closure, so their values persist between inset
        // dispatches.
        var initialKeyboardMargin = 0
        var isInitialNavMarginSet = false
        var keyboardHeightDifference = false
        var navMargin = 0

        ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
            if (!isInitialNavMarginSet) {
                navMargin = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
                isInitialNavMarginSet = true
            }

            if (isInitialNavMarginSet && !keyboardHeightDifference) {
                if (v.isKeyboardVisible()) {
                    keyboardHeightDifference = true
                    val r = Rect()
                    val r2 = Rect()
                    v.getGlobalVisibleRect(r)
                    v.getWindowVisibleDisplayFrame(r2)
                    // The keyboard margin is the gap between the view's visible bottom and the
                    // bottom of the window's visible frame. Because keyboardHeightDifference is
                    // now true, it is never re-measured.
                    initialKeyboardMargin = r.bottom - r2.bottom
                }
            }

            val margin = v.layoutParams as ViewGroup.MarginLayoutParams
            v.setPadding(
                    initialLeft,
                    initialTop,
                    initialRight,
                    initialBottom + if (v.isKeyboardVisible()) navMargin + initialKeyboardMargin else navMargin
            )
            v.layoutParams = margin
            WindowInsetsCompat.CONSUMED
        }
    }
}

/**
 * Returns false when root insets are unavailable, such as for a view that is not attached.
 */
fun View.isKeyboardVisible(): Boolean = ViewCompat.getRootWindowInsets(this)
        ?.isVisible(WindowInsetsCompat.Type.ime()) ?: false

/**
 * Uses the decor view's window token, so this works whichever view holds focus.
 */
fun Activity.hideKeyboard() {
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)
            ?.hideSoftInputFromWindow(window.decorView.windowToken, 0)
}

/*
Notifies the adapter of removed, added and modified items by their index in the current or updated list.
*/
fun <T> RecyclerView.Adapter<*>.dispatchChanges(currentItems: List<T>, updatedItems: List<T>,
                                                 getUniqueId: (T) -> String,
                                                 compareChange: ((T, T) -> Boolean)? = null): ChangeResult<T> {
    // The first fill of an empty list skips diffing and notifies the whole data set. The result
    // reports every updated item as added.
    if (currentItems.isEmpty() && updatedItems.isNotEmpty()) {
        this.notifyDataSetChanged()
        return ChangeResult(updatedItems, emptyList(), emptyList())
    }
    return currentItems.changeResult(updatedItems, getUniqueId, compareChange).apply {
        // Removed positions come from the old list and are notified highest first, so earlier
        // removals do not shift later ones. Removing indices 1 and 3 notifies 3, then 1. indexOf
        // uses equals, and -1 results are skipped.
        removed.map { currentItems.indexOf(it) }.sortedDescending().forEach { index ->
            if(index > -1) this@dispatchChanges.notifyItemRemoved(index)
        }
        // Insert and change positions come from the updated list, because that is the order the
        // adapter will show.
        added.forEach {
            val index = updatedItems.indexOf(it)
            if(index > -1) this@dispatchChanges.notifyItemInserted(index)
        }
        modified.forEach {
            val index = updatedItems.indexOf(it)
            if(index > -1) this@dispatchChanges.notifyItemChanged(index)
        }
    }
}


/**
 * Returns whether dark mode is on or being switched on. Asking for dark when it is not already YES
 * switches and returns true. Asking for light when it is not NO switches and returns false. Asking
 * for dark when it is already YES returns true. Anything that is not an AppCompatActivity returns
 * false with no change.
 */
fun Activity.toggleDarkMode(isDarkMode: Boolean = true): Boolean {
    var shouldSetToDarkMode = false
    when (this) {
        is AppCompatActivity -> {
            val currentDarkMode = AppCompatDelegate.getDefaultNightMode()
            if (isDarkMode && currentDarkMode != AppCompatDelegate.MODE_NIGHT_YES) {
                shouldSetToDarkMode = true
                // The application flag is set before setDefaultNightMode, which may recreate
                // activities.
                ResponderApplication.isSwitchingNightModes = true
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            } else if (!isDarkMode && currentDarkMode != AppCompatDelegate.MODE_NIGHT_NO) {
                ResponderApplication.isSwitchingNightModes = true
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            } else if (isDarkMode && currentDarkMode == AppCompatDelegate.MODE_NIGHT_YES) // do nothing, no change
            {
                shouldSetToDarkMode = true
            }
            return shouldSetToDarkMode
        }

        else -> {
            return shouldSetToDarkMode
        }
    }
}
