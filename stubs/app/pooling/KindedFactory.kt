// Stand-in for Glide's SafeKeyGenerator pool factory: a SHA-256 digest container.
package app.pooling

import app.digests.DigestEntry
import com.bumptech.glide.util.pool.FactoryPools
import java.security.MessageDigest

class KindedFactory(@JvmField val kind: Int) : FactoryPools.Factory<DigestEntry> {
    override fun create(): DigestEntry = DigestEntry(MessageDigest.getInstance("SHA-256"))
}
