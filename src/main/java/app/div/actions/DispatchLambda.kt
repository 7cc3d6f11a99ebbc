/*
 * Implements one function object whose integer opcode picks one of many unrelated callback bodies.
 * Each body casts its fixed receiver and the single argument to the types it expects. The bodies
 * cover runtime teardown, variable and expression change propagation, a SQL lookup of stored JSON,
 * completion of futures and continuations, view property setters, and rendering of an error panel
 * with its variable monitor. If a receiver or argument has the wrong type, the cast throws
 * ClassCastException, so each opcode must be paired with the receiver it was built with. Opcodes
 * 3, 5, 7 and 19 return a value; the rest return Unit.
 */
package app.div.actions

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.text.Spanned
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.m_2
import binders.MonitorBinder
import binding.BindingInfo
import cache.JournalCache
import callbacks.ObserverList
import collectors.ErrorCollectors
import com.yandex.div.core.view2.Div2View
import compat.ViewNameCompat
import disposables.DisposableAction
import errors.ErrorDetailsView
import errors.ErrorModel
import errors.ErrorMonitor
import errors.ErrorPanelAction
import errors.ErrorViewController
import errors.VariableMonitor
import expressions.ExpressionResolver
import holders.RuntimeTree
import holders.TabsPagerState
import host.ResultHost
import images.ImageDrawable
import listeners.ViewClickAction
import model.Variable
import observers.ErrorObserver
import ranges.FloatFilter
import scheduling.DelayedActionScheduler
import storage.ReadableDatabase
import streams.FailureEvent
import streams.StreamSession
import tabs.TabsAdapter
import tasks.CompletionTask
import tasks.LoadingFuture
import ui.dpToPx
import ui.setChildrenEnabled
import utils.hideKeyboard
import utils.logError
import values.FloatEntry
import variables.SharedVariableController
import variables.VariableCallback
import variables.VariableChangeDispatcher
import variables.VariableController
import variables.VariableDeclarations
import views.EllipsizedTextView
import views.WrapperLayout
import widgets.GridContainer
import widgets.InputView
import widgets.InteractiveContainer
import widgets.InterceptAllListener
import widgets.TabsLayout
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.coroutines.Continuation

// Shared function object: [opcode] selects which callback body runs against [receiver].
class DispatchLambda(
    @JvmField val receiver: Any?,
    @JvmField val opcode: Int,
) : (Any?) -> Any? {
    /**
     * Dispatches on opcode. Any unlisted opcode, including negatives and values above 26, falls to
     * the else branch, which treats the receiver as an ExpressionResolver.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        when (opcode) {
            0 ->
                run {
                    // The node is removed from both lookup maps before teardown, so it can no
                    // longer be found by runtime or by path even when detaching is skipped.
                    val entry = arg as RuntimeNode
                    val tree = receiver as RuntimeTree
                    (tree.nodesByRuntime as LinkedHashMap<Any?, Any?>).remove(entry.runtime)
                    (tree.nodesByPath as LinkedHashMap<Any?, Any?>).remove(entry.path)
                    val holder = entry.runtime
                    // Detach the runtime only once; shared controllers are left alone
                    if (!(holder.variableController is SharedVariableController) && !holder.isDetached) {
                        // The flag is set before any unbinding, so a later removal of the same
                        // runtime skips the whole teardown.
                        holder.isDetached = true
                        val target = holder.runtimeBindings
                        // Bindings may be absent; the controller is still cleaned up in that case.
                        target?.unbindAll()
                        holder.variableController.cleanup()
                    }
                }

            1 ->
                run {
                    val variableName = arg as String
                    // Each observer receives the declared variable name. Iterating a
                    // ConcurrentLinkedQueue does not throw if observers are added or removed
                    // meanwhile.
                    for (listener in (receiver as VariableDeclarations).declarationObservers as ConcurrentLinkedQueue<(String) -> Unit>) {
                        listener(variableName)
                    }
                }

            2 -> run { (receiver as VariableChangeDispatcher).onVariableChanged((arg as Variable)) }
            3 -> {
                val entry = arg as FloatEntry
                // Returns true for entries whose value the filter does not match, so as a
                // predicate it selects the non-matching entries.
                return !(receiver as FloatFilter).matches(entry.value)
            }

            4 ->
                run {
                    val error = arg as Throwable?
                    val session = receiver as StreamSession
                    // A null error means normal completion: no failure event is queued, but the
                    // resource is still closed.
                    if (error != null) {
                        session.events.offer(
                            FailureEvent(
                                error,
                            ),
                        )
                    }

                    val resource = session.resource
                    // Checking isInitialized first avoids creating the lazy resource only to close
                    // it.
                    if (resource.isInitialized()) resource.value.close()
                }

            5 -> {
                val database = arg as ReadableDatabase
                // Quotes inside ids are doubled so they stay inside the SQL string literals
                val query =
                    "\n    SELECT raw_json_id, raw_json_data\n    FROM raw_json\n    WHERE raw_json_id IN\n " +
                        (receiver as Set<*>).joinToString(separator = "', '", prefix = "('", postfix = "')") {
                            // For ids a and b'c the clause becomes ('a', 'b''c'); an empty set
                            // yields ('').
                            it.toString().replace("'", "''")
                        }
                // Every value is written into the query text, so the selection-argument array is
                // empty.
                return database.rawQuery(query, arrayOf<String>())
            }

            6 -> {
                val continuation = receiver as Continuation<Unit>
                // The argument is ignored; the suspended caller always resumes with a successful
                // Unit.
                continuation.resumeWith(Result.success(Unit))
            }

            7 -> {
                // Ignores the argument and returns the host's registry.
                return (receiver as ResultHost).resultRegistry
            }

            8 ->
                run {
                    // The map serves as the Handler token, so only callbacks and messages posted
                    // with this very object are removed. Because the cast is non-null, this never
                    // becomes the null-token call that clears every pending message.
                    val token = arg as Map<*, *>
                    ((receiver as DelayedActionScheduler).handler as Handler).removeCallbacksAndMessages(token)
                }

            9 ->
                run {
                    val enabled = arg as Boolean
                    setChildrenEnabled((receiver as ViewGroup), enabled)
                }

            10 ->
                run {
                    val bitmap = arg as Bitmap
                    val target = (receiver as ImageDrawable)

                    // The cache is cleared and the dirty flag set before invalidateSelf, so the
                    // redraw it requests does not reuse the cached value built for the old bitmap.
                    target.bitmap = bitmap
                    target.cache = null
                    target.isDirty = true
                    target.invalidateSelf()
                }

            11 ->
                run {
                    // After shifting right by 31, only values that fit in an Int give 0 or -1. For
                    // example, 5 gives 0 and passes through, and -5 gives -1 and passes through.
                    // 3000000000 gives 1 and becomes Int.MAX_VALUE, while -3000000000 gives -2 and
                    // becomes Int.MIN_VALUE.
                    val code = (arg as Number).toLong()
                    // Clamp the value into the Int range
                    val column = code.shr(31)
                    (receiver as GridContainer).setColumnCount(
                        (
                            if (column != 0L && column != -1L)
                                (if (code > 0L) Int.MAX_VALUE else Int.MIN_VALUE)
                            else (code.toInt())
                        ),
                    )
                }

            12 ->
                run {
                    val enabled = arg as Boolean
                    val target = (receiver as InputView)
                    // The keyboard is hidden only when a focused input is being disabled; enabling
                    // never touches it.
                    if (!enabled &&
                        target.isFocused
                    ) {
                        hideKeyboard((target))
                    }

                    target.`setEnabled$div_release`(enabled)
                }

            13 ->
                run {
                    val interactive = arg as Boolean
                    (receiver as InteractiveContainer).setInteractive(interactive)
                }

            14 ->
                run {
                    val ellipsis = arg as Spanned
                    (receiver as EllipsizedTextView).setEllipsis(ellipsis)
                }

            15 ->
                run {
                    val spannedText = arg as Spanned
                    (receiver as android.widget.TextView).setText(spannedText, android.widget.TextView.BufferType.NORMAL)
                }

            16 ->
                run {
                    // True installs the listener that intercepts every touch; false removes the
                    // interception listener.
                    val listener = if (arg as Boolean) InterceptAllListener else null
                    (receiver as TabsLayout).setOnInterceptTouchEventListener(listener)
                }

            17 ->
                run {
                    // Pages at either end get a limit of 1 and all other pages get -1. With 5
                    // pages, positions 0 and 4 give 1 and position 2 gives -1. A single page
                    // counts as both ends.
                    val position = (arg as Number).toInt()
                    val target = (receiver as TabsPagerState)
                    (target.tabsLayout as TabsLayout).viewPager.offscreenPageLimit =
                        (
                            if (position == 0 || position == (target.tabsAdapter as TabsAdapter).pages.pageCount() - 1) 1 else -1
                        )
                }

            18 -> run { (receiver as CompletionTask).onCompleted() }
            19 -> {
                val entry = arg as Map.Entry<*, *>
                val names = receiver as Collection<*>
                val view = entry.value as View
                // Works as a predicate over entries whose values are views. The entry key is
                // ignored; only the view's name is looked up in the receiver collection.
                return names.contains(ViewNameCompat.getName(view))
            }

            20 ->
                run {
                    val error = arg as Throwable?
                    val listenable = receiver as m_2
                    if (error == null) {
                        // Without an error the target must already be done, otherwise require
                        // throws IllegalArgumentException.
                        require(listenable.b.isDone)
                    } else {
                        run {
                            // Cancellation is forwarded as cancel(true). Any other error is passed
                            // on as its cause when one exists, otherwise as itself.
                            if ((error is CancellationException)) {
                                listenable.b.cancel((true))
                            } else {
                                listenable.b
                                    .setException(
                                        error.cause ?: error,
                                    )
                            }
                        }
                    }
                }

            // The callback argument is ignored; the future is cancelled with false.
            21 ->
                run {
                    (receiver as LoadingFuture).cancel(false)
                }

            22 -> {
                // Renders the model either as a full details panel or as a compact counter badge,
                // and stores the model at the end so the next call can compare display modes.
                val current = arg as ErrorModel
                val controller = receiver as ErrorViewController
                val previous = controller.currentModel
                val baseViewGroup = controller.root

                if (previous != null && previous.showDetails == current.showDetails) {
                    // Same display mode, the existing views are reused
                } else {
                    // A mode change removes both views so the branch below rebuilds the one it
                    // needs. On the first call previous is null, so this also runs.
                    controller.counterView?.let {
                        baseViewGroup.removeView(
                            it,
                        )
                    }
                    controller.counterView = null
                    controller.detailsView?.let {
                        baseViewGroup.removeView(
                            it,
                        )
                    }
                    controller.detailsView = null
                }

                val warningCount = current.warningCount
                val errorCount = current.errorCount
                when {
                    current.showDetails -> {
                        val monitor = controller.monitor
                        // The details panel is built once and then kept while the mode stays on
                        // details. The two ErrorPanelAction instances differ only by their opcode.
                        if (controller.detailsView == null) {
                            val divView = monitor.divView as Div2View
                            controller.detailsView =
                                ErrorDetailsView(
                                    baseViewGroup.context,
                                    divView::logError,
                                    ErrorPanelAction(controller, 0),
                                    ErrorPanelAction(controller, 1),
                                ).also {
                                    baseViewGroup.addView(it, ViewGroup.LayoutParams(-1, -1))
                                }
                        }

                        controller.detailsView?.let { panel ->
                            val warnings = current.warningDetails
                            val errors = current.errorDetails
                            val text =
                                when {
                                    // Errors come before warnings when both exist. With 2 errors
                                    // and 0 warnings only the error text shows; with 0 errors and
                                    // 3 warnings only the warning text shows. When both counts are
                                    // zero the error text is used.
                                    errorCount > 0 && warningCount > 0 -> "$errors\n\n$warnings"
                                    warningCount <= 0 -> errors
                                    else -> warnings
                                }
                            (panel.messageView as AppCompatTextView).text = text

                            // Collect the variable controllers of the root runtime and of every child runtime
                            val store = (monitor.divView as Div2View).`getRuntimeStore$div_release`()
                            val controllers: Map<String, VariableController> =
                                if (store == null) {
                                    // Without a runtime store there are no controllers to monitor.
                                    emptyMap()
                                } else {
                                    val runtimes =
                                        (store.tree.nodesByPath as LinkedHashMap<String, RuntimeNode>)
                                            .map { (path, node) -> path to node.runtime }
                                            .toMap()
                                    mutableMapOf<String, VariableController>().apply {
                                        // The root runtime is keyed by the empty string and child
                                        // runtimes by their path. Children are put afterwards, so
                                        // a child stored under an empty path would replace the
                                        // root entry.
                                        store.rootRuntime?.let { rootRuntime ->
                                            put("", rootRuntime.variableController)
                                        }
                                        for ((path, runtime) in runtimes) {
                                            put(path, runtime.variableController)
                                        }
                                    }
                                }
                            val state = panel.variableMonitor as VariableMonitor
                            val prevGroups = state.controllers

                            // Only rebuild when some controller differs from the known one
                            if (controllers.any { (key, value) -> prevGroups[key] != value }) {
                                // Only keys present in the new map are compared, so a map that
                                // merely lost entries, or is empty, leaves the monitor unchanged.
                                // Subscriptions are added only for controllers absent from the
                                // previous set, so an already subscribed controller is not
                                // subscribed twice.
                                val prevSubjects = state.controllers.values.toSet()
                                state.controllers = controllers
                                val newSubjects = controllers.filterValues { !prevSubjects.contains(it) }
                                for ((varEntry, sub) in newSubjects) {
                                    val varNames = sub.captureVariables().map { it.variableName() }
                                    sub.subscribeToChanges(varNames, VariableCallback(19, state, varEntry))
                                }
                                val composite = state.variablesByKey
                                // The lookup is rebuilt from scratch, keyed by runtime path and
                                // variable name, so variables of runtimes no longer present
                                // disappear.
                                composite.clear()
                                for ((name, sub) in state.controllers) {
                                    for (variable in sub.captureVariables()) {
                                        composite[name to variable.variableName()] = variable
                                    }
                                }
                                // Observers are notified only after both the controllers and the
                                // lookup map have been updated.
                                state.notifyChanged()
                            }
                        }
                    }

                    else -> {
                        val length = current.counterText().length
                        // Create the counter view if needed
                        if (length > 0 || controller.alwaysShowCounter) {
                            // The badge is a 24 dp square text view with 8 dp margins, wrapped in
                            // a WrapperLayout that fills the root. The wrapper is what counterView
                            // holds, so removing it drops both.
                            if (controller.counterView == null) {
                                val errorView =
                                    AppCompatTextView(baseViewGroup.context, null).apply {
                                        setBackgroundResource(2131231337)
                                        textSize = 12.0f
                                        setTextColor(Color.BLACK)
                                        gravity = Gravity.CENTER
                                        elevation = resources.getDimension(
                                            2131166162,
                                        )
                                        setOnClickListener(ViewClickAction(controller, 19))
                                    }
                                val displayMetrics = baseViewGroup.context.resources.displayMetrics
                                val pad = 24.dpToPx(displayMetrics)

                                val params =
                                    ViewGroup
                                        .MarginLayoutParams(pad, pad)
                                        .apply {
                                            val margin = 8.dpToPx(displayMetrics)
                                            topMargin = margin
                                            leftMargin = margin
                                            rightMargin = margin
                                            bottomMargin = margin
                                        }
                                val wrapperParams =
                                    WrapperLayout(baseViewGroup.context, null, 0).also { vg ->
                                        vg.addView(errorView, params)
                                    }
                                baseViewGroup.addView(wrapperParams, -1, -1)
                                controller.counterView = wrapperParams
                            }
                        } else {
                            // When the counter text is empty and alwaysShowCounter is off, any
                            // existing badge is removed.
                            controller.counterView?.let { baseViewGroup.removeView(it) }
                            controller.counterView = null
                        }

                        // The text view is the wrapper's first child. When no badge exists this is
                        // null and the update is skipped.
                        val typeView0 = controller.counterView?.getChildAt(0) as? AppCompatTextView
                        typeView0?.let {
                            it.text = current.counterText()
                            val bg =
                                when {
                                    // The background depends on which counts are positive: both,
                                    // neither, only warnings, or otherwise only errors.
                                    warningCount > 0 && errorCount > 0 -> 2131232226
                                    warningCount == 0 && errorCount == 0 -> 2131231888
                                    warningCount > 0 -> 2131232225
                                    else -> 2131231337
                                }
                            it.setBackgroundResource(bg)
                        }
                    }
                }
                // The model is stored last so the next call compares its showDetails against this
                // one.
                controller.currentModel = current
            }

            23 ->
                run {
                    val binding = arg as BindingInfo
                    // Any previous subscription is closed first, so the monitor does not stay
                    // attached to the collector it observed before.
                    val monitor = (receiver as MonitorBinder).monitor as ErrorMonitor
                    (monitor.subscription as DisposableAction?)?.close()
                    val tag = binding.tag
                    val collector = (monitor.collectors as ErrorCollectors).collectorFor(binding.data, tag)
                    val observer = monitor.observer as ErrorObserver
                    collector.observers.add(observer)
                    // Errors are refreshed and the observer is invoked directly, so it sees
                    // current values at once instead of waiting for a later change.
                    collector.updateErrors()
                    observer.invoke(collector.errors, collector.warnings)
                    // The stored DisposableAction is what the next call for this monitor closes.
                    monitor.subscription = DisposableAction(2, collector, observer)
                }

            // Gives the argument's RecyclerView the receiver's view pool.
            24 -> run { (arg as RecyclerView).setRecycledViewPool((receiver as RecyclerView.RecycledViewPool)) }
            25 -> run { (receiver as JournalCache).hasJournalErrors = true }
            // Appends the receiver itself to the argument list, adding one element per call.
            26 -> run { (arg as MutableList<Any?>).add(receiver) }
            else ->
                run {
                    val variable = arg as Variable
                    val resolver = receiver as ExpressionResolver
                    // toList copies the dependent expression names, so the loop is unaffected if
                    // observers change the set during notification. A variable that no expression
                    // depends on yields null, and nothing happens.
                    val names = (resolver.expressionsByVariable[variable.variableName()] as Set<String>?)?.toList()
                    if (names != null) {
                        for (name in names) {
                            // The cached value is dropped before that expression's observers run.
                            resolver.cachedValues.remove(name)
                            val observers = resolver.expressionObservers[name] as ObserverList<*>?
                            if (observers != null) {
                                for (observer in observers) {
                                    (observer as () -> Any?).invoke()
                                }
                            }
                        }
                    }
                }
        }
        // Opcodes without an explicit return end here with Unit.
        return Unit
    }
}
