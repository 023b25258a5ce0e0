import java.io.Serializable;

/**
 * The options of one game, sent whole to each client after OPS:.
 */
public class LuxOptions implements Serializable {
	String boardFile;
	String[] playerNames;
	String[] playerTypes;
}
