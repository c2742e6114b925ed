package com.blogspot.lorraria.sniperassassin;

/**
 * A text label; MyCanvas only keeps fields of this type.
 */
public class Label {
}
