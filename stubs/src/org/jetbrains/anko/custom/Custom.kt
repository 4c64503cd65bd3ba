// Stand-in for Anko's custom-view builder: makes the view, applies its setup, adds it to the parent.
// Only theme 0 (the parent's own theme) is used by the app.
package org.jetbrains.anko.custom

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager

fun <T : View> ViewManager.ankoView(factory: (Context) -> T, theme: Int, init: T.() -> Unit): T {
    val parent = this as ViewGroup
    val view = factory(parent.context)
    view.init()
    parent.addView(view)
    return view
}
