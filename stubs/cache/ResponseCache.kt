// Stand-in for OkHttp's response cache, the lock and owner of TabMediator's merged cache-request role; no response is cached here.
package cache

import okio.Sink

class ResponseCache

/** The body sink of one cache write: writes go to the editor's sink. */
class CacheBodySink(val cache: ResponseCache?, val request: Any?, val sink: Sink?)
