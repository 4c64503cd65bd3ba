/*
 * Lists five emotion levels from misery to euphoria, so the ordinal rises with intensity.
 */
package com.dornemex.core

enum class Emotion {
    misery,
    low,
    normal,
    high,
    euphoria
}
