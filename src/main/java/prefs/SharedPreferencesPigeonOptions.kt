/*
 * Carries the optional file key for preference calls, converting to and from a one-element list in
 * positional order.
 */
package prefs

data class SharedPreferencesPigeonOptions (val fileKey: String? = null) {
    companion object {
        fun fromList(list: List<Any?>): SharedPreferencesPigeonOptions {

            return SharedPreferencesPigeonOptions(
                fileKey = list[0] as String?,
            )
        }
    }

    fun toList(): List<Any?> {
        return listOf(
            fileKey,
        )
    }
}
