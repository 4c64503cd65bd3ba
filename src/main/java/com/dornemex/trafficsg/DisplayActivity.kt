/*
 * Shows the live image of one traffic camera, with the list of that lane's camera points below it.
 * The lane and camera indexes come from the launching intent, are shared with the list adapter,
 * and are used to look up data in DataMgr.shared on every redraw. Tapping a row changes the camera
 * and redraws the image; the toolbar lets the user refetch data, save a favorite, or share the
 * image. A banner ad loads at start, and an interstitial ad is reloaded after each close and
 * sometimes shown on row taps. onCreate must call setup before displayImage, because the image
 * lookup reads the indexes that setup sets.
 */
package com.dornemex.trafficsg

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.widget.Toast

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.activity_display.*

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Random

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@RuntimePermissions
class DisplayActivity : AppCompatActivity(), OnRecyclerViewItemClickListener {
    /**
     * Set only in setupAdMob; tryShowAds reads it, so setupAdMob must run before any row can be
     * tapped.
     */
    private lateinit var interstitialAd: InterstitialAd
    private lateinit var adapter: DisplayViewAdapter
    /**
     * Picks the lane from DataMgr for the title, the image and favorites; it does not change after
     * setup.
     */
    private var laneIndex :Int = 0
    /**
     * Position in the lane's cameraPoints; it starts from the intent and changes on each row tap.
     */
    private var roadIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_display)

        setup()
        setupAdMob()
        displayImage()

    }

    private fun setup() {

        // A missing extra gives 0, the first lane and the first camera.
        laneIndex = intent.getIntExtra(Constants.LANE_INDEX, 0)
        roadIndex = intent.getIntExtra(Constants.ROAD_INDEX, 0)


        // The adapter gets the same indexes, so the row it highlights matches the camera shown.
        adapter = DisplayViewAdapter(this, laneIndex, roadIndex)
        adapter.setOnItemClickListener(this)
        listViewRoad.adapter = adapter
        listViewRoad.layoutManager = LinearLayoutManager(this)
        listViewRoad.itemAnimator = DefaultItemAnimator()

        val lane = DataMgr.shared.getLane(laneIndex)
        toolBarTitle.text =  lane.name

        toolbar.setNavigationIcon(R.drawable.ic_back)
        toolbar.inflateMenu(R.menu.menu_display_view)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        // The lambda returns true for every item, including unknown ids, which marks the click as
        // handled.
        toolbar.setOnMenuItemClickListener { item ->

            when (item.itemId) {
                R.id.action_refresh -> onRefresh()
                R.id.action_fav -> onSaveFavorite()
                R.id.action_share -> onShareWithPermissionCheck()
                else -> {
                }
            }

            true
        }
    }

    private fun setupAdMob() {
        // The ads SDK is initialised with the app id before any ad request is loaded.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000")

        // Prepare the Load Ad Request.
        val adRequest = AdRequest.Builder()
            .build()

        adView.loadAd(adRequest)

        interstitialAd = InterstitialAd(this)
        interstitialAd.adUnitId = Constants.ADMOB_INTERSTITIAL_ID()

        interstitialAd.loadAd(AdRequest.Builder().build())
        // onAdClosed loads a new ad, so a later tryShowAds call can find one ready again.
        interstitialAd.adListener = object : AdListener() {      // Prepare for the next interstitial ad.
            override fun onAdClosed() {
                // Prepare the Load Ad Request.
                val adRequest1 = AdRequest.Builder()
                    .build()

                interstitialAd.loadAd(adRequest1)
            }

            // Left empty, so a failed load is not retried here and tryShowAds just finds isLoaded
            // false.
            override fun onAdFailedToLoad(i: Int) {

            }

            override fun onAdLoaded() {

            }
        }
    }

    /**
     * pcnt is a percent chance. nextInt(100) gives 0 to 99, so pcnt 20 shows the ad for 20 of the
     * 100 values, 0 never shows it, and 100 shows it whenever an ad is loaded.
     */
    private fun tryShowAds(pcnt: Int) {

        if (interstitialAd.isLoaded && Random().nextInt(100) < pcnt) {
            interstitialAd.show()
        }
    }

    private fun displayImage() {

        // 12-hour time with an AM/PM marker in the US locale, for example 14:05 becomes "02:05
        // PM". The label pads it with a space on each side.
        val formatter = SimpleDateFormat("hh:mm a", Locale.US)
        val timeStr = formatter.format(DataMgr.shared.lastRefreshTime)
        tvTime.text = " $timeStr "

        val p = DataMgr.shared.getLane(laneIndex).cameraPoints
        // In an empty lane the time label is still updated but the image is left as it was.
        if (p.size <= 0) return;

        val imageLink = p[roadIndex].camera.imageLink
        // An empty link loads nothing, so the previous image stays.
        if (imageLink == "")  return


        // Picasso loads in the background, showing the loading icon first and the offline icon if
        // the load fails. An exception thrown while starting the request is swallowed.
        try {
            Picasso.with(this)
                .load(imageLink)
                .placeholder(R.mipmap.ic_loading)
                .error(R.mipmap.ic_offline)
                .into(imageViewRoad)
        }
        catch (ignore: Exception) {
        }
    }

    override fun onBackPressed() {
        // Every back press reports RESULT_OK to the caller, including the toolbar's back arrow.
        setResult(Activity.RESULT_OK);
        super.onBackPressed()
    }

    // Asks for the storage permission that onShare needs when it isn't granted yet, and shares
    // once it is, as PermissionsDispatcher's generated check does.
    private fun onShareWithPermissionCheck() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) onShare()
        else ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 0)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults array, for example from a cancelled request, counts as not
        // granted. The request code is not checked.
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) onShare()
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private fun onShare() {
        // The share takes whatever the view shows at that moment.
        val bitmap = (imageViewRoad.drawable as BitmapDrawable).bitmap
        try {
            val file = saveBitmapFile(bitmap)

            // A null file means the save failed and was already logged, so nothing is shared.
            if (file != null) {
                val share = Intent()
                share.setAction(Intent.ACTION_SEND)
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
                share.setType("image/*")
                startActivity(Intent.createChooser(share, getString(R.string.share_image)))
            }
        } catch (e: IOException) {
            e.printStackTrace()

        }

    }

    /**
     * Writes the bitmap as JPEG at quality 90 to share.jpg in the external storage root, replacing
     * it each time. It then adds a MediaStore row for the file. Any exception is logged and gives
     * null.
     */
    private fun saveBitmapFile(bmp: Bitmap): File? {
        try {
            val root = Environment.getExternalStorageDirectory().absolutePath
            val file = File(root + File.separator + "share.jpg")
            // FileOutputStream truncates an existing file, so a previous share's bytes do not
            // remain.
            if (!file.exists()) file.createNewFile()

            val fos = FileOutputStream(file)
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos)
            fos.flush()
            fos.close()

            val imgContent = getImageContent(file)
            // Each share inserts a new row, and the returned Uri is not used.
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imgContent)

            return file
        } catch (e: Exception) {

            e.printStackTrace()
        }

        return null
    }

    /**
     * DATE_ADDED is in seconds, from milliseconds divided by 1000. SIZE is the length at call
     * time, so the file must be fully written and closed first, as saveBitmapFile does. The bucket
     * id is the hash of the lower-cased full path.
     */
    fun getImageContent(parent: File): ContentValues {
        val image = ContentValues()
        image.put(MediaStore.Images.ImageColumns.TITLE, "TrafficSg")
        image.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "Share")
        image.put(MediaStore.Images.ImageColumns.DESCRIPTION, "Traffic Camera Image")
        image.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
        image.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpg")
        image.put(MediaStore.Images.ImageColumns.ORIENTATION, 0)
        image.put(MediaStore.Images.ImageColumns.BUCKET_ID, parent.toString().toLowerCase().hashCode())
        image.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, parent.name.toLowerCase())
        image.put(MediaStore.Images.ImageColumns.SIZE, parent.length())
        image.put(MediaStore.Images.ImageColumns.DATA, parent.absolutePath)

        return image
    }

    private fun onSaveFavorite() {
        val lane = DataMgr.shared.getLane(laneIndex)

        // An index outside the lane's camera list does nothing and gives no message.
        if (roadIndex < 0 || lane.cameraPoints.size <= roadIndex) {
            return
        }
        val cp = lane.cameraPoints[roadIndex]
        val roadName = lane.localizedName + " - " + cp.localizedName
        // A false result means the entry already exists, and only a true result is written to
        // disk.
        val success = DataMgr.shared.addToFavoriteNoDup(this, roadName, cp, laneIndex)


        if (success) {
            DataMgr.shared.saveFavoriteToDisk(this)
            Toast.makeText(this, getString(R.string.added) + " " + roadName, Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, getString(R.string.existing_fav), Toast.LENGTH_SHORT).show()
        }



    }

    private fun onRefresh() {
        // A request that fails shows the current link's image again; an answer without a body
        // leaves the loading icon.
        imageViewRoad.setImageResource(R.mipmap.ic_loading)
        fetchDataFromServer()
    }

    override fun onRecyclerViewItemClicked(position: Int) {
        // roadIndex is set before displayImage so that the tapped camera loads; the adapter has
        // already moved its own highlight.
        roadIndex = position;

        displayImage()

        tryShowAds(20)
    }

    /**
     * Creates a new Api on each call. Retrofit's enqueue runs the request in the background and
     * calls back on the Android main thread, so the callbacks can update views.
     */
    fun fetchDataFromServer() {

        val apiService = Api()

        apiService.getFromLtaServer()
            .enqueue(object : Callback<LtaResponse> {
                override fun onResponse(call: Call<LtaResponse>, response: Response<LtaResponse>) {

                    val dataFromLtaServer = response.body()

                    dataFromLtaServer?.let{
                        // Gives the body to DataMgr, then redraws with the unchanged lane and
                        // camera indexes against whatever data DataMgr now holds.
                        DataMgr.shared.mapDataFromLtaServer(it)
                        displayImage()
                    }
                }

                override fun onFailure(call: Call<LtaResponse>, t: Throwable) {
                    displayImage()
                }
            })
    }

}
