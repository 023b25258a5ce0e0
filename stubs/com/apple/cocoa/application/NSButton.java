// Stand-in for the Cocoa-Java bridge, which can't be had here: only what this program calls.
package com.apple.cocoa.application;

public class NSButton extends NSControl {
	public int state() {
		return intValue();
	}

	public void setState(int state) {
		setIntValue(state);
	}
}
