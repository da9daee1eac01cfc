package com.galbedex.userlib.data.bean

import com.galbedex.fpvlibrary.bean.BaseBean

/**
 * One page of the user's cloud routes: page number from 1 and rows a page.
 */
class RequestAirRouteList : BaseBean() {
    /**
     * Pages count from 1, which is the default.
     */
    var page: Int = 1
    /**
     * Stays 0 until the caller sets the page size.
     */
    var rows: Int = 0
}
