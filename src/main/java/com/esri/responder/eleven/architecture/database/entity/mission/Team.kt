package com.esri.responder.eleven.architecture.database.entity.mission

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code. Every property is a String or Set<String>, so no custom
 * parceler is needed.
 */
@Parcelize
data class Team(
    val id: String,
    val missionId: String,
    val title: String,
    val description: String,
    val members: Set<String>
) : Parcelable
