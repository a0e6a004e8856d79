package org.nordatra.pushes

/** The push handler's parsed push in this package's model (the handler's "data" object is the push's JSON). */
fun unnamed.PushInfo.toPushInfo() = PushInfo(
    rawMessage = rawMessage,
    jsonData = data,
    jsonArgs = args,
    pushId = pushId,
    toUserId = userId,
    sound = sound,
    title = title,
    text = text,
    messageId = messageId,
    type = type,
    priority = priority,
)

/** This package's push in the push handler's model, which the notification builders take (no image). */
fun PushInfo.toAppPushInfo() = unnamed.PushInfo(
    rawMessage = rawMessage,
    data = jsonData,
    args = jsonArgs,
    pushId = pushId,
    userId = toUserId,
    sound = sound,
    title = title,
    text = text,
    image = null,
    messageId = messageId,
    type = type,
    priority = priority,
    clickAction = null,
)
