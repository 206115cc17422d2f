/* Stand-in for the game SDK's game-action type (the host program that loads this plug-in); the
   plug-in only hands it on, so it has no members here. */
package com.jsgame.master.contacts;

public enum JSMasterGameAction {
}
