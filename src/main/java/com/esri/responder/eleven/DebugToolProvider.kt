/*
 * Supplies a DebugTools implementation whose long-press hook does nothing.
 */
package com.esri.responder.eleven

import android.view.View

class DebugToolProvider : DebugTools {
    override fun setLongPressDebugMenuListener(view: View) {
        // NOTE: no op
    }
}
