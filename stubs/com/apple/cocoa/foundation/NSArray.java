// Stand-in for the Cocoa-Java bridge, which can't be had here: only what this program calls.
package com.apple.cocoa.foundation;

public class NSArray {
	private final Object[] objects;

	public NSArray(Object[] objects) {
		this.objects = objects;
	}

	public int count() {
		return objects.length;
	}
}
