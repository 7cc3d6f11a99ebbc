// Stand-in for a Firebase component's default implementation.
package provider

class DefaultProvider
