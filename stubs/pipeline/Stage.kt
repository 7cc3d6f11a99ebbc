// Stand-in for a processing stage of a bundled pipeline.
package pipeline

class Stage
