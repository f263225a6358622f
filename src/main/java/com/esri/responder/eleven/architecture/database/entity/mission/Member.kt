package com.esri.responder.eleven.architecture.database.entity.mission

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcel code from these four constructor properties, in declaration
 * order.
 */
@Parcelize
data class Member (
    // Parsed from either "userName" or "username"
    @SerializedName(value = "userName", alternate = ["username"])
    val userName: String,

    val firstName: String,
    val lastName: String,
    val fullName: String
) : Parcelable
