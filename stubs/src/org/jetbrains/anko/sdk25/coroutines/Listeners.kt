// Stand-in for Anko's onClick listener; the handler runs on the main thread when the view is clicked.
package org.jetbrains.anko.sdk25.coroutines

import android.view.View

fun View.onClick(handler: (View?) -> Unit) = setOnClickListener(handler)
