package com.evtabex.abenity.util;

/**
 * Holds one global mutable flag, clearingBackStack, which starts as false.
 */
public class DebugFlags {

    public static boolean clearingBackStack;
}
