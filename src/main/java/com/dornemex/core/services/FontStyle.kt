/*
 * Brag font styles, each carrying the number it is written as in JSON.
 */
package com.dornemex.core.services

enum class FontStyle(val value: Int) {
    normal(0),
    italic(1)
}
