// Stand-in for media3's TsExtractor program map (PMT) reader.
package app.programs

import app.transport.StreamExtractor

class ProgramMapReader(@JvmField val extractor: StreamExtractor, @JvmField val pid: Int)
