/*
 * Kinds of list row: MySpanLookup stretches every kind except Lanes across the grid's full width.
 */
package com.dornemex.trafficsg

enum class UIType {
    Lanes,
    Divider,
    Favorite
}
