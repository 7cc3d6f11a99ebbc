package app.ui.binding

/** Handed to each activity component as it is built. */
class ComponentFactory
