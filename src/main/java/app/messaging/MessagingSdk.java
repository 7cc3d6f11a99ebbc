/*
 * Contract for a messaging client: initialization with a context and app id, user login with an
 * optional token, and accessors for its managers.
 */
package app.messaging;

import android.content.Context;

import d9.ITaldeZoManager;

import x9.INotificationsManager;

public interface MessagingSdk {
    boolean initWithContext(Context ctx, String appId);

    void login(String userId);

    void login(String userId, String token);

    boolean isInitialized();

    ITaldeZoManager getTaldeZo();

    INotificationsManager getNotifications();
}
