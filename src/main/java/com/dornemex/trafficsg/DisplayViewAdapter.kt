/*
 * Lists the camera point names of one lane and marks one row as selected with a different icon.
 * The row count and names are read from DataMgr.shared on every count and bind, so they follow the
 * current data. A tap moves the selection, rebinds the old and new rows, then passes the position
 * to the listener.
 */
package com.dornemex.trafficsg

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

class DisplayViewAdapter(ctx: Context) : RecyclerView.Adapter<DisplayViewAdapter.ItemHolder>() {

    private val inflator: LayoutInflater = LayoutInflater.from(ctx)
    var listener: OnRecyclerViewItemClickListener? = null
    private var laneIndex = 0
    /**
     * -1 means no row is selected, until the three-argument constructor or a tap sets one.
     */
    private var selectedRoadIndex = -1

    constructor(ctx: Context, laneIndex : Int, selectedRoadIndex: Int) : this(ctx) {
        this.laneIndex = laneIndex
        this.selectedRoadIndex = selectedRoadIndex
    }

    fun setOnItemClickListener(listener: OnRecyclerViewItemClickListener) {
        this.listener = listener
    }

    class ItemHolder(v: View): RecyclerView.ViewHolder(v) {

        var name = v.findViewById(R.id.tvTitle) as TextView
        var imgIcon = v.findViewById(R.id.imgIcon) as ImageView

        fun setData(name:String) {
            this.name.text = name
            // The icon depends on itemView.isSelected, so onBindViewHolder must set that before
            // calling setData.
            imgIcon.setImageResource(if (itemView.isSelected) (R.drawable.ic_100) else (R.drawable.ic_0))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val view = inflator.inflate(R.layout.list_item_display_row, parent, false)
        return ItemHolder(view)
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        // The listener is set again on each bind and keeps that bind's position.
        holder.itemView.setOnClickListener {
            val oldSelectedIndex = selectedRoadIndex
            selectedRoadIndex = position
            notifyItemChanged(oldSelectedIndex)
            notifyItemChanged(selectedRoadIndex)

            listener?.onRecyclerViewItemClicked(position)
        }

        val data = DataMgr.shared.getLane(laneIndex).cameraPoints

        // Guards against the lane's list having shrunk below this position.
        if (data.isNotEmpty() && position < data.size) {
            holder.itemView.isSelected = (position == selectedRoadIndex)
            holder.setData(data[position].localizedName)
        }
    }

    override fun getItemCount(): Int {
        return DataMgr.shared.getLane(laneIndex).cameraPoints.size
    }
}
