/* Stand-in for the game SDK's OAID holder (the host program that loads this plug-in). */
package com.jsgame.master.utils;

public class OaidUtil {

    public static String oaid;
}
