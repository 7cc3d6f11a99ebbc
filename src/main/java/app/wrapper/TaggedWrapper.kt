/*
 * Holds one value plus an integer type and implements several interfaces. Each method casts value
 * to the one type it needs. The secondary constructors decide what value holds: a pattern cache
 * for patternFor, a header buffer or a Uri chosen by type, an object with writableDatabase for
 * open, or a ContentInfo for its accessors and toString. Menu and ad callbacks expect a
 * PopupMenuWrapper or an s8.c_2, passed through the primary constructor. A method whose cast does
 * not match the stored value throws ClassCastException.
 */
package app.wrapper

import android.content.ClipData
import android.net.Uri
import android.view.ContentInfo
import android.view.MenuItem
import androidx.media3.common.Metadata
import app.popup.PopupMenuWrapper
import java.io.EOFException
import java.util.regex.Pattern
import p.G0_2
import ad.parser.q0_2
import ad.parser.w2_2

class TaggedWrapper constructor(
    @JvmField var value: Any?,
    @JvmField val type: Int

) : o.j_2, r5.e_2, w2_2, A2.b_2, wc.h_2, y0.e_2, Gd.c_2 {
    /**
     * Builds the cache that patternFor expects: a J7.j_2 whose c is code and whose d is an nd.a_2
     * built from code, with type 1.
     */
    constructor(code: Int) : this(
        J7.j_2(14, false).apply {
            c = code
            d = nd.a_2(this, A.h_2.a(code, 4, 3, 1))
        }, 1
    )
    constructor(openHelper: B2.f_2) : this(openHelper, 5)
    /**
     * The byte argument is unused. Type 8 stores c1.q_2(10) for peekMetadata, 11 stores null, and
     * any other type stores Uri.EMPTY for l and o.
     */
    constructor(value: Byte, type: Int) : this(
        when (type) {
             8-> c1.q_2(10)
             11-> null
              else ->
            Uri.EMPTY
        }, type
    )
    constructor(info: ContentInfo) : this(info, 9)

    // Returns the compiled pattern for the regex, caching it on first use.
    fun patternFor(regex: String): Pattern {
        val cache = value as J7.j_2
        // The lock is held only for the lookup and the store, not while compiling, so two threads
        // that miss on the same regex may each compile it; the later put replaces the earlier
        // entry.
        var pattern = synchronized(cache) {
            (cache.d as nd.a_2).get(regex)
        } as Pattern?
        if (pattern == null) {
            pattern = Pattern.compile(regex)
            val sameCache = value as J7.j_2
            synchronized(sameCache) {
                (sameCache.d as nd.a_2).put(regex, pattern)
            }
        }
        return pattern
    }

    override fun h(): ContentInfo {
        return this.value as ContentInfo
    }

    override fun i(): Int {
        return (this.value as ContentInfo).source
    }


    override fun j(): ClipData {
        return (this.value as ContentInfo).clip
    }

    override fun k(): Int {
        return (this.value as ContentInfo).flags
    }

    override fun l(): Any {
        return this.value as Uri
    }

    override fun o(value: Any): Boolean {
        return value is Uri
    }

    // Peeks consecutive ID3 tags at the start of the input, decoding only the first one.
    fun peekMetadata(input: x1.j_2, framePredicate: A.g_2): Metadata? {
        val header = this.value as c1.q_2
        var i = 0
        var metadata: Metadata? = null

        while (true) {
            try {
                // Peeks the next 10 bytes into the header buffer; running out of input ends the
                // scan without error.
                input.peekFully(header.a, 0, 10, false)
            } catch (e: EOFException) {
                break
            }
            header.F(0)
            // Any value other than the expected marker means no further tag, so the loop stops.
            if (header.w() != 4801587) {
                break
            }
            header.G(3)
            val bodySize = header.t()
            // A tag's size is its body plus the 10 header bytes. For example, tags with bodies of
            // 100 and 50 bring i to 110 + 60 = 170.
            val tagLength = bodySize + 10
            // Only the first tag is copied whole and decoded; later tags only pass their bodySize
            // to input.c, so metadata stays the first tag's result.
            if (metadata == null) {
                val tagData = ByteArray(tagLength)
                System.arraycopy(header.a, 0, tagData, 0, 10)
                input.peekFully(tagData, 10, bodySize, false)
                metadata = K1.b_2(framePredicate).O(tagLength, tagData)
            } else {
                input.c(bodySize, false)
            }
            i += tagLength
        }
        // After the loop, input.g is set to 0 and input.c receives the summed length of every tag
        // seen.
        input.g = 0
        input.c(i, false)
        return metadata
    }



    override fun open(
        fileName: String
    ): A2.a_2 {
        // fileName is ignored; the result always wraps writableDatabase of the stored value.
        return u2.a_2((this.value as B2.f_2).writableDatabase)
    }


    override fun toString(): String {
        return when (type) {
            // Type 9, as the ContentInfo constructor sets it, prints the wrapped ContentInfo;
            // every other type falls back to super.toString().
            9 -> {
                "ContentInfoCompat{" + value as ContentInfo + "}"
            }

            else -> {
                super.toString()
            }
        }
    }

    override fun c(menu: o.l, item: MenuItem): Boolean {
        // Returns true whenever a listener exists, whatever onMenuItemClick returns, and false
        // when none is set.
        val listener = (this.value as PopupMenuWrapper).menuItemClickListener as G0_2?
        if (listener != null) {
            listener.onMenuItemClick(item)
            return true
        }
        return false
    }

    /**
     * This and the ad callbacks below pass the ad itself to the listener in ad.i, and skip the
     * call when no listener is set.
     */
    override fun b() {
        val ad1 = value as s8.c_2
        ad1.i?.onVideoCompleted(ad1)
    }

    override fun c() {
        (value as s8.c_2).i?.onClick(value as s8.c_2)
    }

    /**
     * Builds the tracker from ad.b and stores it in ad.h; g uses ad.h only when it is non-null, so
     * without this step g goes straight to onDisplay.
     */
    override fun d() {
        val ad = value as s8.c_2
        val config = ad.b
        val tracker = q0_2(
            config.a,
            "myTarget"
            , 4
        )
        tracker.a = config.b
        ad.h = tracker
    }

    override fun e() {
        (value as s8.c_2).i?.onFailedToShow((value as s8.c_2))
    }

    override fun f() {
        (value as s8.c_2).i?.onDismiss((value as s8.c_2))
    }

    override fun g() {
        val ad: s8.c_2 = value as s8.c_2
        val tracker = ad.h
        // When a tracker is present, its two calls run before the listener's onDisplay.
        if (tracker != null) {
            tracker.a()
            ad.h.c(ad.e)
        }
        (ad.i)?.onDisplay(ad)
    }


    override fun p(menu: o.l?) {}
}
