/* Stand-in for the game SDK's submitted role info (the host program that loads this plug-in); the
   plug-in only hands it on, so it has no members here. */
package com.jsgame.master.entity.user;

public class JSMasterPlatformSubUserInfo {
}
