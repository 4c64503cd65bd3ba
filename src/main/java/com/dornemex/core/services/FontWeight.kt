/*
 * Brag font weights with their JSON numbers; only bold is listed.
 */
package com.dornemex.core.services

enum class FontWeight(val value: Int) {
    bold(1)
}
