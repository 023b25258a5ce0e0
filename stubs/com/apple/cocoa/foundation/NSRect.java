// Stand-in for the Cocoa-Java bridge, which can't be had here: only what this program calls.
package com.apple.cocoa.foundation;

public class NSRect {
	private final NSPoint origin;
	private final NSSize size;

	public NSRect(NSPoint origin, NSSize size) {
		this.origin = origin;
		this.size = size;
	}

	public NSPoint origin() {
		return origin;
	}
}
