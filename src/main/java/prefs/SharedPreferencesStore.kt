/*
 * Gives every Context a shared preferences DataStore named "FlutterSharedPreferences", created
 * lazily by the delegate.
 */
package prefs

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

internal val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
    name = "FlutterSharedPreferences",
)
