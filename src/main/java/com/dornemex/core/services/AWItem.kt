package com.dornemex.core.services

import com.squareup.moshi.Json

class AWItem {
    /**
     * The name of the AppWall item
     */
    var name: String? = null

    /**
     * The actual content of the AppWall item
     */
    lateinit var content: AWItemSubContent

    @field:Json(name="user_avatars")
    /**
     * Avatars of users
     */
    var avatars : List<String>? = null
}
