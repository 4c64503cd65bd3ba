/*
 * Reports a clicked RecyclerView row to its handler by that row's position.
 */
package com.dornemex.trafficsg

interface OnRecyclerViewItemClickListener {
    fun onRecyclerViewItemClicked(position: Int)
}
