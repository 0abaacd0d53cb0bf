// Stand-in of the host platform's attribute description: its name.
package psdi.mbo;

public class MboValueInfo {
	private final String name;

	public MboValueInfo(String name) { this.name = name; }

	public String getName() { return name; }
}
