// Stand-in for a Firebase component that wraps a provider of its dependency.
package app.qrcode

import com.google.firebase.inject.Provider

class ProvidedComponent(@JvmField val provider: Provider<*>?)
