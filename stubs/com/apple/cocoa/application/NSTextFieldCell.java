// Stand-in for the Cocoa-Java bridge, which can't be had here: only what this program calls.
package com.apple.cocoa.application;

public class NSTextFieldCell extends NSCell {
	private NSColor background, textColor = NSColor.blackColor();
	private boolean drawsBackground;

	public void setBackgroundColor(NSColor color) {
		background = color;
	}

	public void setDrawsBackground(boolean draws) {
		drawsBackground = draws;
	}

	public void setTextColor(NSColor color) {
		textColor = color;
	}

	// how the cell is seen here: its background or its text, and a text colour other than black
	public String toString() {
		String shown = drawsBackground ? String.valueOf(background) : stringValue();
		return textColor == NSColor.blackColor() ? shown : shown + " (" + textColor + ")";
	}
}
