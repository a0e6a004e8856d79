package unnamed;

import org.nordatra.network.APIMethod;
import org.nordatra.network.APIRequest;

/**
 * The name the parent goes by in the chat with one child; the server keeps it with the child.
 */
@APIMethod(method = "user.setParentName")
public class SetParentNameRequest extends APIRequest<Void> {
    public SetParentNameRequest(String childId, String parentName) {
        super(null);
        addGETParameter("childId", childId);
        addPOSTParameter("parentName", parentName);
    }
}
