/*
 * An object implementing Function1, so one shared instance serves wherever an (Any?) -> Any?
 * lambda is expected.
 */
package com.melreren.lasercraftpro.ui.screens

/**
 * Default content type factory: yields no content type for any item.
 */
object DefaultItemContentTypeLambda : Function1<Any?, Any?> {
  /**
   * Ignores its argument and returns null for every input, including null.
   */
  override fun invoke(item: Any?): Any? {
    return null
  }
}
