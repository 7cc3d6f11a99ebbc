// Stands in for myTarget's MediationNativeAdAdapter (myTarget SDK is not served).
package mediation

interface MediationNativeAdapter
