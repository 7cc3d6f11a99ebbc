// Stand-in for the myTarget SDK's viewability/activity tracker of a banner.
package tracking

class ActivityTracker
