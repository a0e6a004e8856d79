package org.nordatra.app.events

import io.reactivex.Completable
import io.reactivex.Single
import java.util.Date
import org.nordatra.app.newarch.service.events.EventDto
import org.nordatra.app.newarch.service.events.EventsModel
import org.nordatra.maps.common.model.MapLocation
import unnamed.Task2

/**
 * An item of the events list: the list's own rows ([Local]: loader, error, date, end, ...) and the
 * backend's events ([Server], one class per block type). Written from its callers (the view model
 * and the holders); [viewType] is the holder [blocks.holder.eventViewHolderFactory] makes for it.
 */
sealed class EventVM {

    abstract val viewType: Int

    sealed class Local(override val viewType: Int) : EventVM() {
        object Loading : Local(213)
        object Footer : Local(217)

        /** The onboarding card above the list; closing it dismisses it. */
        object Header : Local(216) {
            var onClose: ((EventVM) -> Unit)? = null
            fun onClickClose() = onClose?.invoke(this)
        }

        data class DateHeader(val date: String) : Local(210)

        data class Separator(val isNew: Boolean) : Local(0)

        class Error(val message: String) : Local(211) {
            var onRetry: ((EventVM) -> Unit)? = null
            fun onClick() = onRetry?.invoke(this)
        }
    }

    sealed class Server(val dto: EventDto) : EventVM() {
        /** The address of a place event's point, "" when the lookup finds none. */
        protected fun addressOf(model: EventsModel, latitude: Double, longitude: Double): Single<String> =
            model.getAddress(MapLocation(latitude, longitude)).map { it.data.orEmpty() }

        val type: Int get() = dto.blockType
        override val viewType: Int get() = type
        var onClick: ((Server) -> Unit)? = null

        /** Location events join their neighbours with the history line. */
        open val isHighlighted: Boolean get() = false
        var isPreviousHighlighted = false
        var isNextHighlighted = false
        val hasTopHistoryLine: Boolean get() = isHighlighted && isPreviousHighlighted
        val hasBottomHistoryLine: Boolean get() = isHighlighted && isNextHighlighted

        fun onClickPrimaryAction() = onClick?.invoke(this)

        class TypeUnknown(dto: EventDto.TypeUnknown) : Server(dto)

        class Type1(dto: EventDto.Type1) : Server(dto) {
            val name = dto.name
            val icon = dto.icon
            val date: Date = dto.ts
            val time: Date = dto.ts
            var isNew = false
            override val isHighlighted get() = true
        }

        class Type2(dto: EventDto.Type2) : Server(dto) {
            val name = dto.name
            val icon = dto.icon
            val date: Date = dto.ts
            val time: Date = dto.ts
            var isNew = false
            override val isHighlighted get() = true
        }

        class Type3(dto: EventDto.Type3) : Server(dto) {
            val icon = dto.icon
            val image = dto.img
            val text = dto.text
            val title = dto.title
            val button = dto.button
            val action = dto.action
        }

        class Type4(dto: EventDto.Type4) : Server(dto) {
            val icon = dto.icon
            val image = dto.img
            val text = dto.text
            val title = dto.title
            val button = dto.button
        }

        class Type5(dto: EventDto.Type5) : Server(dto) {
            val icon = dto.icon
            val text = dto.text
            val title = dto.title
            val button = dto.button
            val date: Date = dto.ts
            var isNew = false
            override val isHighlighted get() = true
        }

        /** A stay at a place; the model looks up its address. */
        class Type6(dto: EventDto.Type6, val eventsModel: EventsModel) : Server(dto) {
            val icon = dto.icon
            val date: Date = dto.ts
            val zoneName = dto.zoneName
            val tsIn: Date = dto.tsIn
            val tsOut: Date = dto.tsOut
            val latitude = dto.latitude
            val longitude = dto.longitude
            val accuracy = dto.accuracy
            var isNew = false
            override val isHighlighted get() = true

            fun getAddress(): Single<String> = addressOf(eventsModel, latitude, longitude)
        }

        /** A blog post. */
        class Type7(dto: EventDto.Type7, val isFirst: Boolean) : Server(dto) {
            val title = dto.title
            val text = dto.text
            val description = dto.description
            val button = dto.button
            val image = dto.img
            val date: Date = dto.ts
            var isNew = false
            var isLiked = false
            var onLike: ((Boolean, Type7) -> Unit)? = null
        }

        /** A blog post in the new posts' form, with its counters. */
        class Type7NewPost(dto: EventDto.Type7) : Server(dto) {
            val title = dto.title
            val text = dto.text
            val description = dto.description
            val image = dto.img
            val time: Date = dto.ts
            var isLiked = false
            var likesCount = 0
            var commentsCount = 0
            var repostsCount = 0
            var viewsCount = 0
            var onLike: ((Boolean, Type7NewPost) -> Unit)? = null

            /** The holder's names for the counters and the like. */
            val liked get() = isLiked
            val likes get() = likesCount
            val comments get() = commentsCount
            val reposts get() = repostsCount
            val viewed get() = viewsCount
            val likeAction get() = onLike
        }

        class Type8(dto: EventDto.Type8) : Server(dto) {
            val img = dto.img
            val title = dto.title
            val text = dto.text
            val description = dto.description
            val button = dto.button
        }

        /** A place the child comes to often; its notifications can be switched from the card. */
        class Type9(dto: EventDto.Type9, val eventsModel: EventsModel) : Server(dto) {
            val icon = dto.icon
            val date: Date = dto.ts
            val time: Date = dto.ts
            val placeId: Long = dto.zoneId
            val zoneId: Long = dto.zoneId
            val zoneName = dto.zoneName
            val latitude = dto.latitude
            val longitude = dto.longitude
            val accuracy = dto.accuracy
            var isNew = false
            var isNotifyEnabled = dto.isNotificationTurnedOn
            var onNotificationClick: ((Type9) -> Unit)? = null

            /** The holder's names for the switch's state and its click. */
            val isNotificationTurnedOn get() = isNotifyEnabled
            val onClickNotification: (Type9) -> Unit get() = { onNotificationClick?.invoke(it) }

            fun getAddress(): Single<String> = addressOf(eventsModel, latitude, longitude)

            /** The switch asked for: no request is needed before the change itself. */
            fun notifyChangeRequest(): Completable = Completable.complete()
        }

        class Type10(dto: EventDto.Type10) : Server(dto)

        /** A task the child did, for the parent to approve or reject. */
        class Type11(dto: EventDto.Type11) : Server(dto) {
            var onApprove: ((Type11) -> Unit)? = null
            var onReject: ((Type11) -> Unit)? = null
            var isDone = (dto.task.isCompleted)
                private set
            var isCompleted = dto.task.isAccepted
                private set

            fun task(): Task2 = (dto as EventDto.Type11).task
            fun setDone(done: Boolean) { isDone = done }
            fun setCompleted(completed: Boolean) { isCompleted = completed }
        }
    }
}
