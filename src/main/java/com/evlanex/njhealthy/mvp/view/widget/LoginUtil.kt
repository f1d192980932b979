package com.evlanex.njhealthy.mvp.view.widget

import android.content.Context
import android.content.Intent
import com.evlanex.njhealthy.common.MyActivity
import com.evlanex.njhealthy.mvp.view.activity.LoginActivity
import com.evlanex.njhealthy.utils.DialogUtil

/**
 * Where a screen sends the user who lacks a login, a real-name certification or a bound bank card.
 * The last two are the prompts the gates show too; each takes a MyActivity, as every caller is.
 */
object LoginUtil {

    fun turnToLogin(context: Context) {
        context.startActivity(Intent(context, LoginActivity::class.java))
    }

    /** "Not verified yet, verify now?"; confirm opens the certification screen. */
    fun turnRealName(context: Context) {
        DialogUtil.show2RealNameDialog(context as MyActivity<*>)
    }

    /** The server answered 403 (no bank card bound): "bind one now?"; confirm opens the form. */
    fun turnBindBankCard(context: Context) {
        DialogUtil.show2BindBankCardDialog(context as MyActivity<*>)
    }
}
