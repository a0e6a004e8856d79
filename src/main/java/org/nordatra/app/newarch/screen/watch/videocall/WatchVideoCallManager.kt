/*
 * Runs a video call with a watch over the RongCloud IM and RTC SDKs and reports call events to one
 * Callback. init connects IM with a token; joinRoom then configures capture, joins, starts the
 * camera, registers both listeners, subscribes users already present and publishes the local
 * stream. Each remote subscription becomes a new video view handed to the UI. Mute flags outlive
 * the room: setters store them, apply them only while in a room, and addVideo reapplies them.
 * quitFromRoom drops subscriptions before leaving, and close logs out and resets the callback and
 * flags.
 */
package org.nordatra.app.newarch.screen.watch.videocall

import android.content.Context
import android.media.AudioManager
import android.view.SurfaceView
import cn.rongcloud.rtc.CenterManager
import cn.rongcloud.rtc.RTCErrorCode
import cn.rongcloud.rtc.RongRTCConfig
import cn.rongcloud.rtc.RongRTCEngine
import cn.rongcloud.rtc.callback.JoinRoomUICallBack
import cn.rongcloud.rtc.callback.RongRTCResultUICallBack
import cn.rongcloud.rtc.core.RendererCommon
import cn.rongcloud.rtc.engine.report.StatusReport
import cn.rongcloud.rtc.engine.view.RongRTCVideoView
import cn.rongcloud.rtc.events.RongRTCEventsListener
import cn.rongcloud.rtc.events.RongRTCStatusReportListener
import cn.rongcloud.rtc.room.RongRTCRoom
import cn.rongcloud.rtc.stream.MediaType
import cn.rongcloud.rtc.stream.local.RongRTCCapture
import cn.rongcloud.rtc.stream.remote.RongRTCAVInputStream
import cn.rongcloud.rtc.user.RongRTCRemoteUser
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message
import java.util.HashMap
import timber.log.Timber
import unnamed.VideoCallClient
import unnamed.WatchCallListener

internal class WatchVideoCallManager(private val context: Context) : VideoCallClient {

	/**
	 * Set only by a successful join and cleared when the quit call returns, whatever its result,
	 * so isJoinedToRoom follows it.
	 */
	private var rongRoom: RongRTCRoom? = null

	/**
	 * These three flags start false and return to false in close; they stay set between rooms, so
	 * a mute chosen before joining takes effect once a remote video is added.
	 */
	private var muteLocalVideo = false
	private var muteSound = false
	private var muteSpeaker = false

	var callback: Callback? = null

	/**
	 * The watch's pushes about the call reach the call screen's callback while it is set: its device left the call
	 * (as when it leaves the room), or it cancelled the call (the call dropped, which the room does not tell).
	 */
	override val callListener: WatchCallListener?
		get() = callback?.let { callback ->
			object : WatchCallListener {
				override fun onWatchDevice(childId: String) = callback.onVideoCallCanceled(childId)

				override fun onWatchCancel(childId: String) = callback.onCallDropped(childId)
			}
		}

	/**
	 * The lambda parameter shadows the callback field: success runs only the lambda, while both
	 * failures go to the field's onError, so the field should be set before calling.
	 */
	fun init(token: String, callback: () -> Unit) {
		RongIMClient.init(context, "YOUR_RONG_APP_KEY", false)
		RongIMClient.getInstance().setRLogLevel(4)

		RongIMClient.connect(token, object : RongIMClient.ConnectCallback() {
			override fun onTokenIncorrect() {
				this@WatchVideoCallManager.callback?.onError(ErrorCall.INVALID_TOKEN)
			}

			override fun onSuccess(userId: String) {
				callback.invoke()
			}

			override fun onError(errorCode: RongIMClient.ErrorCode) {
				this@WatchVideoCallManager.callback?.onError(ErrorCall.INIT)
			}
		})
	}

	fun joinRoom(roomId: String) {
		// The 240p 15 fps profile with OPUS audio is set on the capture before joining, so it is
		// in place when the camera starts on success.
		val baseConfig = RongRTCConfig.Builder()
			.videoProfile(RongRTCConfig.RongRTCVideoProfile.RONGRTC_VIDEO_PROFILE_240P_15f)
			.setAudioCodec(RongRTCConfig.AudioCodecType.OPUS)

		RongRTCCapture.getInstance().setRTCConfig(baseConfig.build())

		try {
			RongRTCEngine.getInstance().joinRoom(roomId, object : JoinRoomUICallBack() {
				override fun onUiSuccess(room: RongRTCRoom) {
					rongRoom = room

					val localView = RongRTCEngine.getInstance().createVideoView(context)
					localView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL)
					RongRTCCapture.getInstance().setRongRTCVideoView(localView)
					RongRTCCapture.getInstance().startCameraCapture()

					// The listeners are registered before existing users are replayed, so the UI
					// sees users already in the room and users who join later through the same
					// onUserJoined path.
					room.registerEventsListener(listener)
					room.registerStatusReportListener(statusReportListener)

					callback?.onLocalVideoReady(localView, muteLocalVideo)

					for (user in room.remoteUsers.values) {
						listener.onUserJoined(user)
						subscribe(user)
					}
					// onRoomJoined below fires without waiting for this result, so a
					// FAILED_TO_JOIN_ROOM error from a failed publish can arrive after the UI was
					// told the room was joined.
					room.localUser?.publishDefaultAVStream(object : RongRTCResultUICallBack() {
						override fun onUiSuccess() {
						}

						override fun onUiFailed(code: RTCErrorCode?) {
							this@WatchVideoCallManager.callback?.onError(ErrorCall.FAILED_TO_JOIN_ROOM)
						}
					})

					this@WatchVideoCallManager.callback?.onRoomJoined()
				}

				override fun onUiFailed(code: RTCErrorCode) {
					this@WatchVideoCallManager.callback?.onError(ErrorCall.FAILED_TO_JOIN_ROOM)
				}
			})
		} catch (e: Throwable) {
			callback?.onError(ErrorCall.FAILED_TO_JOIN_ROOM)
		}
	}

	fun isJoinedToRoom(): Boolean {
		return rongRoom != null
	}

	fun quitFromRoom(roomId: String, callback: () -> Unit) {
		// Listeners and subscriptions are removed while rongRoom is still set, since unsubscribe
		// reads it and both quit outcomes clear it.
		unsubscribe()

		RongRTCEngine.getInstance().quitRoom(roomId, object : RongRTCResultUICallBack() {
			override fun onUiSuccess() {
				rongRoom = null
				callback.invoke()
			}

			override fun onUiFailed(code: RTCErrorCode?) {
				rongRoom = null
				callback.invoke()
			}
		})
	}

	fun muteMicrophone(mute: Boolean) {
		muteSound = mute
		// This checks the engine's own room state rather than rongRoom, so before joining only the
		// stored flag changes.
		if (CenterManager.getInstance().isInRoom) {
			RongRTCCapture.getInstance().muteMicrophone(mute)
		}
	}

	fun muteVideo(mute: Boolean) {
		muteLocalVideo = mute
		if (CenterManager.getInstance().isInRoom) {
			RongRTCCapture.getInstance().muteLocalVideo(mute)
		}
	}

	fun muteSpeakerPhone(mute: Boolean) {
		muteSpeaker = mute
		if (CenterManager.getInstance().isInRoom) {
			val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
			// A mute of true turns the speakerphone off, routing audio to the earpiece in
			// communication mode rather than silencing it.
			audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
			audioManager.isSpeakerphoneOn = !mute
		}
	}

	fun switchCamera() {
		RongRTCCapture.getInstance().switchCamera()
	}

	/**
	 * Logout failures are only logged, so the callback and flags are reset even if IM logout
	 * throws.
	 */
	fun close() {
		try {
			RongIMClient.getInstance().logout()
		} catch (e: Throwable) {
			Timber.e(e, "Failed to logout from IMLib")
		}

		callback = null
		muteLocalVideo = false
		muteSound = false
		muteSpeaker = false
	}

	private fun subscribe(remoteUser: RongRTCRemoteUser) {
		// All of the user's streams are subscribed, including on each publish event, and a new
		// view is made on every success.
		remoteUser.subscribeAvStream(remoteUser.remoteAVStreams, object : RongRTCResultUICallBack() {
			override fun onUiSuccess() {
				addVideo(remoteUser)
			}

			override fun onUiFailed(code: RTCErrorCode) {
				this@WatchVideoCallManager.callback?.onError(ErrorCall.FAILED_TO_SUBSCRIBE)
			}
		})
	}

	private fun addVideo(remoteUser: RongRTCRemoteUser) {
		var videoStream: RongRTCAVInputStream? = null
		// The loop keeps the last video stream in the list, so with several video streams only
		// that one is rendered.
		for (stream in remoteUser.remoteAVStreams) {
			if (stream.mediaType == MediaType.VIDEO) {
				videoStream = stream
			}
		}

		val userId = remoteUser.userId
		val videoView = getNewVideoView()

		if (videoStream != null) {
			videoStream.setRongRTCVideoView(videoView)

			// The UI still gets a view when no video stream exists, with the camera flag false.
			callback?.onRemoteVideoReady(videoView, userId, remoteUser.extra.orEmpty(), true)
		} else {
			callback?.onRemoteVideoReady(videoView, userId, remoteUser.extra.orEmpty(), false)
		}

		// Re-apply the stored mute state now that the call is active
		muteMicrophone(muteSound)
		muteSpeakerPhone(muteSpeaker)
		muteVideo(muteLocalVideo)
	}

	private fun getNewVideoView(): RongRTCVideoView {
		return RongRTCEngine.getInstance().createVideoView(context)
	}

	private fun unsubscribe() {
		rongRoom?.unRegisterEventsListener(listener)
		rongRoom?.unRegisterStatusReportListener(statusReportListener)

		rongRoom?.remoteUsers?.forEach {
			val remoteUser = it.value
			remoteUser.unSubscribeAVStream(remoteUser.remoteAVStreams, empty)
		}
		rongRoom?.localUser?.unPublishDefaultAVStream(empty)
	}

	private val listener = object : RongRTCEventsListener() {
		override fun onVideoTrackAdd(s: String, s1: String) {
		}

		override fun onFirstFrameDraw(s: String, s1: String) {
		}

		override fun onLeaveRoom() {
		}

		override fun onUserJoined(remoteUser: RongRTCRemoteUser) {
			callback?.onUserJoined(remoteUser.userId)
		}

		// Leaving and going offline are both reported as a cancelled call for that user.
		override fun onUserLeft(remoteUser: RongRTCRemoteUser) {
			callback?.onVideoCallCanceled(remoteUser.userId)
		}

		override fun onUserOffline(remoteUser: RongRTCRemoteUser) {
			callback?.onVideoCallCanceled(remoteUser.userId)
		}

		override fun onRemoteUserPublishResource(remoteUser: RongRTCRemoteUser, resources: List<RongRTCAVInputStream>) {
			subscribe(remoteUser)
		}

		override fun onRemoteUserVideoStreamEnabled(remoteUser: RongRTCRemoteUser?, stream: RongRTCAVInputStream, enable: Boolean) {
			// Events with no user are dropped.
			remoteUser ?: return
			val userId = remoteUser.userId

			// Every enable or disable event gets a fresh view, which is handed to the UI with the camera state.
			val videoView = getNewVideoView()
			stream.setRongRTCVideoView(videoView)

			callback?.onRemoteVideoReady(videoView, userId, remoteUser.extra.orEmpty(), enable)
		}

		override fun onRemoteUserAudioStreamMute(remoteUser: RongRTCRemoteUser, stream: RongRTCAVInputStream, mute: Boolean) {

		}

		override fun onReceiveMessage(message: Message?) {
		}

		override fun onRemoteUserUnPublishResource(remoteUser: RongRTCRemoteUser, resources: List<RongRTCAVInputStream>) {
		}
	}

	private val statusReportListener = object : RongRTCStatusReportListener {
		override fun onAudioInputLevel(level: String?) {

		}

		override fun onAudioReceivedLevel(result: HashMap<String, String>?) {
			result?.keys?.forEach { key -> result[key] }
		}

		override fun onConnectionStats(statusReport: StatusReport) {

		}
	}

	/**
	 * Shared result callback for the teardown calls in unsubscribe, where success and failure are
	 * both ignored.
	 */
	private val empty = object : RongRTCResultUICallBack() {
		override fun onUiSuccess() {
		}

		override fun onUiFailed(code: RTCErrorCode?) {
		}
	}

	/**
	 * onVideoCallCanceled, onLocalVideoReady, onRemoteVideoReady and onUserJoined must be
	 * implemented; the other three have empty defaults.
	 */
	interface Callback {

		fun onCallDropped(childId: String) {}

		fun onVideoCallCanceled(childId: String)

		fun onRoomJoined() {}

		fun onLocalVideoReady(surfaceView: SurfaceView, isMuted: Boolean)

		fun onRemoteVideoReady(surfaceView: SurfaceView, userId: String, userName: String, isOpenCamera: Boolean)

		fun onUserJoined(userId: String)

		fun onError(error: ErrorCall) {}
	}

	companion object {
		const val AUTO_EXIT_TIME = 2000L
	}
}
