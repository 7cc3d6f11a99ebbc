// Stand-in for Glide's engine-job pool factory (package-private there): each job it makes for the pool is a new engine job.
package jobs

import app.engine.ResourceJob
import colorpicker.ParsedContact
import com.bumptech.glide.util.pool.FactoryPools

class JobFactory(@JvmField val owner: ParsedContact) : FactoryPools.Factory<ResourceJob> {
    override fun create(): ResourceJob = ResourceJob()
}
