/*
 * Holds static Singapore and Malaysia road and camera tables and turns them into Lane objects.
 * setupLanes appends expressways, then causeways, then Malaysian lanes to the caller's list. Each
 * lane is filled with camera points looked up by its position, so the order of the name lists
 * decides which camera ids a lane gets.
 */
package com.dornemex.trafficsg

/**
 * road and camera data used to build the lanes
 */
object DataMap {

    /**
     * Position in this list is the key into map: AYE is 0 and TPE is 9.
     */
    val allExpressway = listOf("AYE","BKE", "CTE", "ECP", "KJE","KPE","MCE","PIE","SLE","TPE" )
    /**
     * These continue the numbering at 10, so Sentosa_Gateway gets 4798 and 4799, and
     * Tuas_CheckPoint gets 4703 and 4713.
     */
    val allCauseway = listOf("Sentosa_Gateway","Woodlands_CheckPoint","Tuas_CheckPoint")

    /* lane index to camera ids */
    val map = mapOf(
            Pair(0, //AYE
                    listOf(4701, 4702, 4704, 4705, 4706, 4707, 4708, 4709, 4710, 4712, 4714, 4716)),

            Pair(1, //BKE
                    listOf(2703, 2704, 2705, 2706, 2707, 2708)),

            Pair(2, //CTE
                    listOf(1701, 1702, 1703, 1704, 1705, 1706, 1707, 1709)),

            Pair(3, //ECP
                    listOf(3702, 3704, 3705, 3793, 3795, 3796, 3797, 3798)),

            Pair(4, //KJE
                    listOf(8701, 8702, 8704, 8706)),

            Pair(5, //KPE
                    listOf(1001, 1002, 1003, 1004, 1005, 1006)),

            Pair(6, //MCE
                    listOf(1501, 1502, 1503, 1504, 1505)),

            Pair(7, //PIE
                    listOf(5794, 5795, 5797, 5798, 5799, 6701, 6703, 6704, 6705, 6706, 6708, 6710, 6711, 6712, 6713, 6714, 6715, 6716)),

            Pair(8, //SLE
                    listOf(9701, 9702, 9703, 9704, 9705, 9706)),
            Pair(9,
                    listOf(7791, 7793, 7794, 7795, 7796, 7797, 7798)),
            Pair(10,
                    listOf(4798, 4799)),
            Pair(11,
                    listOf(2701, 2702)),
            Pair(12,
                    listOf(4703, 4713))
    )

    /**
     * Position here picks the malaysiaCam entry, so EDL uses key 0 and LINK2 key 1.
     */
    val malaysiaCauseway = listOf("EDL", "LINK2")

    /* first is id then file */
    val malaysiaCam = mapOf(
            Pair(0,
                    listOf(
                            "EDL_CAM_116_CIQ_TNL_KM0.0_NB", "EDL_CAM_115_CIQ_TNL_KM-0.04_NB", "EDL_CAM_114_CIQ_TNL_KM-0.04_SB",
                            "EDL_CAM_113_CIQ_TNL_KM0.0_SB", "EDL_CAM_112_Pandan_Int_KM7.9_SB", "EDL_CAM_111_Pandan_Int_KM7.3_NB",
                            "EDL_CAM_110_RSA_KM6.7_SB", "EDL_CAM_109_RSA_KM6.6_SB", "EDL_CAM_108_Bakar_Batu_KM6.4_NB",
                            "EDL_CAM_107_Bakar_Batu_KM4.9_SB", "EDL_CAM_106_Stulang_KM3.6_SB", "EDL_CAM_103_Stulang_KM1.7_NB",
                            "EDL_CAM_102_CIQ_KM0.3_NB", "EDL_CAM_101_CIQ_KM0.1_SB")

            ),
            Pair(1,
                    listOf(
                            "LNK_CAM_S5_SECOND_LINK_9_KM0.5_NB", "LNK_CAM_S5_SECOND_LINK_10_KM-1.3_NB",
                            "LNK_CAM_S5_SECOND_LINK_7_KM4.7_SB", "LNK_CAM_S5_SECOND_LINK_6_KM10.3_NB",
                            "LNK_CAM_S5_SECOND_LINK_5_KM15.4_J_NB", "LNK_CAM_S5_SECOND_LINK_3_KM29_NB",
                            "LNK_CAM_S5_SECOND_LINK_2_KM33.3_SB", "LNK_CAM_S5_SECOND_LINK_1_KM35.1_NB")
            )
    )


    // insert empty camera points
    fun setupLanes(lanes : MutableList<Lane>){

        // One counter spans both loops, so causeway keys start right after the last expressway;
        // adding an expressway name would shift every causeway onto another camera list.
        var loop = 0

        for (name in allExpressway) {

            val lane = Expressway(name)

            lanes.add(lane)

            val list: List<Int>? = map[loop]

            // A missing key leaves the lane in the list with no camera points.
            if (list != null)
                for (i in list) {
                    lane.addEmptyCameraPoint(i)
                }

            loop++
        }

        for (name in allCauseway) {

            val lane = Causeway(name)

            lanes.add(lane)

            val list: List<Int>? = map[loop]

            if (list != null)
                for (i in list) {
                    lane.addEmptyCameraPoint(i)
                }

            loop++
        }

        // Malaysian lanes come last, after the 13 Singapore lanes.
        addMalaysiaData(lanes)


    }

    fun addMalaysiaData(lanes: MutableList<Lane>) {
        var startId =1

        for (name in malaysiaCauseway) {

            val lane = JBCauseway(name)
            lanes.add(lane)

            // Each causeway gets its own block of ids: EDL numbers 10000 to 10013, LINK2 20000 to
            // 20007.
            var camAutoId = (startId++)*10000


            // startId was already incremented above, so minus two gives the zero-based key: 0 for
            // EDL, 1 for LINK2.
            val camList = malaysiaCam[startId-2]

            if (camList != null)
                for (i in camList) {


                    // The URL is the base, the causeway name, a slash, the file name and .web.jpg;
                    // the msia.url system property replaces the base.
                    lane.addMsiaCameraPt(System.getProperty("msia.url", Constants.MSIA_BASE_URL) + name+"/"+i + ".web.jpg", camAutoId++)
                }
        }
    }
}
