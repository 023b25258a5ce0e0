// Stand-in for the Cocoa-Java bridge, which can't be had here: only what this program calls.
package com.apple.cocoa.foundation;

public class NSSize {
	final float width, height;

	public NSSize(float width, float height) {
		this.width = width;
		this.height = height;
	}
}
