// Stand-in for Glide's pooled SHA-256 digest container (SafeKeyGenerator.PoolableDigestContainer).
package app.digests

import com.bumptech.glide.util.pool.FactoryPools
import com.bumptech.glide.util.pool.StateVerifier
import java.security.MessageDigest

class DigestEntry(@JvmField val digest: MessageDigest) : FactoryPools.Poolable {
    private val verifier = StateVerifier.newInstance()

    override fun getVerifier(): StateVerifier = verifier
}
