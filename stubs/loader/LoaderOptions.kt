// Stand-in for a Firebase component's options type, looked up from the component container.
package loader

class LoaderOptions
