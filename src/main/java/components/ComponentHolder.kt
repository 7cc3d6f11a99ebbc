package components

/** A Hilt screen that holds its own component. */
typealias ComponentHolder = dagger.hilt.internal.GeneratedComponentManager<Any>
