/*
 * Pairs a location string with a mutable MenuBean list; either may be null.
 */
package com.evlanex.njhealthy.http.response

data class ParentMenuBean(
    var location: String?,
    var menu: MutableList<MenuBean>?
)
