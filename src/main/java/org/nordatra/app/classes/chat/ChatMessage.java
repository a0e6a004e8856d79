package org.nordatra.app.classes.chat;

/**
 * One message of a parent's chat with a child, as chat.getChatHistory gives it. A message the parent
 * sent carries the parent's id and name; the child's messages have none.
 */
public class ChatMessage {

    /** The kinds of message the chat shows; a message of another type is dropped when read. */
    public static final String[] types = {"text", "image", "sticker", "audio", "location", "location_request"};

    public long id;
    public String type;
    public String status;
    public String childId;
    public String parentId;
    public String parentName;
    public String message;
    public long timestamp;

    /** Sent by the child rather than by a parent. */
    public boolean isFromChild() {
        return parentId == null;
    }
}
