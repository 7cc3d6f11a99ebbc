package brush

/** Listener of the paste-on-image editor's changes; [kind] names the screen that set it. */
class BrushListener(val kind: Int)
