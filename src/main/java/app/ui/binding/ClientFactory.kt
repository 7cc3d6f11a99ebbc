package app.ui.binding

/** The factory the fragment component is built with; it carries no state. */
class ClientFactory
