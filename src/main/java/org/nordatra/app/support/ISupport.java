/*
 * Contract for a support chat: availability, opening it with extras, and unread-state updates.
 */
package org.nordatra.app.support;

import android.os.Bundle;

public interface ISupport {

    boolean isSupportChatAvailable();

    void openIntercomChat(Bundle extras, String... defMessages);

    void setHasNotReadMessages(boolean hasNotReadMessages);
}
