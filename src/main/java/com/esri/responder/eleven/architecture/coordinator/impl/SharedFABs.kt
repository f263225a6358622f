/*
 * Controls up to four floating map buttons: location and compass, plus optional action and
 * map-tools buttons. Each button has an enabled flag that gates its show call, and disabling a
 * button also hides it. saveState and restoreState carry the flags, visibility and compass
 * rotation through a Bundle. Restore sets the flags before calling the show and hide methods, so
 * those calls see the restored flags. show() reveals the compass only when it is rotated, and
 * click listeners are attached with debouncing.
 */
package com.esri.responder.eleven.architecture.coordinator.impl

import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import com.esri.responder.eleven.common.util.setDebounceListener
import com.google.android.material.floatingactionbutton.FloatingActionButton

// 共享FABs。
class SharedFABs(
    private val locationButton: FloatingActionButton,// 定位按钮
    private val compassButton: FloatingActionButton,// 指南针按钮
    private val actionButton: FloatingActionButton? = null,// 行动按钮
    private val mapToolsButton: FloatingActionButton? = null// 地图工具按钮
) {
    // 地图工具按钮可用状态
    private var mapToolsButtonEnabled = true
    // 定位按钮可用状态
    private var locationButtonEnabled = true
    // 指南针按钮可用状态
    private var compassButtonEnabled = true
    // FAm行动按钮可用状态
    private var actionButtonEnabled = false
    // 是否为默认监听器
    private var isDefaultListener = false
    // 默认菜单展开
    private var isDefaultMenuExpanded = false
    // 保存状态
    fun saveState(): Bundle = Bundle().apply {
        putBoolean("locationButtonEnabled", locationButtonEnabled)
        putBoolean("mapToolsEnabled", mapToolsButtonEnabled)
        putBoolean("compassEnabled", compassButtonEnabled)
        putBoolean("actionButtonEnabled", actionButtonEnabled)
        // Action visibility is saved as is, but the location, map-tools and compass keys store
        // visible-and-enabled together, so a disabled button is saved as hidden; a missing
        // optional button is saved as false.
        putBoolean("actionButtonVisible", actionButton != null && actionButton.visibility == View.VISIBLE)
        putBoolean("locationButtonVisible", locationButton.visibility == View.VISIBLE && locationButtonEnabled)
        putBoolean("mapToolsVisible", mapToolsButton != null && mapToolsButton.visibility == View.VISIBLE && mapToolsButtonEnabled)
        putBoolean("compassVisible", compassButton.visibility == View.VISIBLE && compassButtonEnabled)
        putFloat("compassRotation", compassButton.rotation)
        putBoolean("isDefaultListener", isDefaultListener)
        putBoolean("isDefaultMenuExpanded", isDefaultMenuExpanded)
    }

    // 恢复状态
    fun restoreState(state: Bundle) {
        locationButtonEnabled = state.getBoolean("locationButtonEnabled", true)
        mapToolsButtonEnabled = state.getBoolean("mapToolsEnabled", true)
        // Unlike the other flags, the compass flag defaults to false, so a bundle without
        // compassEnabled leaves the compass hidden even though compassVisible defaults to true.
        compassButtonEnabled = state.getBoolean("compassEnabled", false)
        actionButtonEnabled = state.getBoolean("actionButtonEnabled", false)
        // The flags are restored first because every show call checks them; for example,
        // actionButtonVisible true with actionButtonEnabled false leaves the action button hidden.
        if (state.getBoolean("actionButtonVisible", true))
            actionButtonShow()
        else
            actionButtonHide()
        if (state.getBoolean("locationButtonVisible", true))
            locationButtonShow()
        else
            locationButtonHide()
        if (state.getBoolean("mapToolsVisible", true))
            mapToolsButtonShow()
        else
            mapToolsButtonHide()
        if (state.getBoolean("compassVisible", true)) {
            compassButtonShow()
            // Rotation is restored whenever compassVisible is true, even if a disabled flag kept
            // the compass from showing; when compassVisible is false, the current rotation is
            // kept.
            compassButton.rotation = state.getFloat("compassRotation", 0f)
        } else {
            compassButtonHide()
        }

    }

    fun resetDefaultState() { // 重置默认状态
        // Order: hide the action button, reset the flags, then show(), so location and map tools
        // reappear, the action button stays hidden because it is disabled, and the compass appears
        // only if rotated.
        actionButtonHide()
        locationButtonEnable(true)
        mapToolsButtonEnable(true)
        compassButtonEnable(true)
        actionButtonEnable(false)
        show()
    }

    fun setActionButtonListener(listener: (view: View) -> Unit) { // 设置行动按钮监听器
        // With no action button, the listener is not attached anywhere.
        actionButton?.setDebounceListener { listener(it) }
    }

    fun setLocationButtonListener(listener: (view: View) -> Unit) { // 设置定位按钮监听器
        locationButton.setDebounceListener { listener(it) }
    }

    fun setMapToolsButtonListener(listener: (view: View) -> Unit) { // 设置地图工具按钮监听器
        mapToolsButton?.setDebounceListener { listener(it) }
    }

    fun setCompassButtonListener(listener: (view: View) -> Unit) { // 设置指南针按钮监听器
        compassButton.setDebounceListener { listener(it) }
    }

    fun actionButtonShow() { // 行动按钮显示
        // Shows only when enabled and not already visible; with no action button, the null check
        // passes but show is skipped.
        if (actionButtonEnabled && actionButton?.visibility != View.VISIBLE) actionButton?.show()
    }

    fun locationButtonShow() { // 定位按钮显示
        if (locationButtonEnabled && locationButton.visibility != View.VISIBLE) locationButton.show()
    }

    fun mapToolsButtonShow() { // 地图工具按钮显示
        if (mapToolsButtonEnabled && mapToolsButton?.visibility != View.VISIBLE) mapToolsButton?.show()
    }

    fun compassButtonShow() { // 指南针按钮显示
        if (compassButtonEnabled && compassButton.visibility != View.VISIBLE) compassButton.show()
    }

    fun actionButtonHide() { // 行动按钮隐藏
        // For a null action button, the comparison with VISIBLE is false, so nothing happens.
        if (actionButton?.visibility == View.VISIBLE) actionButton?.hide()
    }

    fun locationButtonHide() { // 定位按钮隐藏
        if (locationButton.visibility == View.VISIBLE) locationButton.hide()
    }

    fun mapToolsButtonHide() { // 地图工具按钮隐藏
        if (mapToolsButton?.visibility == View.VISIBLE) mapToolsButton?.hide()
    }

    fun compassButtonHide() { // 指南针按钮隐藏
        if (compassButton.visibility == View.VISIBLE) compassButton.hide()
    }

    fun locationButtonEnable(isEnabled: Boolean) { // 定位按钮可用状态
        locationButtonEnabled = isEnabled
        // Disabling hides the button at once, but enabling does not show it; the caller must call
        // a show method afterwards.
        if (!locationButtonEnabled) locationButtonHide()
    }

    fun mapToolsButtonEnable(isEnabled: Boolean) { // 地图工具按钮可用状态
        mapToolsButtonEnabled = isEnabled
        if (!mapToolsButtonEnabled) mapToolsButtonHide()
    }

    fun compassButtonEnable(isEnabled: Boolean) { // 指南针按钮可用状态
        compassButtonEnabled = isEnabled
        if (!compassButtonEnabled) compassButtonHide()
    }

    fun actionButtonEnable(isEnabled: Boolean) { // 行动按钮可用状态
        actionButtonEnabled = isEnabled
        if (!actionButtonEnabled) actionButtonHide()
    }

    fun setLocationButtonImageResource(@DrawableRes imageResId: Int) { // 设置定位图案按钮资源
        locationButton.setImageResource(imageResId)
    }

    fun compassButtonRotation(rotation: Float) { // 指南针按钮旋转
        // Rotation is applied whether or not the compass is visible, and show() reads it to decide
        // on the compass.
        compassButton.rotation = rotation
    }

    fun show() { // 显示
        locationButtonShow()
        mapToolsButtonShow()
        // For example, rotation 0f leaves the compass in its current state, while rotation 15f
        // shows it if it is enabled.
        if (compassButton.rotation != 0f) compassButtonShow()
        actionButtonShow()
    }

    fun hide() { // 隐藏
        locationButtonHide()
        mapToolsButtonHide()
        // Hides all four buttons regardless of their enabled flags, and changes no flag.
        compassButtonHide()
        actionButtonHide()
    }

}
