// Stand-in for the part of Anko's layout DSL that BragActivity calls, doing the same view work:
// views built in code, added to their parent, with properties for colours, drawables and images.
package org.jetbrains.anko

import android.app.Activity
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.view.ViewManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import org.jetbrains.anko.custom.ankoView

fun Activity.relativeLayout(init: RelativeLayout.() -> Unit): RelativeLayout {
    val layout = RelativeLayout(this)
    layout.init()
    setContentView(layout)
    return layout
}

fun ViewManager.textView(init: TextView.() -> Unit): TextView = ankoView(::TextView, 0, init)

fun ViewManager.button(init: Button.() -> Unit): Button = ankoView(::Button, 0, init)

var View.backgroundColor: Int
    get() = throw UnsupportedOperationException()
    set(value) = setBackgroundColor(value)

var View.backgroundDrawable: Drawable?
    get() = background
    set(value) {
        background = value
    }

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

var ImageView.imageURI: Uri?
    get() = throw UnsupportedOperationException()
    set(value) = setImageURI(value)
