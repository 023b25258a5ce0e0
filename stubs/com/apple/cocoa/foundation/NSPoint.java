// Stand-in for the Cocoa-Java bridge, which can't be had here: only what this program calls.
package com.apple.cocoa.foundation;

public class NSPoint {
	final float x, y;

	public NSPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
