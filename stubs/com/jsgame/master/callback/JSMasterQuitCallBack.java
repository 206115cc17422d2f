/* Stand-in for the game SDK's quit callback (the host program that loads this plug-in); the
   plug-in only keeps it, so it has no members here. */
package com.jsgame.master.callback;

public interface JSMasterQuitCallBack {
}
