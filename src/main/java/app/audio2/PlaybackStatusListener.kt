package app.audio2

interface PlaybackStatusListener {

  /**
   * Receives the one-based number of the sample to play.
   */
  fun onStatusChanged(number: Int)
}
