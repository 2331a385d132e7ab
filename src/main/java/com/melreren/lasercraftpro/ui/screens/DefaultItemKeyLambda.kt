package com.melreren.lasercraftpro.ui.screens

/**
 * Default content type factory: yields no content type for any item.
 */
object DefaultItemKeyLambda : Function1<Any?, Any?> {
  /**
   * Ignores its argument and returns null for every input, including null.
   */
  override fun invoke(p1: Any?): Any? {
    return null
  }
}
