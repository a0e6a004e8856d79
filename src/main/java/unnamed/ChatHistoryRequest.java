/*
 * Fetches one child's chat history through the "chat.getChatHistory" API method and turns the JSON
 * response into ChatMessage objects. The response is an object whose keys are message ids and
 * whose values are message objects. An entry is skipped silently if its key is not a long, its
 * value is not an object, its type is not in ChatMessage.types, or its timestamp is missing or
 * unparseable. The list follows the iteration order of jobj.keys().
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;
import org.nordatra.app.classes.chat.ChatMessage;
import org.nordatra.network.APIMethod;
import org.nordatra.network.APIRequest;

@APIMethod(method = "chat.getChatHistory")
public class ChatHistoryRequest extends APIRequest<List<ChatMessage>> {

    String childId;

    public ChatHistoryRequest(String childId, long fromId) {
        super(null);
        this.childId = childId;

        // fromId is sent only when it is positive, so 0 or a negative value requests the history
        // without that parameter.
        if (fromId > 0) {
            addGETParameter("fromId", "" + fromId);
        }
        addGETParameter("childId", childId);
    }


    @Override
    public List<ChatMessage> processResponse(JSONObject jobj) {
        List<ChatMessage> items = new ArrayList<>();

        Iterator<String> keys = jobj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // -1 marks a parse failure, so a key that is literally "-1" is also skipped.
            long id = -1;
            try {
                id = Long.parseLong(key);
            } catch (Exception e) {
            }

            //simple validation
            if (id == -1) continue;

            JSONObject dto = jobj.optJSONObject(key);
            if (dto == null) continue;

            ChatMessage chatMessage = new ChatMessage();
            chatMessage.type = dto.optString("type");
            if (!java.util.Arrays.asList(ChatMessage.types).contains(chatMessage.type)) continue;

            chatMessage.id = id;
            chatMessage.status = dto.optString("status");
            chatMessage.childId = childId;
            // The isNull check turns a missing or JSON-null parentId into Java null rather than a
            // string.
            chatMessage.parentId = dto.isNull("parentId") ? null : dto.optString("parentId");
            chatMessage.parentName = dto.isNull("parentName") ? null : dto.optString("parentName");
            chatMessage.message = dto.optString("message");
            try {
                // Parses "ts" with the shared thread date-time format; on failure the timestamp
                // stays unset, and the check below then drops any message whose timestamp is not
                // positive.
                chatMessage.timestamp = DateTimeUtils.getThreadDateTimeFormat().parse(dto.optString("ts")).getTime();
            } catch (Exception e) {
            }

            //simple validation
            if (chatMessage.timestamp <= 0) continue;

            items.add(chatMessage);
        }

        return items;
    }
}
