/*
 * Adapts one of two function types to a LiveData Observer, with kind recording which one was
 * wrapped: 0 for QrHistoryReadQuery and 1 for BitmapResultListener. onChanged casts back by kind
 * and invokes the function with the emitted value. Equality, hashing and the function delegate all
 * go through the wrapped function, so two wrappers around the same function compare equal and hash
 * alike.
 */
package app.backpress

import androidx.lifecycle.Observer
import app.ui.listeners2.BitmapResultListener
import app.history.db.QrHistoryReadQuery
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver private constructor(
    val kind: Int,
    val function: Function1<*, *>
) : Observer<Any?>,
    FunctionAdapter {
    constructor(function: QrHistoryReadQuery) : this(0, function)
    constructor(function: BitmapResultListener) : this(1, function)

    /**
     * Any kind other than 0 is treated as BitmapResultListener, but the public constructors only
     * ever set 0 or 1.
     */
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                (function as QrHistoryReadQuery).invoke(value)
                return
            }
            else -> {
                (function as BitmapResultListener).invoke(value)
                return
            }
        }
    }

    /**
     * Both branches do the same thing and kind is not compared, so a wrapper equals any Observer
     * that is also a FunctionAdapter and has an equal delegate.
     */
    override fun equals(other: Any?): Boolean {
        when (kind) {
            0 ->{
                if (other is Observer<*> && other is FunctionAdapter) {
                    return function == (other as FunctionAdapter).getFunctionDelegate()
                } else {
                    return false
                }
            }
            else ->{
                if (other is Observer<*> && other is FunctionAdapter) {
                    return function == (other as FunctionAdapter).getFunctionDelegate()
                } else {
                    return false
                }
            }
        }
    }

    override fun getFunctionDelegate(): Function<*> {
        when (kind) {
            0 ->{
                return function as QrHistoryReadQuery
            }
            else ->{
                return function as BitmapResultListener
            }
        }
    }

    /**
     * The hash comes from the wrapped function alone, which keeps it consistent with equals.
     */
    override fun hashCode(): Int {
        when (kind) {
            0 ->{
                return function.hashCode()
            }
            else ->{
                return function.hashCode()
            }
        }
    }
}
