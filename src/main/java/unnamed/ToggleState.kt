/*
 * Toggle contract combining status flags, count and limit queries, an observable settings item,
 * and suspending playback.
 */
package unnamed

interface ToggleState {
	
	fun isEnabled(): Boolean
	
	fun getAvailable(): ValueFlow<SettingsItem>
	
	fun setAvailable(enabled: Boolean)
	
	fun getCount(): Int
	
	fun isUnlocked(): Boolean
	
	fun isLoading(): Boolean
	
	fun isPlaying(): Boolean
	
	fun getLimit(): Int
	
	suspend fun play(enabled: Boolean)
}
