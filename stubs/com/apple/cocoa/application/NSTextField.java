// Stand-in for the Cocoa-Java bridge, which can't be had here: only what this program calls.
package com.apple.cocoa.application;

public class NSTextField extends NSControl {
	private NSColor textColor = NSColor.blackColor();

	public void setTextColor(NSColor color) {
		textColor = color;
	}
}
