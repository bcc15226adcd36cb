package com.ixnovio.api.icon;

/**
 * One icon ad of the list the API ad server sends: an app's icon and name, the link a tap
 * opens, and its place in the list (a lower priority comes first).
 */
public class IconItem {
    private String id;
    private String name;
    private String iconUrl;
    private String clickUrl;
    /**
     * IconsAdapter shows items in list order; it does not sort by priority.
     */
    private int priority;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public String toString() {
        // Short form for logs, for example a1(3).
        return id + "(" + priority + ")";
    }
}
