/*
 * Registered on a pager's adapter, it answers every kind of change, even one moved or edited item,
 * with the same populateTabs call rather than updating single tabs.
 */
package app.tabs

import androidx.recyclerview.widget.RecyclerView

/** Rebuilds [mediator]'s tabs whenever the pager's adapter changes after attach. */
class AdapterChangeObserver(private val mediator: TabMediator, private val kind: Int) : RecyclerView.AdapterDataObserver() {
    override fun onChanged() = mediator.populateTabs()

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = mediator.populateTabs()

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = mediator.populateTabs()

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = mediator.populateTabs()

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = mediator.populateTabs()
}
