// Stand-in for Firebase components' discovery-service metadata retriever.
package discovery

class RegistrarNameRetriever(@JvmField val discoveryService: Class<*>)
