/*
 * Lists six activity kinds, from launch to quit, as plain constants with no values.
 */
package com.dornemex.core

enum class EActivity {
    launch,
    setting,
    accomplishment,
    unproductive,
    query,
    quit
}
