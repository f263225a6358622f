/*
 * Parcelable geographic point whose altitude and source are optional and default to null;
 * @Parcelize generates the parceling code.
 */
package com.esri.responder.eleven.architecture.database.entity.common.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Location(val longitude: Double,
                    val latitude: Double,
                    val altitude: Double? = null,
                    val source: String? = null
) : Parcelable
