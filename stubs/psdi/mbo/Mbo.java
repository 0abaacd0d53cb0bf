// Stand-in of the host platform's business object: one row, its values kept by upper-case
// attribute name, written to its object's table in the stand-in database when saved.
package psdi.mbo;

import java.rmi.RemoteException;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import psdi.security.UserInfo;
import psdi.server.AppService;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class Mbo implements MboRemote, MboConstants {
	private static final Pattern PAIR = Pattern.compile("(\\w+)\\s*=\\s*:(\\w+)");
	final MboSet set;
	final Map<String, Object> values = new LinkedHashMap<>();
	boolean isNew, modified, deleted;
	private final Set<String> readonly = new HashSet<>();
	private final Map<String, MboSet> sets = new LinkedHashMap<>();

	public Mbo(MboSet ms) {
		set = ms;
	}

	public void init() throws MXException {
	}

	public void add() throws MXException, RemoteException {
	}

	public void modify() throws MXException, RemoteException {
	}

	public void canDelete() throws MXException, RemoteException {
	}

	public void initRelationship(String relationName, MboSetRemote relatedSet) throws MXException, RemoteException {
	}

	protected boolean skipCopyField(MboValueInfo mbvi) throws RemoteException, MXException {
		return false;
	}

	public boolean toBeAdded() {
		return isNew;
	}

	public MboRemote getOwner() {
		return set.owner;
	}

	public UserInfo getUserInfo() {
		return set.userInfo;
	}

	/**
	 * Each call builds a new AppService in this stub, whereas the host platform returns the
	 * service that the object's set belongs to.
	 */
	public AppService getMboServer() {
		return new AppService();
	}

	public Translator getTranslator() {
		return new Translator();
	}

	public String getString(String name) {
		Object value = values.get(name.toUpperCase());
		return value == null ? "" : value instanceof Boolean ? ((Boolean) value ? "Y" : "N") : value.toString();
	}

	public boolean getBoolean(String name) {
		return getString(name).equalsIgnoreCase("Y");
	}

	public Date getDate(String name) {
		return (Date) values.get(name.toUpperCase());
	}

	public int getInt(String name) {
		return isNull(name) ? 0 : Integer.parseInt(getString(name));
	}

	public boolean isNull(String name) {
		return getString(name).isEmpty();
	}

	public void setValue(String name, String value, long accessModifier) throws MXException, RemoteException {
		set(name, value, accessModifier);
	}

	public void setValue(String name, boolean value, long accessModifier) throws MXException, RemoteException {
		set(name, value, accessModifier);
	}

	public void setValue(String name, Date value, long accessModifier) throws MXException, RemoteException {
		set(name, value, accessModifier);
	}

	public void setValue(String name, String value) throws MXException, RemoteException {
		set(name, value, 0L);
	}

	public void setValue(String name, boolean value) throws MXException, RemoteException {
		set(name, value, 0L);
	}

	public void setValue(String name, Date value) throws MXException, RemoteException {
		set(name, value, 0L);
	}

	private void set(String name, Object value, long accessModifier) throws MXException, RemoteException {
		name = name.toUpperCase();
		if ((accessModifier & NOACCESSCHECK) == 0 && (set.readonly || readonly.contains(name)))
			throw new MXApplicationException("access", "readonly", new Object[] {name});
		if ("".equals(value))
			value = null;
		if (!Objects.equals(values.put(name, value), value)) {
			modified = true;
			if ((accessModifier & NOACTION) == 0)
				modify();
		}
	}

	/**
	 * This stub keeps only the READONLY flag and ignores every other flag, whereas the host
	 * platform also acts on flags such as REQUIRED.
	 */
	public void setFieldFlag(String name, long flag, boolean state) {
		if (flag != READONLY)
			return;
		if (state)
			readonly.add(name.toUpperCase());
		else
			readonly.remove(name.toUpperCase());
	}

	public void setFieldFlag(String[] names, long flag, boolean state) {
		for (String name : names)
			setFieldFlag(name, flag, state);
	}

	public MboSetRemote getMboSet(String relationship) throws MXException, RemoteException {
		return getMboSet(relationship, null);
	}

	public MboSetRemote getMboSet(String name, String objectName) throws MXException, RemoteException {
		String key = name.toUpperCase();
		MboSet related = sets.get(key);
		if (related == null) {
			String where = null;
			if (objectName == null) {
				List<Map<String, Object>> found = MXServer.getMXServer().query(
						"select child, whereclause from maxrelationship where parent = ? and name = ?", set.name, key);
				if (found.isEmpty())
					throw new MXApplicationException("system", "norelationship", new Object[] {set.name, key});
				objectName = (String) found.get(0).get("CHILD");
				where = (String) found.get(0).get("WHERECLAUSE");
			}
			related = MboSet.open(objectName, getUserInfo(), this, where);
			sets.put(key, related);
			initRelationship(name, related);
		}
		return related;
	}

	public MboRemote copy() throws MXException, RemoteException {
		return copy(set);
	}

	public MboRemote duplicate() throws MXException, RemoteException {
		return copy();
	}

	public MboRemote copy(MboSetRemote target) throws MXException, RemoteException {
		Mbo mbo = (Mbo) target.add();
		for (Map.Entry<String, Object> e : values.entrySet())
			if (!e.getKey().equals("ID") && !skipCopyField(new MboValueInfo(e.getKey())))
				mbo.values.put(e.getKey(), e.getValue());
		return mbo;
	}

	public void delete() throws MXException, RemoteException {
		delete(0L);
	}

	public void delete(long accessModifier) throws MXException, RemoteException {
		canDelete();
		deleted = true;
	}

	public void undelete() throws MXException, RemoteException {
		deleted = false;
	}

	/** Writes the row, then hands its values on to the new rows of the sets it opened and saves those. */
	public void save() throws MXException, RemoteException {
		MXServer server = MXServer.getMXServer();
		List<String> columns = set.columns.stream().filter(c -> !c.equals("ID") && values.containsKey(c)).toList();
		List<Object> params = new ArrayList<>();
		for (String column : columns)
			params.add(values.get(column));
		if (!set.columns.isEmpty() && !(isNew && deleted)) {
			if (deleted)
				server.execute("delete from " + set.name + " where id = ?", values.get("ID"));
			else if (isNew)
				values.put("ID", server.execute("insert into " + set.name + " (" + String.join(", ", columns) + ") values ("
						+ String.join(", ", Collections.nCopies(columns.size(), "?")) + ")", params.toArray()));
			else if (modified) {
				params.add(values.get("ID"));
				server.execute("update " + set.name + " set " + String.join(" = ?, ", columns) + " = ? where id = ?", params.toArray());
			}
		}
		isNew = modified = false;
		for (MboSet related : sets.values()) {
			if (related.bind)
				for (Matcher pair = PAIR.matcher(related.relationship); pair.find();)
					for (Mbo mbo : related.mbos)
						if (mbo.isNew)
							mbo.values.put(pair.group(1).toUpperCase(), values.get(pair.group(2).toUpperCase()));
			related.save();
		}
	}
}
