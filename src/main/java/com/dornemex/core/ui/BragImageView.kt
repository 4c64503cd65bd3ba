/*
 * Fresco drawee view with only a context constructor and no behaviour of its own.
 */
package com.dornemex.core.ui

import android.content.Context

import com.facebook.drawee.view.SimpleDraweeView

class BragImageView(context: Context) : SimpleDraweeView(context) {}
