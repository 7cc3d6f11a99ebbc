package common

/** How TabMediator titles the create screen's tabs; [variant] names the screen's title set. */
open class TabTitleStrategy(val variant: Int)
