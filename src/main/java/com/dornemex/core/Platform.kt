/*
 * Platform identifiers with integer values iOS 0 and android 1, and connect always sends android.
 */
package com.dornemex.core

enum class Platform(val value: Int) {
    iOS(0),
    android(1)
}
