// Stand-in for media3's upstream DataSource factory.
package upstream

import datasource.DataSource

interface UpstreamDataSourceFactory {
    fun createDataSource(): DataSource
}
