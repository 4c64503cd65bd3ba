/*
 * Brag template version, 0 when absent from JSON, plus the panel content.
 */
package com.dornemex.core.services

import com.squareup.moshi.Json

class BragItem {
    @field:Json(name = "temp_ver")
    var templateVersion: Int = 0
    var content: BragContent?=null
}
