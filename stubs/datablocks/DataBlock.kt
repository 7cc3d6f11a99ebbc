// Stand-in for ZXing's QR data block (package-private in the served zxing core): one block's codewords, of which the first dataCount are data.
package datablocks

class DataBlock(@JvmField val dataCount: Int, @JvmField val codewords: ByteArray)
