/*
 * Horizontal text alignments, each paired with the integer that stands for it.
 */
package com.dornemex.core.services

enum class TextAlign(val value: Int) {
    left(0),
    center(1),
    right(2)
}
