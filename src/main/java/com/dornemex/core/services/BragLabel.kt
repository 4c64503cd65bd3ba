/*
 * JSON model of a Brag label's text, colours, font, alignment and wrapping.
 */
package com.dornemex.core.services

import com.squareup.moshi.Json

/**
 * Label in the Brag panel
 */
class BragLabel {
    /**
     * Readable from outside but not assignable there; JSON reading fills the field directly.
     */
    var frame: BragFrame? = null
        private set
    @field:Json(name = "word_wrap")
    var wordWrap: Boolean? = null
    @field:Json(name = "fg_color")
    var textColor: String? = null
    @field:Json(name = "bg_color")
    var bgColor: String? = null
    @field:Json(name = "text_alignment")
    var textAlignment: Int? = null
    var font: BragFont? = null
    var text: String? = null
}
