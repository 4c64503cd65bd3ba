/*
 * Request codes that calling activities match in their results: BRAG_CODE for the brag screen and
 * AW_CODE for the app wall.
 */
package com.dornemex.core

open class XSDKRequestCode {
    companion object {
        @JvmStatic
        public val BRAG_CODE = 10000
        @JvmStatic
        public val AW_CODE = 10001
    }
}
