// Stands in for myTarget's IAdLoadingError (myTarget SDK is not served).
package errors

interface AdNetworkError
