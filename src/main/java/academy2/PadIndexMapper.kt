package academy2

internal object PadIndexMapper : (Int) -> Int {

  /**
   * Index 14 gives pad 2; a negative input stays negative, so -1 gives -1.
   */
  override fun invoke(it: Int): Int {
    // Six pads per group.
    return it % 6
  }
}
