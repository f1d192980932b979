/*
 * Holds a blood center's details and coordinates as nullable strings, and can be passed between
 * Android components as a Parcelable.
 */
package com.evlanex.njhealthy.http.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parcel code from the constructor properties.
 */
@Parcelize
data class BloodCenterBean(
    var id: String?,
    var name: String?,
    var openTime: String?,
    var address: String?,
    var officePhone: String?,
    /**
     * 公交线路
     */
    var busRoutes: String?,
    var lng: String?,
    var lat: String?
) : Parcelable
