// Stand-in for the RongCloud IM client's message (see io/rong/imlib/RongIMClient.kt).
package io.rong.imlib.model

class Message
