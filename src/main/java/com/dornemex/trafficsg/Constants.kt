/*
 * Holds ad unit ids, promo SDK keys, stored index keys, the save file name and the base URLs of
 * the two camera sources.
 */
package com.dornemex.trafficsg

object Constants {
    public const val ADMOB_APPID = "YOUR_ADMOB_APP_ID"

    private const val ADMOB_AD_BANNER_TEST_ID = "ca-app-pub-3940256099942544/6300978111"

    //user ID
    private const val ADMOB_AD_BANNER_ID = "YOUR_ADMOB_BANNER_ID"

    /**
     * Configure.USE_REAL_ADMOB is const, so this picks the same id every call.
     */
    fun ADMOB_BANNER_ID() : String{
        // With USE_REAL_ADMOB true, this returns ADMOB_AD_BANNER_ID rather than the test id.
        return  if(Configure.USE_REAL_ADMOB)  ADMOB_AD_BANNER_ID else  ADMOB_AD_BANNER_TEST_ID

    }
    private const val ADMOB_AD_INTERSTITIAL_TEST_ID = "ca-app-pub-3940256099942544/1033173712"

    //user Interstitial ID
    private const val  ADMOB_AD_INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_ID"

    fun ADMOB_INTERSTITIAL_ID() : String{
        // Same rule as the banner: with USE_REAL_ADMOB true, ADMOB_AD_INTERSTITIAL_ID is returned.
        return  if(Configure.USE_REAL_ADMOB)  ADMOB_AD_INTERSTITIAL_ID else  ADMOB_AD_INTERSTITIAL_TEST_ID

    }



    //user ids of the promo SDK's connect server
    const val APPNETWORK_APP_ID = "YOUR_APPNETWORK_APP_ID"
    const val APPNETWORK_SECRET_KEY = "YOUR_APPNETWORK_SECRET_KEY"

    const val ROAD_INDEX = "RoadIndex"
    const val LANE_INDEX = "LaneIndex"
    const val SAVE_FILE = "save.json"

    /**
     * Api uses this base unless the lta.url system property is set.
     */
    const val LTA_BASE_URL = "http://datamall2.mytransport.sg/"
    const val LTA_METHOD = "ltaodataservice/Traffic-Images"

    /**
     * DataMap.addMalaysiaData appends the causeway name, a slash, a camera file name and .web.jpg
     * to this, unless msia.url is set.
     */
    const val MSIA_BASE_URL = "http://vigroot.llm.gov.my/vigroot/cam_root/web/"
}
