package app.billing.api

/** A purchase flow needs an activity to start from, and none was available. */
class MissingActivityException : Exception("No activity to start the purchase flow from")
