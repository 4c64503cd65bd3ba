/*
 * Moshi adapter that writes a FontStyle as its integer value and reads it back.
 */
package com.dornemex.core.services.adapter

import com.dornemex.core.services.FontStyle
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class EnumTransformMoshiJsonAdapter {
    @ToJson
    fun toJson(value: FontStyle): Int {
        return value.value
    }

    @FromJson
    fun fromJson(value: Int): FontStyle {
        // first throws NoSuchElementException when no style has the given value.
        return FontStyle.values().first { it.value == value }
    }
}
