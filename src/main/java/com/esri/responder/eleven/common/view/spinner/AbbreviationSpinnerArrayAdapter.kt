/*
 * Only the closed view changes: getDropDownView is inherited, so the open list keeps the full text
 * from objects.
 */
package com.esri.responder.eleven.common.view.spinner

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

/**
 * The drop-down lists the full [objects]; the closed spinner shows the abbreviation at the same
 * position, so both arrays must line up entry by entry.
 */
class AbbreviationSpinnerArrayAdapter<T>(
    context: Context,
    resource: Int,
    objects: Array<T>,
    private val abbreviations: Array<String>
) : ArrayAdapter<T>(context, resource, objects) {

    /**
     * An abbreviations array shorter than objects throws ArrayIndexOutOfBoundsException for each
     * position it lacks.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        super.getView(position, convertView, parent).also { view ->
            (view as? TextView)?.text = abbreviations[position]
        }
}
