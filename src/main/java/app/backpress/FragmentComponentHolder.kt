package app.backpress

/** Marks the component a Hilt-style fragment gets from generatedComponent(). */
interface FragmentComponentHolder
