/*
 * Event payload whose flags say whether messages, promotional content and the house-dynamic red
 * point need refreshing.
 */
package com.ralravik.common.event;

public class UpdateEMMsgEvent {
    public boolean isUpdateMsg = false;
    public boolean isUpdatePromotional = false;
    public boolean isUpdateHouseDynamicRedPoint;
}
