// Stand-in for the Cocoa-Java bridge, which can't be had here: only what this program calls.
package com.apple.cocoa.application;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NSApplication {
	/**
	 * Reads the nib NAME.nib from the class path, a text file with a line an outlet:
	 * its name, its class, then its contents split by '|' (a window's title, a table's
	 * column identifiers, a popup's items, a matrix's rows, a text field's text).
	 * Each outlet is set into the owner's field of its name, the owner is made the delegate
	 * of the windows and the data source and delegate of the tables, then awakeFromNib is called.
	 */
	public static boolean loadNibNamed(String name, Object owner) {
		try (BufferedReader nib = new BufferedReader(new InputStreamReader(NSApplication.class.getResourceAsStream("/" + name + ".nib")))) {
			for (String line; (line = nib.readLine()) != null; ) {
				String[] words = line.split(" ", 3);
				if (line.startsWith("#") || words.length < 2)
					continue;
				Object outlet = Class.forName("com.apple.cocoa.application." + words[1]).getConstructor().newInstance();
				String contents = words.length > 2 ? words[2] : "";
				String[] items = contents.isEmpty() ? new String[0] : contents.split("\\|", -1);
				if (outlet instanceof NSWindow) {
					((NSWindow) outlet).title = contents;
					((NSWindow) outlet).delegate = owner;
				} else if (outlet instanceof NSTableView) {
					for (String identifier : items)
						((NSTableView) outlet).columns.add(new NSTableColumn(identifier));
					((NSTableView) outlet).dataSource = ((NSTableView) outlet).delegate = owner;
				} else if (outlet instanceof NSPopUpButton) {
					for (String item : items)
						((NSPopUpButton) outlet).addItem(item);
				} else if (outlet instanceof NSMatrix) {
					NSCell[] cells = ((NSMatrix) outlet).cells = new NSCell[items.length];
					for (int i = 0; i < items.length; i++) {
						cells[i] = new NSCell();
						cells[i].setStringValue(items[i]);
					}
				} else
					((NSCell) outlet).setStringValue(contents);
				Field field = owner.getClass().getDeclaredField(words[0]);
				field.setAccessible(true);
				field.set(owner, outlet);
			}
		} catch (Exception e) {
			throw new RuntimeException("Can't load the nib " + name, e);
		}
		send(owner, "awakeFromNib");
		return true;
	}

	/** Calls the receiver's public method of that name and number of arguments; null where it has none. */
	static Object send(Object receiver, String name, Object... args) {
		if (receiver != null)
			for (Method m : receiver.getClass().getMethods())
				if (m.getName().equals(name) && m.getParameterCount() == args.length)
					try {
						return m.invoke(receiver, args);
					} catch (ReflectiveOperationException e) {
						throw new RuntimeException(e);
					}
		return null;
	}
}
