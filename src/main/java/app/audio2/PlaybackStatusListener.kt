package app.audio2

interface PlaybackStatusListener {

  /**
   * Receives the playback status as a raw Int code.
   */
  fun onStatusChanged(status: Int)
}
