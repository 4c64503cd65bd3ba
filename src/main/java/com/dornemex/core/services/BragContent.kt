package com.dornemex.core.services

import com.squareup.moshi.Json

/**
 * This class contains the content of the Brag panel
 */
class BragContent {
    var title: BragLabel? = null
    var image: BragImage? = null
    @field:Json(name = "desc")
    var description: BragLabel?=null
    @field:Json(name = "ok_btn")
    var btnOk: BragButton?=null
    @field:Json(name = "skip_btn")
    var btnSkip: BragButton?=null

    /**
     * Checks if both buttons have a defined value
     * @return True if both `btnOk` and `btnSkip` are not `null`. Otherwise, returns `false`.
     */
    fun hasOkSkipButton() : Boolean = (btnOk!=null && btnSkip!=null)
}
