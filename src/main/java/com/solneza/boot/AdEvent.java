/*
 * Holds one name and value pair that AdParameter.getData matches against the names it knows.
 */
package com.solneza.boot;

/**
 * One entry of the custom data's "customEvents" array, e.g. {"name": "isShowLevel", "value": 3}.
 */
public class AdEvent {

    public String name;
    public int value;
}
