/*
 * Turns one event JSON string from the native layer into typed fields that are read through
 * getters. parse reads the common evtType, statusCode, message and content keys. Depending on the
 * event type, it then parses content as a second JSON object and fills only that event's fields,
 * while the fields of other types keep their defaults of null, 0 or empty lists. BMediaNative
 * creates a new instance for each message.
 */
package com.evvilio.rtc.internal;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallEventParser {
    private String message;
    private String content;
    private int eventType;
    private int statusCode;

    private String speakingUsers;

    public String getSpeakingUsers() {
        return speakingUsers;
    }

    public int getTotalVolume() {
        return totalVolume;
    }

    private int totalVolume;

    public List<String> getJoinedUsers() {
        return joinedUsers;
    }

    public List<String> getLeftUsers() {
        return leftUsers;
    }

    /**
     * Each list is cleared only after a new users array has parsed, so a failed parse leaves
     * earlier entries in place.
     */
    List<String> joinedUsers = new LinkedList<String>();
    List<String> leftUsers = new LinkedList<String>();

    public String getChannelId() {
        return channelId;
    }

    public String getUserId() {
        return userId;
    }

    private String channelId;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getFilePath() {
        return filePath;
    }

    private int width;
    private int height;
    private String filePath;

    public String getVideoUserId() {
        return videoUserId;
    }

    private String videoUserId;
    private String userId;

    public int getEventType() {
        return eventType;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Missing top-level keys become 0 or an empty string through the opt calls. An empty or
     * non-JSON content string makes new JSONObject throw JSONException, which reaches the caller
     * after eventType is already set.
     */
    public void parse(String message) throws Exception {
        JSONObject root = new JSONObject(message);
        this.message = root.optString("message");
        eventType = root.optInt("evtType");
        statusCode = root.optInt("statusCode");
        content = root.optString("content");

        switch (eventType) {
            case 10006: {
                JSONObject object = new JSONObject(content);
                channelId = object.optString("channelid");
                userId = object.optString("userid");
            }
            break;
            case 10013: {
                JSONObject object = new JSONObject(content);
                videoUserId = object.optString("userid");
                width = object.optInt("width");
                height = object.optInt("height");
            }
            break;
            case 10018:
            case 10017: {
                JSONObject object = new JSONObject(content);
                filePath = object.optString("filePath");
            }
            break;
            case 10009: {
                JSONObject object = new JSONObject(content);
                // users holds a JSON array as text, so ["a","b"] yields two ids; text that is not
                // a valid array is swallowed and the list stays as it was.
                String users = object.optString("users");
                try {
                    JSONArray array = new JSONArray(users);
                    joinedUsers.clear();
                    for (int i = 0; i < array.length(); i++) {
                        String id = array.getString(i);
                        joinedUsers.add(id);
                    }
                } catch (JSONException e) {
                }

            }
            break;

            case 10010: {
                JSONObject object = new JSONObject(content);
                String users = object.optString("users");
                try {
                    JSONArray array = new JSONArray(users);
                    leftUsers.clear();
                    for (int i = 0; i < array.length(); i++) {
                        String id = array.getString(i);
                        leftUsers.add(id);
                    }
                } catch (JSONException e) {
                }

            }
            break;

            case 10011: {
                JSONObject object = new JSONObject(content);
                totalVolume = object.optInt("totalVolume");
                // Kept as the raw string rather than split into a list as the join and leave
                // events are.
                speakingUsers = object.optString("users");
            }
            break;
        }
    }
}
