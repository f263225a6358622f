/*
 * Declares the hook that attaches a long-press debug menu to a view.
 */
package com.esri.responder.eleven

import android.view.View

interface DebugTools {
    fun setLongPressDebugMenuListener(view: View)
}
