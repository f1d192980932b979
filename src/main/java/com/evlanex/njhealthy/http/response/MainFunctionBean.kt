package com.evlanex.njhealthy.http.response

import com.evlanex.njhealthy.mvp.model.entity.MultiItem

/**
 * A titled menu grid of the home list (row type 3).
 */
data class MainFunctionBean(
    var name: String?,
    var menu: List<MenuBean>?
) : MultiItem {
    override fun getItemType(): Int = 3
}
