package com.dornemex.trafficsg

import android.content.Context
import java.io.File

/**
 * Keeps the favourites JSON in the app's private file Constants.SAVE_FILE.
 */
object SharedPreference {

    fun readFavorites(ctx: Context): String {
        val file = File(ctx.filesDir, Constants.SAVE_FILE)
        return if (file.exists()) file.readText() else ""
    }

    fun saveFavorites(ctx: Context, json: String) {
        File(ctx.filesDir, Constants.SAVE_FILE).writeText(json)
    }
}
