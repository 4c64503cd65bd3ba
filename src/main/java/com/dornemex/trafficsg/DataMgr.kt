/*
 * Singleton that holds the traffic lanes with their camera points, the user's favorites and the
 * time of the last refresh. The lanes are built once in init, and each server response then
 * replaces matching cameras by id. Favorites are then re-pointed at those same camera objects.
 * Screen positions are laid out as all lanes, one divider, then all favorites. Favorites are
 * stored as a Moshi JSON list through SharedPreference.
 */
package com.dornemex.trafficsg

import android.content.Context
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.Calendar
import java.util.Date

class DataMgr private constructor() {

    /**
     * Creates the single instance; the private constructor means callers can only reach it through
     * shared, which builds it on first access.
     */
    private object holder {
        val shared = DataMgr()
    }

    companion object {
        val shared: DataMgr by lazy { holder.shared }
    }

    var lastRefreshTime: Date
    var lanes: MutableList<Lane> = mutableListOf()
    var favorites: MutableList<Favorite> = mutableListOf()

    val lanesCount: Int
        get() = lanes.size

    fun getLane(index: Int): Lane {
        return lanes.get(index)
    }

    private fun getCamera(id: String): Camera? {
        for (lane in lanes) {
            for (cam in lane.cameraPoints) {
                if (cam.camera.cameraId == id)
                    return cam.camera
            }
        }
        return null
    }

    /**
     * Runs once, filling lanes before any caller can read lanesCount or getLane.
     */
    init {
        DataMap.setupLanes(lanes)
        lastRefreshTime = Calendar.getInstance().time
    }

    fun mapDataFromLtaServer(data : LtaResponse) {
        lastRefreshTime = Calendar.getInstance().time
        for (lane in lanes) {
            for (cam in lane.cameraPoints) {
                copyFromLtaData(data, cam)
            }
        }

        // update url for favorites
        updateFavoritesImageUrlFromLTAData()
    }

    private fun copyFromLtaData(data : LtaResponse, cam: CameraPoint) {
        // Each matched entry is removed from the response, so if two camera points share an id,
        // only the first one visited receives it.
        val match = data.value.firstOrNull() { it.cameraId == cam.camera.cameraId }
        if (match != null) {
            cam.camera = match
            data.value.remove(match)
        }
    }

    /**
     * Favorites whose camera id is no longer found in any lane keep their old camera object.
     */
    fun updateFavoritesImageUrlFromLTAData() {
        for (f in favorites) {
            val c = getCamera(f.camera.cameraId)
            if (c != null) {
                f.camera = c
            }
        }
    }

    /**
     * With 3 lanes, positions 0 to 2 are lanes, 3 is the divider and 4 onward are favorites,
     * matching getTotalUIItems of 3 + 1 + favorites.size.
     */
    fun getUIType(pos: Int): UIType {
        if (pos < lanes.size) {
            return UIType.Lanes
        } else if (pos == lanes.size) {
            return UIType.Divider
        }
        return UIType.Favorite
    }

    fun getTotalUIItems(): Int {
        return lanes.size + 1 + favorites.size
    }

    // favorites -----------------------------------------------------------------------------------

    fun loadFavoriteFromFile(ctx: Context) {
        val json = SharedPreference.readFavorites(ctx)
        // An empty string means nothing is stored; a parse failure or an empty list leaves the
        // current favorites unchanged.
        if (json.length > 0) {
            val moshi = Moshi.Builder().build()
            val type = Types.newParameterizedType(MutableList::class.java, Favorite::class.java)
            val adapter = moshi.adapter<MutableList<Favorite>>(type)
            try {
                val result = adapter.fromJson(json)
                if (result != null && result.size > 0) {
                    favorites.clear()
                    favorites.addAll(result)
                }
            }
            catch (e: Exception) { }
        }
    }

    fun saveFavoriteToDisk(ctx: Context) {
        val json = shared.favoritesToString()
        SharedPreference.saveFavorites(ctx, json)
    }

    /**
     * Returns an empty string if serialization fails, which loadFavoriteFromFile then treats as
     * nothing stored.
     */
    fun favoritesToString(): String {
        val moshi = Moshi.Builder().build()
        val type = Types.newParameterizedType(MutableList::class.java, Favorite::class.java)
        val adapter = moshi.adapter<MutableList<Favorite>>(type)
        return try {
            adapter.toJson(favorites)
        } catch (e: Exception) {
            ""
        }
    }

    fun removeFavoriteAtUIIndex(UIIndex: Int) {
        // Reverses the getUIType layout: with 3 lanes, UI index 5 maps to favorite 1; out-of-range
        // results are ignored by removeFavoriteAt.
        val index = UIIndex - lanesCount - 1
        removeFavoriteAt(index)
    }

    fun removeFavoriteAt(index: Int) {
        if (index >= 0 && index < getFavoritesCount()) {
            favorites.removeAt(index)
        }
    }

    fun getFavoritesCount(): Int {
        return favorites.size
    }

    fun getFavorites(index: Int): Favorite? {
        // Returns null only for indexes at or past the end.
        if (index >= favorites.size) {
            return null
        }
        return favorites[index]
    }

    fun getFavoritesFromUIIndex(UIIndex: Int) : Favorite? {
        val index = UIIndex - lanesCount - 1
        return getFavorites(index)
    }

    /**
     * Gives the camera's position within its lane, or -1 if the lane no longer contains it.
     */
    fun getRoadIndexForFavorite(fav: Favorite) : Int {
        val lane = getLane(fav.laneIndex)
        var i = 0
        for (cp in lane.cameraPoints) {
            if (cp.camera.cameraId == fav.camera.cameraId) {
                return (i)
            }
            i++
        }
        return (-1)
    }

    /**
     * Duplicates are judged by camera id; new favorites go to the front and are not persisted
     * until saveFavoriteToDisk is called.
     */
    fun addToFavoriteNoDup(ctx: Context, name: String, cam : CameraPoint, laneIndex : Int): Boolean {
        val dup = favorites.firstOrNull() { it.camera.cameraId == cam.camera.cameraId }
        if (dup == null) {
            val f = Favorite(cam, laneIndex)
            f.setLocalisedName(name)
            favorites.add(0, f)
            return true
        }
        return false
    }

    // language stuff
    fun localizeAllNames(ctx : Context) {
        val packageName = ctx.packageName
        for (l in lanes) {
            l.setLocalisedName(ctx.getString(ctx.resources.getIdentifier(l.name, "string", packageName)));
            for (p in l.cameraPoints) {
                p.setLocalisedName(ctx.getString(ctx.resources.getIdentifier(p.name, "string", packageName)));
            }
        }
        for (f in favorites) {
            val l = DataMgr.shared.getLane(f.laneIndex)
            val p = l.cameraPoints.firstOrNull() { it.camera.cameraId == f.camera.cameraId }
            if (p != null) {
                f.name = l.localizedName + " - " + p.localizedName
                f.setLocalisedName(f.name)
            }
        }
    }
}
