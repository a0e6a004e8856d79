/*
 * Gson model of a response holding a result code, a message, an execution time and a list of
 * rooms. Each room lists user states, each user state wraps a states_info block, and that block
 * holds a list of State entries, each with an optional stop place. Every level keeps its values in
 * private fields with read-only getters and defines equals, hashCode and toString by hand over all
 * of its fields. Equality is therefore value-based all the way down: two responses are equal only
 * when every nested list matches element by element, in the same order.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class ProducerResponse {
    /**
     * Gson sets these private fields by reflection after building the object through its
     * no-argument constructor, so a key absent from the JSON leaves the initializer value shown,
     * such as code 0 or an empty message.
     */
    @SerializedName("code")
    private var code: Int = 0

    @SerializedName("message")
    private var message: String = ""

    /**
     * No getter exposes executionTime, yet equals, hashCode and toString all include it, so two
     * responses that differ only in exec_time are unequal.
     */
    @SerializedName("exec_time")
    private var executionTime: Long = 0

    @SerializedName("rooms_states")
    private var roomsStates: List<Room> = emptyList()

    public fun getMessage(): String {
        return message
    }

    public fun getRoomsStates(): List<Room> {
        return roomsStates
    }

    public fun getCode(): Int {
        return code
    }

    /**
     * Checks the fields in declaration order and stops at the first mismatch; roomsStates uses
     * List.equals, which is order-sensitive and calls Room.equals on each pair of elements.
     */
    override public fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ProducerResponse) {
            return false
        }
        if (code != (other as ProducerResponse).code) {
            return false
        }
        if (message != (other as ProducerResponse).message) {
            return false
        }
        if (executionTime != (other as ProducerResponse).executionTime) {
            return false
        }
        if (roomsStates != (other as ProducerResponse).roomsStates) {
            return false
        }

        return true
    }

    /**
     * Folds the fields with the multiplier 31 in the same order equals compares them, so equal
     * objects get equal hashes; Int overflow wraps silently. Example: code 0 and an empty message
     * give 0, exec_time 5 gives 5, and an empty room list, which hashes to 1, gives 5*31+1 = 156.
     */
    override public fun hashCode(): Int {
        var p = code.hashCode()
        p = p * 31 + message.hashCode()
        p = p * 31 + executionTime.hashCode()
        p = p * 31 + roomsStates.hashCode()
        return p
    }

    override public fun toString(): String {
        val sb = "StatesResponse(code=" + code + ", message=" + message + ", executionTime="
        return sb + executionTime + ", roomsStates=" + roomsStates + ")"
    }

    /**
     * One entry of rooms_states: a room id plus the state block of each user in that room.
     */
    class Room {
        @SerializedName("room_id")
        private var roomId: Long = 0

        @SerializedName("user_states")
        private var userStates: List<UserState> = emptyList()

        public fun getUserStates(): List<UserState> {
            return userStates
        }

        public fun getRoomId(): Long {
            return roomId
        }

        override public fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Room) {
                return false
            }
            if (roomId != (other as Room).roomId) {
                return false
            }
            if (userStates != (other as Room).userStates) {
                return false
            }

            return true
        }

        /**
         * Example: roomId 1 with no users gives 1*31 + 1 = 32, because an empty list hashes to 1.
         */
        override public fun hashCode(): Int {
            var p = roomId.hashCode()
            p = p * 31 + userStates.hashCode()
            return p
        }

        override public fun toString(): String {
            return "Room(roomId=" + roomId + ", userStates=" + userStates + ")"
        }

        /**
         * Pairs external_user_key, kept as producerId, with that user's states_info. The field
         * starts as a fresh StatesInfo, so a missing states_info key yields an empty state list
         * and a delay of 0 rather than null.
         */
        class UserState {
            @SerializedName("external_user_key")
            private var producerId: String = ""

            @SerializedName("states_info")
            private var statesInfo: StatesInfo = StatesInfo()

            public fun getProducerId(): String {
                return producerId
            }

            public fun getStatesInfo(): StatesInfo {
                return statesInfo
            }

            override public fun equals(other: Any?): Boolean {
                if (this === other) {
                    return true
                }
                if (other !is UserState) {
                    return false
                }
                if (producerId != (other as UserState).producerId) {
                    return false
                }
                if (statesInfo != (other as UserState).statesInfo) {
                    return false
                }

                return true
            }

            override public fun hashCode(): Int {
                return producerId.hashCode() * 31 + statesInfo.hashCode()
            }

            override public fun toString(): String {
                return "UserState(producerId=" + producerId + ", statesInfo=" + statesInfo + ")"
            }

            /**
             * A user's list of State entries plus the re_request_delay value sent with them.
             */
            class StatesInfo {
                @SerializedName("states")
                private var states: List<State> = emptyList()

                @SerializedName("re_request_delay")
                private var reRequestDelay: Long = 0

                public fun getStates(): List<State> {
                    return states
                }

                public fun getReRequestDelay(): Long {
                    return reRequestDelay
                }

                /**
                 * Compares the state list element by element, in order, and then the delay.
                 */
                override public fun equals(other: Any?): Boolean {
                    if (this === other) {
                        return true
                    }
                    if (other !is StatesInfo) {
                        return false
                    }
                    if (states != (other as StatesInfo).states) {
                        return false
                    }
                    if (reRequestDelay != (other as StatesInfo).reRequestDelay) {
                        return false
                    }

                    return true
                }

                override public fun hashCode(): Int {
                    return states.hashCode() * 31 + reRequestDelay.hashCode()
                }

                override public fun toString(): String {
                    return "StatesInfo(states=" + states + ", reRequestDelay=" + reRequestDelay + ")"
                }

                /**
                 * One reported state. The first six fields fall back to an empty string, 0 or
                 * false when their keys are absent; stop_place, route_id and estimated_arrival_ts
                 * are nullable and stay null when missing.
                 */
                class State {
                    @SerializedName("type")
                    private var type: String = ""

                    @SerializedName("ts")
                    private var ts: Long = 0

                    @SerializedName("status")
                    private var status: Boolean = false

                    @SerializedName("safe_zone_id")
                    private var safeZoneId: Long = 0

                    @SerializedName("motion")
                    private var motion: String = ""

                    @SerializedName("move_type")
                    private var moveType: String = ""

                    @SerializedName("stop_place")
                    private var stopPlace: StopPlace? = null

                    @SerializedName("route_id")
                    private var routeId: Long? = null

                    @SerializedName("estimated_arrival_ts")
                    private var estimatedArrivalTs: Long? = null

                    public fun getType(): String {
                        return type
                    }

                    public fun getTs(): Long {
                        return ts
                    }

                    public fun getStatus(): Boolean {
                        return status
                    }

                    public fun getSafeZoneId(): Long {
                        return safeZoneId
                    }

                    public fun getMotion(): String {
                        return motion
                    }

                    public fun getMoveType(): String {
                        return moveType
                    }

                    public fun getStopPlace(): StopPlace? {
                        return stopPlace
                    }

                    public fun getRouteId(): Long? {
                        return routeId
                    }

                    public fun getEstimatedArrivalTs(): Long? {
                        return estimatedArrivalTs
                    }

                    /**
                     * Compares all nine fields; for the nullable ones, two nulls count as equal,
                     * and stopPlace delegates to StopPlace.equals when present.
                     */
                    override public fun equals(other: Any?): Boolean {
                        if (this === other) {
                            return true
                        }
                        if (other !is State) {
                            return false
                        }
                        if (type != (other as State).type) {
                            return false
                        }
                        if (ts != (other as State).ts) {
                            return false
                        }
                        if (status != (other as State).status) {
                            return false
                        }
                        if (safeZoneId != (other as State).safeZoneId) {
                            return false
                        }
                        if (motion != (other as State).motion) {
                            return false
                        }
                        if (moveType != (other as State).moveType) {
                            return false
                        }
                        if (stopPlace != (other as State).stopPlace) {
                            return false
                        }
                        if (routeId != (other as State).routeId) {
                            return false
                        }
                        if (estimatedArrivalTs != (other as State).estimatedArrivalTs) {
                            return false
                        }

                        return true
                    }

                    /**
                     * A null stopPlace, routeId or estimatedArrivalTs contributes 0 at its step,
                     * so the result stays consistent with equals treating two nulls as equal.
                     */
                    override public fun hashCode(): Int {
                        var p = type.hashCode()
                        p = p * 31 + ts.hashCode()
                        p = p * 31 + status.hashCode()
                        p = p * 31 + safeZoneId.hashCode()
                        p = p * 31 + motion.hashCode()
                        p = p * 31 + moveType.hashCode()
                        p = p * 31 + (stopPlace?.hashCode() ?: 0)
                        p = p * 31 + (routeId?.hashCode() ?: 0)
                        p = p * 31 + (estimatedArrivalTs?.hashCode() ?: 0)
                        return p
                    }

                    override public fun toString(): String {
                        return "State(type=" + type + ", ts=" + ts + ", status=" + status + ", safeZoneId=" + safeZoneId + ", motion=" + motion + ", moveType=" + moveType + ", stopPlace=" + stopPlace + ", routeId=" + routeId + ", estimatedArrivalTs=" + estimatedArrivalTs + ")"
                    }

                    /**
                     * Latitude and longitude of the stop; both default to 0.0 when absent from the
                     * JSON.
                     */
                    class StopPlace {
                        @SerializedName("latitude")
                        private var latitude: Double = 0.0

                        @SerializedName("longitude")
                        private var longitude: Double = 0.0

                        public fun getLatitude(): Double {
                            return latitude
                        }

                        public fun getLongitude(): Double {
                            return longitude
                        }

                        override public fun equals(other: Any?): Boolean {
                            if (this === other) {
                                return true
                            }
                            if (other !is StopPlace) {
                                return false
                            }
                            // compareTo follows Double.compare, so NaN equals NaN and 0.0 differs
                            // from -0.0. This matches Double.hashCode, which hashes the bit
                            // pattern; a plain == on primitives would disagree with hashCode in
                            // both of those cases.
                            if (latitude.compareTo(other.latitude) != 0) {
                                return false
                            }
                            if (longitude.compareTo(other.longitude) != 0) {
                                return false
                            }

                            return true
                        }

                        override public fun hashCode(): Int {
                            return latitude.hashCode() * 31 + longitude.hashCode()
                        }

                        override public fun toString(): String {
                            return "StopPlace(latitude=" + latitude + ", longitude=" + longitude + ")"
                        }
                    }
                }
            }
        }
    }
}
