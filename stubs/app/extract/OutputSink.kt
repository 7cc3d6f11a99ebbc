// Stand-in for media3's ExtractorOutput.
package app.extract

interface OutputSink
