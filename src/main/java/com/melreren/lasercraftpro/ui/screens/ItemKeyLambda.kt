package com.melreren.lasercraftpro.ui.screens

/**
 * Maps a list index to the key of the item at that position.
 */
class ItemKeyLambda(
    private val keyFunction: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
  /**
   * items[index] throws IndexOutOfBoundsException unless index is in 0 until items.size.
   */
  override fun invoke(index: Int): Any? {
    return keyFunction.invoke(items[index])
  }
}
