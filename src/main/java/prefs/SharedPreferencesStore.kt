package prefs

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * Top-level delegate so one DataStore exists per process for this file name.
 */
private val Context.sharedPreferencesDataStore by preferencesDataStore(
    name = "FlutterSharedPreferences",
)

// Accessor for the delegated preferences DataStore.
internal val Context.dataStore: DataStore<Preferences> get() = sharedPreferencesDataStore
