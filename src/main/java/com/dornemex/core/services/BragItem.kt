package com.dornemex.core.services

import com.squareup.moshi.Json

class BragItem {
    @Json(name = "temp_ver")
    var templateVersion: Int = 0
    var content: BragContent?=null
}
