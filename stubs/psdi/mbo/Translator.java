// Stand-in of the host platform's value-list translator; it knows no synonyms, so internal
// and external values are the same.
package psdi.mbo;

public class Translator {
	public String toExternalDefaultValue(String listName, String internal) { return internal; }
	public String toInternalString(String listName, String external) { return external; }
}
