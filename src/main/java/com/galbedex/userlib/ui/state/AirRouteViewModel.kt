package com.galbedex.userlib.ui.state

import com.galbedex.userlib.base.BaseBindViewModel

/** The route hub's view model: the hub only holds the local and cloud tabs, each with its own model. */
class AirRouteViewModel : BaseBindViewModel()
