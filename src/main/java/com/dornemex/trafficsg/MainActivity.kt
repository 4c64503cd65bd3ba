/*
 * Before the adapter is set, onCreate reads favourites from disk and fills localized names, so the
 * first layout already counts and names every row. It then asks the LTA server in the background
 * for camera image links, which go only into DataMgr.shared. Last, it connects the AppNetwork SDK
 * with the free or pro state and lets it show its startup screen. Every row is read from
 * DataMgr.shared by adapter position. A tap opens DisplayActivity for a result, and a long press
 * deletes a favourite and writes the rest back to disk.
 */
package com.dornemex.trafficsg

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView

import com.dornemex.core.AppNetwork
import com.dornemex.core.ConnectParams
import com.dornemex.core.PurchaseState
import com.dornemex.core.XSDKRequestCode

import kotlinx.android.synthetic.main.activity_main.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The start screen: lanes in a grid, a divider, then the favourites.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        DataMgr.shared.loadFavoriteFromFile(this)
        DataMgr.shared.localizeAllNames(this)

        // Lane rows share the grid's columns, while the divider and favourite rows span the full
        // width.
        listViewLanes.layoutManager = CustomLayoutMgr(this)
        listViewLanes.adapter = LaneAdapter()

        // The answer only updates camera links in DataMgr, and these rows show names only, so no
        // list refresh follows it.
        fetchDataFromServer()

        // This state goes into the connect request as purchased_state, for example "pro".
        val purchaseState = if (Configure.IS_PRO) PurchaseState.pro else PurchaseState.free
        val appNetwork = AppNetwork.getInstance(this)
        appNetwork.connect(ConnectParams(Constants.APPNETWORK_APP_ID, Constants.APPNETWORK_SECRET_KEY,
                Configure.USE_LIVE_AB_SERVER, purchaseState))
        // The SDK may start its wall or brag screen for a result with AW_CODE or BRAG_CODE, and
        // onActivityResult ignores both.
        appNetwork.showStartupUI(this, true)
    }

    private fun fetchDataFromServer() {
        Api().getFromLtaServer().enqueue(object : Callback<LtaResponse> {
            override fun onResponse(call: Call<LtaResponse>, response: Response<LtaResponse>) {
                // Retrofit gives a null body for an error status, so such an answer leaves the
                // existing DataMgr data untouched.
                response.body()?.let { DataMgr.shared.mapDataFromLtaServer(it) }
            }

            // A failure is dropped, and the camera screen works with whatever links DataMgr
            // already holds.
            override fun onFailure(call: Call<LtaResponse>, t: Throwable) {
            }
        })
    }

    /**
     * Both values are indexes into DataMgr's lanes and that lane's camera points, and road 0 is
     * the lane's first camera.
     */
    private fun openDisplay(laneIndex: Int, roadIndex: Int) {
        val intent = Intent(this, DisplayActivity::class.java)
        intent.putExtra(Constants.LANE_INDEX, laneIndex)
        intent.putExtra(Constants.ROAD_INDEX, roadIndex)
        startActivityForResult(intent, DISPLAY_CODE)
    }

    /**
     * Only a RESULT_OK from the camera screen rebinds the list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // a favourite may have been added on the camera screen
            DISPLAY_CODE -> if (resultCode == Activity.RESULT_OK) listViewLanes.adapter?.notifyDataSetChanged()
            // the SDK's app wall and brag change nothing on this screen
            XSDKRequestCode.AW_CODE, XSDKRequestCode.BRAG_CODE -> {
            }
        }
    }

    /**
     * The adapter keeps no copy of the data, so any change to DataMgr.shared must be followed by
     * notifyDataSetChanged.
     */
    inner class LaneAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = DataMgr.shared.getTotalUIItems()

        /**
         * The view type is the UIType ordinal, and onCreateViewHolder compares against the same
         * ordinal, so both sides stay in step.
         */
        override fun getItemViewType(position: Int): Int = DataMgr.shared.getUIType(position).ordinal

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layout = if (viewType == UIType.Divider.ordinal) R.layout.list_item_divider else R.layout.list_item_main
            // Every root view is cast to TextView in onBindViewHolder, divider rows included, so
            // both layouts must have a TextView root.
            return object : RecyclerView.ViewHolder(parent.inflate(layout)) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = holder.itemView as TextView
            when (DataMgr.shared.getUIType(position)) {
                UIType.Lanes -> {
                    row.text = DataMgr.shared.getLane(position).localizedName
                    // The position doubles as the lane index because lane rows come first,
                    // starting at 0.
                    row.setOnClickListener { openDisplay(position, 0) }
                }
                UIType.Favorite -> {
                    // When DataMgr finds no favourite for this position, binding ends without
                    // touching the row.
                    val favorite = DataMgr.shared.getFavoritesFromUIIndex(position) ?: return
                    row.text = favorite.localizedName
                    row.setOnClickListener {
                        // The road index is looked up from the favourite at tap time rather than
                        // stored in the row.
                        openDisplay(favorite.laneIndex, DataMgr.shared.getRoadIndexForFavorite(favorite))
                    }
                    // Every listener captures its position, so the full notifyDataSetChanged
                    // rebinds later rows with their shifted positions. Returning true consumes the
                    // press so no click follows.
                    row.setOnLongClickListener {
                        DataMgr.shared.removeFavoriteAtUIIndex(position)
                        DataMgr.shared.saveFavoriteToDisk(this@MainActivity)
                        notifyDataSetChanged()
                        true
                    }
                }
                UIType.Divider -> {
                }
            }
        }
    }

    companion object {
        /**
         * This code must differ from the SDK's AW_CODE and BRAG_CODE, or the first matching when
         * branch would swallow the other result.
         */
        private const val DISPLAY_CODE = 1
    }
}
