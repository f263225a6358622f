/*
 * Describes a mission member that Room stores, Gson parses from JSON and Android passes between
 * components as a Parcelable.
 */
package com.esri.responder.eleven.architecture.database.entity.mission

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.esri.responder.eleven.architecture.database.impl.room.MEMBER_TABLE
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * User name is the primary key, so each user name maps to at most one row.
 */
@Entity(tableName = MEMBER_TABLE)
@Parcelize
data class Member (
    // Parsed from either "userName" or "username"
    @SerializedName(value = "userName", alternate = ["username"])
    @PrimaryKey @ColumnInfo(name = "USER_NAME") val userName: String,

    val firstName: String,
    val lastName: String,
    val fullName: String
) : Parcelable
