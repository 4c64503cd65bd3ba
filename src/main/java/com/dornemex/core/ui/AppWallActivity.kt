/*
 * Shows the app wall as a vertical, divided RecyclerView list whose rows come from AppWallAdapter,
 * under a custom action bar with a close menu item. On screens with a diagonal of 6.5 inches or
 * more, calLayout resizes and shifts the window, once in onCreate and again on each configuration
 * change. Portrait and landscape get different widths. Closing through the menu finishes the
 * activity with RESULT_CANCELED and hands back the launching intent.
 */
package com.dornemex.core.ui

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.support.v7.app.ActionBar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics
import android.view.Menu
import android.view.MenuItem

import com.dornemex.R

class AppWallActivity : AppCompatActivity() {

    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: RecyclerView.Adapter<AppWallAdapter.ViewHolder>? = null
    private var mLayoutManager: RecyclerView.LayoutManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_wall)

        // Only the custom view is shown, so the default title and home affordance are hidden; both
        // calls throw if the theme gives no action bar.
        this.supportActionBar!!.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
        this.supportActionBar!!.setCustomView(R.layout.aw_action_bar)

        // The window is sized before the list is built, so the first layout already uses the
        // tablet dimensions.
        calLayout()

        mRecyclerView = findViewById(R.id.my_recycler_view) as RecyclerView

        mRecyclerView?.setHasFixedSize(true)

        // use a linear layout manager
        mLayoutManager = LinearLayoutManager(applicationContext)
        mRecyclerView?.setLayoutManager(mLayoutManager)


        // The divider follows the layout manager's orientation, which is vertical for this
        // LinearLayoutManager.
        mRecyclerView?.addItemDecoration(
                DividerItemDecoration(getApplicationContext(),(mLayoutManager as LinearLayoutManager).orientation))

        // specify an adapter
        mAdapter = AppWallAdapter(this)
        mRecyclerView?.setAdapter(mAdapter)

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.aw_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here.
        val id = item.itemId

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_close) {
            // The caller receives a cancel result together with the intent that started this
            // activity.
            setResult(Activity.RESULT_CANCELED, intent);
            finish();
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Recomputes the window size so the layout matches the display's new width and height.
        calLayout()
    }

    fun calLayout() {

        // Phones keep the theme's default window; only large screens are resized.
        if (checkTablet()) {
            // Calculate window height & width
            val displayMetrics: DisplayMetrics = DisplayMetrics()
            this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics)
            // Height (to account for portrait/landscape)
            val window_height: Int = displayMetrics.heightPixels
            val window_width: Int = displayMetrics.widthPixels

            // SET LAYOUTS
            if (isPortrait()) {
                val window = this.window
                val wlp = window.attributes
                wlp.x = 0
                wlp.height = window_height
                wlp.width = window_width
                // Both branches push the window down by a tenth of the display height: 2560 tall
                // gives y = 256.
                wlp.y = window_height/10
                window.attributes = wlp
            } else {
                val window = this.window
                val wlp = window.attributes
                wlp.x = 0
                wlp.height = window_height
                // Landscape uses 80% of the width, so a 2560-pixel-wide display gives a 2048-pixel
                // window.
                wlp.width = (window_width * 0.8).toInt()
                wlp.y = window_height/10
                window.attributes = wlp
            }
        }
    }

    private fun checkTablet() : Boolean {
        val displayMetrics: DisplayMetrics = DisplayMetrics()
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Pixels divided by dots per inch give physical inches: 1200 by 1920 pixels at 320 dpi is
        // 3.75 by 6 inches, a diagonal of about 7.07, so it counts as a tablet.
        val yInches:Float= displayMetrics.heightPixels/displayMetrics.ydpi;
        val xInches:Float= displayMetrics.widthPixels/displayMetrics.xdpi;
        val diagonalInches:Double= Math.sqrt((xInches*xInches + yInches*yInches).toDouble())
        if (diagonalInches>=6.5){
            //6.5inch device or bigger
            return true;
        }else{
            //smaller device
            return false;
        }
    }

    private fun isPortrait() : Boolean{
        val orientation = resources.configuration.orientation
        // Any orientation other than landscape, including undefined, is handled as portrait.
        return orientation != Configuration.ORIENTATION_LANDSCAPE
    }
}
