package adsapi

/** The ads facade as seen from outside the activity's ads module. */
interface AdsApi
