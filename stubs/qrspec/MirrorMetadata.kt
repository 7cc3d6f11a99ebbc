// Stand-in for ZXing's QR decoder metadata (its constructor is package-private in the served zxing core): marks a result read from a mirrored symbol.
package qrspec

class MirrorMetadata
