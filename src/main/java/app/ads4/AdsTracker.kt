package app.ads4

import adsapi.AdsApi

/** AdsApi over the activity's ads facade. */
class AdsTracker(private val adFacade: ApiService) : AdsApi
