package app.tabs

import ad.parser.AdLoader2
import ad.parser.CardsRenderer
import ad.parser.DefaultRenderer
import ad.parser.InterstitialCard
import ad.parser.PromoContentView
import ad.parser.PromoDecor
import ad.parser.PromoOverlay
import ad.parser.PromoRenderer
import ad.parser.PromoStyle
import ad.parser.Promotion
import ad.parser.RendererResources
import ad.parser.StackedRenderer
import android.content.Context
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cache.CacheBodySink
import cache.ResponseCache
import closing.IoUtils
import com.google.android.material.tabs.TabLayout
import common.TabTitleStrategy
import disk.CacheEditor
import java.io.IOException
import okio.Sink as CacheSink
import com.google.android.material.tabs.TabLayout.Tab
import tabs.TabSelectionListener

/**
 * Links a [TabLayout] and a [ViewPager2] and keeps the tabs in sync with the pager's adapter.
 * The same holder also creates promo renderers and aborts cache edits.
 */
class TabMediator {
  val tabLayout: Any?
  val viewPager: Any?
  var adapter: Any? = null
  var attached = false
  val tabConfig: Any?

  constructor(tabLayout: TabLayout?, viewPager: ViewPager2?, tabConfigurationStrategy: TabTitleStrategy?) {
    this.tabLayout = tabLayout
    this.viewPager = viewPager
    tabConfig = tabConfigurationStrategy
  }



  /**
   * Starts attached, so attach() on a renderer holder always fails its check; the adapter slot
   * holds resources built from the context.
   */
  constructor(style: PromoStyle?, loader: AdLoader2?, context: Context?) {
    attached = true
    tabLayout = style
    viewPager = loader
    tabConfig = context
    adapter = RendererResources(context)
  }



  /**
   * The cache edit's sink is opened before the body sink is built, so the body sink and abort both
   * write through this same editor.
   */
  constructor(cache: ResponseCache?, editor: CacheEditor) {
    adapter = cache
    this.tabLayout = editor
    viewPager = editor.newSink(1)
    tabConfig = CacheBodySink(cache, this, viewPager as CacheSink?)
  }



  /**
   * Cards win over a banner: with any card, only the first card's expanded form is rendered and
   * the banner is ignored.
   */
  fun createRenderer(
    promotion: Promotion,
    decor: PromoDecor?,
    bitmapAnalyzer: PromoContentView?,
    layout: FrameLayout?,
    bitmapOverlay: PromoOverlay?
  ): PromoRenderer {
    return if (promotion.cards.isNotEmpty())
      (promotion.cards[0] as InterstitialCard).expanded.let {
        CardsRenderer(it, decor, bitmapAnalyzer,  bitmapOverlay, layout, adapter as RendererResources?, tabConfig as Context?)
      }
    else
      if (promotion.banner != null) StackedRenderer(
        decor,
        bitmapAnalyzer,
        bitmapOverlay,
        layout,
        adapter as RendererResources?, tabConfig as Context?
      ).also {
        // Views are stacked in add order, so the background goes first and the content view passed
        // in ends on top.
        it.addView(it.backgroundView)
        it.addView(it.titleView)
        it.addView(it.imageView)
        it.addView(it.actionView)
        it.addView(bitmapAnalyzer)
      }
      else
        DefaultRenderer(
          decor,
          bitmapAnalyzer,
          bitmapOverlay,
          layout,
          adapter as RendererResources?, tabConfig as Context?
        )
  }



  /**
   * Link the TabLayout and the ViewPager together.
   */
  fun attach() {
    // A second attach would register a second page callback, tab listener and adapter observer.
    check(!attached) { "TabLayoutMediator is already attached" }
    val pager = viewPager as ViewPager2
    adapter = pager.adapter
    checkNotNull(adapter) {
      "TabLayoutMediator attached before ViewPager2 has an "
        .plus("adapter")
    }
    attached = true
    val tabs = tabLayout as TabLayout

    // Add our custom OnPageChangeCallback to the ViewPager
    pager.registerOnPageChangeCallback(TabPageChangeCallback(tabs))

    // Now we'll add a tab selected listener to update ViewPager
    tabs.addOnTabSelectedListener(TabSelectionListener(pager, 1))

    // Keeps the tabs rebuilt whenever the adapter's data changes after attach.
    val pagerAdapterObserver = AdapterChangeObserver(this, 0)
    (adapter as RecyclerView.Adapter<*>).registerAdapterDataObserver(pagerAdapterObserver)

    populateTabs()

    // Now scroll the TabLayout to the ViewPager's current item
    tabs.setScrollPosition(pager.currentItem, 0f, true, true)
  }

  fun detach() {
    // The flag is checked and set under the cache's lock, so only the first of several racing
    // calls closes the sink and aborts.
    synchronized(adapter as ResponseCache) {
      if (attached) return
      attached = true
    }
    // The sink is closed before the abort, and its close errors are swallowed so the abort still
    // runs.
    IoUtils.closeQuietly(viewPager as CacheSink?)
    try {
      (tabLayout as CacheEditor).abort()
    } catch (e: IOException) {
      // a failed abort is ignored
    }
  }

  /**
   * Rebuilds the tabs from the adapter, titling the first two, and selects the tab of the
   * ViewPager's current item.
   */
  fun populateTabs() {
    val tabs = tabLayout as TabLayout
    // All tabs are removed first, so the rebuild never appends to old ones.
    tabs.removeAllTabs()
    (adapter as RecyclerView.Adapter<*>?)?.apply {
      val adapterCount = itemCount

      for (i in 0 until adapterCount) {
        val tab: Tab = tabs.newTab()
        when ((tabConfig as TabTitleStrategy).variant) {
          // Both branches title alike; tabs past the second get no text.
          10 -> if (i == 0) tab.setText("QR Code") else if (i == 1) tab.setText("Barcode")
          else -> if (i == 0) tab.setText("QR Code") else if (i == 1) tab.setText("Barcode")
        }
        tabs.addTab(tab, false)
      }

      // Make sure we reflect the currently set ViewPager item
      if (adapterCount > 0) {
        // The pager's item may lie past the new tab count, so it is clamped to the last tab; with
        // two tabs and item 5 the second tab is chosen.
        val lastTab = tabs.tabCount - 1
        val currItem =
          kotlin.math.min((viewPager as ViewPager2).currentItem, lastTab)
        if (currItem != tabs.selectedTabPosition) {
          tabs.selectTab(tabs.getTabAt(currItem), true)
        }
      }
    }
  }
}
