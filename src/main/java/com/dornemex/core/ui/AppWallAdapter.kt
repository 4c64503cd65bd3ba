/*
 * Binds app-wall entries into rows that show three avatars and a cover image through Fresco.
 * Entries are read from the AppNetwork singleton's appWall on every count and every bind. The
 * adapter's context must be set before the list asks for its count. onCreateViewHolder replaces
 * that context with the parent's and passes it into each holder. Tapping a row's cover opens the
 * link stored for the entry last bound to that holder.
 */
package com.dornemex.core.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dornemex.R
import com.dornemex.core.AppNetwork
import com.facebook.drawee.view.SimpleDraweeView

class AppWallAdapter() : RecyclerView.Adapter<AppWallAdapter.ViewHolder>() {

    var context: Context? = null

    constructor(ct: Context) : this() {
        this.context = ct
    }


    override fun getItemCount(): Int {

        // Nothing is cached, so the count tracks the current appWall; a null context or appWall
        // throws here.
        val appWall = AppNetwork.getInstance(context!!).appWall

        return appWall!!.count
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppWallAdapter.ViewHolder {

        context = parent.context

        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.app_wall_row_layout, parent, false)

        return ViewHolder(view, context!!)
    }

    override fun onBindViewHolder(myHolder: AppWallAdapter.ViewHolder, position: Int) {

        val appWall = AppNetwork.getInstance(context!!).appWall
        val item = appWall!!.getItem(position)

        // For a null item nothing is rebound, so the holder keeps whatever it showed before.
        if (item != null) {

            // the store link opened on click
            myHolder.url = item.content?.androidLink

            // the user avatar
            myHolder.awUser1.setImageURI(Uri.parse(item.avatars!![0]))
            // Each entry must carry at least three avatar URLs and non-null content, or the index
            // access or !! throws.
            myHolder.awUser2.setImageURI(Uri.parse(item.avatars!![1]))
            myHolder.awUser3.setImageURI(Uri.parse(item.avatars!![2]))

            // the content image
            myHolder.awCover.setImageURI(Uri.parse(item.content!!.imageUrl))

        }

    }

    class ViewHolder(itemView: View, context: Context) : RecyclerView.ViewHolder(itemView) {

        var _context: Context? = context
        val awUser1: SimpleDraweeView = itemView.findViewById(R.id.awUser1) as SimpleDraweeView
        val awUser2: SimpleDraweeView = itemView.findViewById(R.id.awUser2) as SimpleDraweeView
        val awUser3: SimpleDraweeView = itemView.findViewById(R.id.awUser3) as SimpleDraweeView
        val awCover: SimpleDraweeView = itemView.findViewById(R.id.awCover) as SimpleDraweeView
        var url: String? = null

        init {

            // The listener is registered once per holder and reads url at click time, so each
            // rebind retargets the click with no new listener.
            awCover.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View) {
                    openPlayStore(url)
                }
            })

        }

        private fun openPlayStore(url: String?) {

            // A null link and the literal string "null" both make the click do nothing.
            if (url != null && url != "null") {

                try {

                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    // The flag lets startActivity run from a context that is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (_context != null) {
                        _context?.startActivity(intent)
                    }

                } catch (e: Exception) {
                    // ignored: no app can handle the link
                }

            }

        }



    }

}
