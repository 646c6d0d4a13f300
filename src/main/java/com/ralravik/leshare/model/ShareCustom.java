package com.ralravik.leshare.model;

import unnamed.TaskStatusListener;

/**
 * Custom settings of the share menu (ShareViewFragment): its title, whether the share type is
 * appended to the URL, and the listener told of each share's outcome.
 */
public class ShareCustom {
    public String title;
    public boolean appendUrl;
    public TaskStatusListener statistics;
}
