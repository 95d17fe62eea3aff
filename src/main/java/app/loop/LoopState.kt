/*
 * Pairs a loop number with its action, where active means PLAYING or NEXT.
 */
package app.loop

data class Loop(val number: Int, val playingState: LoopAction) {
    val isPlaying = playingState == LoopAction.PLAYING
    val isNext = playingState == LoopAction.NEXT
    val isActive = isPlaying || isNext
}
