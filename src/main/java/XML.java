public class XML {
	/** The text between the first <tag> and the next </tag>, or null where there is none. */
	static String extract(String tag, String text) {
		int start = text.indexOf("<" + tag + ">");
		int end = start < 0 ? -1 : text.indexOf("</" + tag + ">", start);
		return end < 0 ? null : text.substring(start + tag.length() + 2, end);
	}
}
