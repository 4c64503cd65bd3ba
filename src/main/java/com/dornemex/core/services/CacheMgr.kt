/*
 * Stores ConnectResponse objects as Moshi JSON strings in a private SharedPreferences file named x
 * and reads them back by key. One shared instance is created by the first getInstance call that
 * passes a non-null context; later calls return that instance and ignore their argument. put
 * writes synchronously with commit, so a get that follows sees the new value.
 */
package com.dornemex.core.services

import android.content.Context
import android.content.SharedPreferences
import com.squareup.moshi.Moshi

/**
 * Cache manager for the SDK
 */
class CacheMgr(context: Context) {
    var mContext: Context? = context

    companion object {
        private var instance: CacheMgr? = null
        /**
         * Throws NullPointerException when no instance exists yet and context is null.
         */
        @JvmStatic fun getInstance(context:Context?):CacheMgr {
            if (instance==null) {
                if (context!=null) {
                    instance=CacheMgr(context)
                } else {
                    throw NullPointerException()
                }
            }

            if (instance!=null) {
                return instance!!
            }

            throw NullPointerException()
        }
    }

    /**
     * Returns the ConnectResponse stored under the key, or null if the value is missing.
     */
    fun get(key: String): ConnectResponse? {
        val sp:SharedPreferences? = mContext?.getSharedPreferences("x", Context.MODE_PRIVATE)
        if (sp!=null) {
            val jsonStr:String? = sp.getString(key,"")
            if (jsonStr!=null) {
                // An absent key yields the empty-string default, which returns null instead of
                // being parsed.
                if (jsonStr!="") {
                    val moshi: Moshi = Moshi.Builder().build()
                    val adapter = moshi.adapter(ConnectResponse::class.java)
                    // Malformed stored JSON makes Moshi throw rather than return null.
                    return adapter.fromJson(jsonStr)
                }
            }

            return null
        } else {
            throw NullPointerException()
        }
    }

    /**
     * Inserts special ConnectResponse data into the cache using the specified key
     */
    fun put(key:String, data: ConnectResponse) {
        val sp:SharedPreferences?
        if (mContext!=null) {
            sp = mContext?.getSharedPreferences("x", Context.MODE_PRIVATE)
            if (sp!=null) {
                val editor = sp.edit()
                val moshi = Moshi.Builder().build()
                val jsonAdapter = moshi.adapter(ConnectResponse::class.java)
                val str = jsonAdapter.toJson(data)
                editor.putString(key, str)
                // commit blocks until the write is stored, unlike apply.
                editor.commit()
            } else {
                throw NullPointerException()
            }
        } else {
            throw NullPointerException()
        }
    }
}
