/*
 * Marker event with no fields, so receiving the type itself is the signal.
 */
package com.ralravik.common.event;

public class XqGuideH5Event {
}
