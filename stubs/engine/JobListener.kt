// Stand-in for Glide's engine-job and resource listeners (package-private there); the job factory only holds them.
package engine

interface JobListener
