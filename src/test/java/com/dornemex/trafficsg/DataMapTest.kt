/*
 * Unit tests of DataMap's fixed lane table: fifteen lanes in order with their types, camera counts
 * and first camera names. The Malaysian lanes get sequential camera names and ids, and their image
 * links are built from the msia.url property.
 */
package com.dornemex.trafficsg

import org.junit.Assert.assertEquals
import org.junit.Test

class DataMapTest {

    @Test
    fun setupLanesGivesFifteenLanesInOrderWithTheirCameraPoints() {
        val lanes = mutableListOf<Lane>()
        DataMap.setupLanes(lanes)

        assertEquals(listOf("AYE", "BKE", "CTE", "ECP", "KJE", "KPE", "MCE", "PIE", "SLE", "TPE",
            "Sentosa_Gateway", "Woodlands_CheckPoint", "Tuas_CheckPoint", "EDL", "LINK2"), lanes.map { it.name })
        assertEquals(List(10) { "expressway" } + List(3) { "causeway" } + List(2) { "causewayjb" },
            lanes.map { it.type })
        assertEquals(listOf(12, 6, 8, 8, 4, 6, 5, 18, 6, 7, 2, 2, 2, 14, 8), lanes.map { it.cameraPoints.size })
        assertEquals(listOf("r4701", "r2703", "r7791", "r4798", "r2701", "r4703"),
            listOf(0, 1, 9, 10, 11, 12).map { lanes[it].cameraPoints[0].name })
        // LTA lanes start with empty image links until server data is mapped in.
        assertEquals("4716", lanes[0].cameraPoints.last().camera.cameraId)
        assertEquals("", lanes[0].cameraPoints[0].camera.imageLink)
    }

    @Test
    fun malaysianCamerasGetAutoIdsAndLinksBuiltFromTheBaseUrlSetting() {
        val base = "http://127.0.0.1:9/msia/"
        // The property is set just for this call and cleared afterwards, so the links use this
        // base and later tests never see it.
        System.setProperty("msia.url", base)
        val lanes = mutableListOf<Lane>()
        DataMap.addMalaysiaData(lanes)
        System.clearProperty("msia.url")

        val edl = lanes[0].cameraPoints
        val link2 = lanes[1].cameraPoints
        assertEquals(listOf("EDL", "LINK2"), lanes.map { it.name })
        // Numbering starts at 10000 for the first Malaysian lane and at 20000 for the second.
        assertEquals((10000..10013).map { "r$it" }, edl.map { it.name })
        assertEquals((20000..20007).map { "$it" }, link2.map { it.camera.cameraId })
        assertEquals(base + "EDL/EDL_CAM_116_CIQ_TNL_KM0.0_NB.web.jpg", edl[0].camera.imageLink)
        assertEquals(base + "LINK2/LNK_CAM_S5_SECOND_LINK_1_KM35.1_NB.web.jpg", link2[7].camera.imageLink)
    }
}
