// Stand-in for CustomActivityOnCrash's error screen (not served here): the activity whose restart button is ClickDispatcher kind 13; nothing starts it here.
package cat.ereza.customactivityoncrash.activity

open class DefaultErrorActivity : android.app.Activity()
