/*
 * Contract for push callbacks, each receiving message data as a map.
 */
package app.push;

import java.util.Map;

//推送接口
public interface PushListener {
    void onMessageReceived(Map<String, Object> parameters);
    void onNotificationOpened(Map<String, Object> parameters);
}
