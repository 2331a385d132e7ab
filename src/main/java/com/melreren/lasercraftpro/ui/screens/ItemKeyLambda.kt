package com.melreren.lasercraftpro.ui.screens

/**
 * Maps a list index to the key of the item at that position.
 */
class ItemKeyLambda(
    private val keyFunction: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
  /**
   * items[p1] throws IndexOutOfBoundsException unless p1 is in 0 until items.size.
   */
  override fun invoke(p1: Int): Any? {
    return keyFunction.invoke(items[p1])
  }
}
