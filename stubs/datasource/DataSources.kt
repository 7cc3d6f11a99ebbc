// Stand-ins for media3's DataSource types.
package datasource

import android.content.Context

/**
 * Unlike media3's DataSource, this interface declares no open, read or close, so nothing can be
 * read through it.
 */
interface DataSource

interface DataSourceFactory {
    fun createDataSource(): DataSource
}

class DefaultDataSource(@JvmField val context: Context, @JvmField val upstream: DataSource) : DataSource
