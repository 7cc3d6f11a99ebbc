package components

/** Created by CameraFragment.onViewCreated; it carries no state of its own. */
class FragmentComponentHolder
