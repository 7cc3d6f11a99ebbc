/*
 * Pairs a SharedPreferences (first) with a String key (second) and reads or writes that one key;
 * missing values give 0 or null, and putString2 saves with apply.
 */
package app.content;

import android.content.SharedPreferences;

import java.io.Serializable;

import android.util.Pair;

public final class PrefsEntry extends Pair
{
	public PrefsEntry(Object prefs, Serializable key)
	{
		super(prefs,key);
	}

	public void putString2(String value)
	{
		SharedPreferences sp = (SharedPreferences) first;
		sp.edit().putString((String)second, value).apply();
	}

	public long getLong2()
	{
		SharedPreferences sp = (SharedPreferences) first;
		return sp.getLong((String) second, 0);
	}

	public String getString2()
	{
		SharedPreferences sp = (SharedPreferences) first;
		return sp.getString((String) second, null);
	}

}
