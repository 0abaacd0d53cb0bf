// Stand-in of the host platform's business-object set: it loads its rows lazily from its object's
// table in the stand-in database, limited by its relationship, user where clause and QBE.
package psdi.mbo;

import java.rmi.RemoteException;
import java.util.*;
import java.util.regex.Pattern;

import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class MboSet implements MboSetRemote, MboConstants {
	private static final Pattern BIND = Pattern.compile(":(\\w+)");
	String name, relationship, userWhere = "";
	UserInfo userInfo;
	Mbo owner;
	List<String> columns;
	boolean bind, exact, readonly, loaded;
	int current = -1;
	final List<Mbo> mbos = new ArrayList<>();
	private final Map<String, String> qbe = new LinkedHashMap<>();

	public static MboSet open(String objectName, UserInfo userInfo, Mbo owner, String relationship) throws RemoteException {
		MXServer server = MXServer.getMXServer();
		List<Map<String, Object>> found = server.query("select classname from maxobject where objectname = ?", objectName.toUpperCase());
		MboSet set;
		try {
			set = found.isEmpty() ? new MboSet() : (MboSet) Class.forName((String) found.get(0).get("CLASSNAME")).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new RemoteException(objectName, e);
		}
		set.name = objectName.toUpperCase();
		set.userInfo = userInfo;
		set.owner = owner;
		set.relationship = relationship;
		set.bind = relationship != null;
		set.columns = server.query("select column_name from information_schema.columns where table_name = ?", set.name)
				.stream().map(c -> (String) c.get("COLUMN_NAME")).toList();
		return set;
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new Mbo(ms);
	}

	public MboRemote getOwner() {
		return owner;
	}

	private void load() throws MXException, RemoteException {
		if (loaded)
			return;
		loaded = true;
		if (columns.isEmpty())
			return;
		List<Object> params = new ArrayList<>();
		StringBuilder sql = new StringBuilder("select * from " + name + " where 1 = 1");
		if (relationship != null)
			sql.append(" and (").append(!bind ? relationship : BIND.matcher(relationship).replaceAll(m -> {
				params.add(owner.values.get(m.group(1).toUpperCase()));
				return "?";
			})).append(")");
		if (!userWhere.isEmpty())
			sql.append(" and (").append(userWhere).append(")");
		for (Map.Entry<String, String> q : qbe.entrySet()) {
			sql.append(" and ").append(q.getKey()).append(exact ? " = ?" : " like ?");
			params.add(exact ? q.getValue() : "%" + q.getValue() + "%");
		}
		for (Map<String, Object> row : MXServer.getMXServer().query(sql + " order by id", params.toArray())) {
			Mbo mbo = getMboInstance(this);
			mbo.values.putAll(row);
			mbos.add(mbo);
			mbo.init();
		}
		current = mbos.isEmpty() ? -1 : 0;
	}

	public MboRemote getMbo() throws MXException, RemoteException {
		return getMbo(current);
	}

	public MboRemote getMbo(int index) throws MXException, RemoteException {
		load();
		return index >= 0 && index < mbos.size() ? mbos.get(index) : null;
	}

	public MboRemote add() throws MXException, RemoteException {
		return add(0L);
	}

	public MboRemote add(long accessModifier) throws MXException, RemoteException {
		load();
		if (readonly && (accessModifier & NOACCESSCHECK) == 0)
			throw new MXApplicationException("access", "readonly", new Object[] {name});
		Mbo mbo = getMboInstance(this);
		mbo.isNew = true;
		mbos.add(mbo);
		current = mbos.size() - 1;
		mbo.init();
		mbo.add();
		return mbo;
	}

	public int count() throws MXException, RemoteException {
		load();
		return mbos.size();
	}

	/**
	 * The type argument is ignored in this stub, and every count is the loaded rows including
	 * added and deleted ones. The platform counts differently for each count type, such as
	 * existing rows only or rows after save.
	 */
	public int count(int type) throws MXException, RemoteException {
		return count();
	}

	public boolean isEmpty() throws MXException, RemoteException {
		return count() == 0;
	}

	public void setQbe(String attribute, String value) {
		qbe.put(attribute.toUpperCase(), value);
	}

	public void setQbeExactMatch(boolean exact) {
		this.exact = exact;
	}

	public void resetQbe() {
		qbe.clear();
	}

	public void setUserWhere(String where) {
		userWhere = where == null ? "" : where;
	}

	public void setRelationship(String where) {
		relationship = where;
		bind = false;
	}

	public void reset() {
		mbos.clear();
		loaded = false;
		current = -1;
	}

	public void copy(MboSetRemote target) throws MXException, RemoteException {
		for (int i = 0, n = count(); i < n; i++)
			mbos.get(i).copy(target);
	}

	public void deleteAll(long accessModifier) throws MXException, RemoteException {
		load();
		for (Mbo mbo : mbos)
			mbo.delete(accessModifier);
	}

	public void undeleteAll() throws MXException, RemoteException {
		for (Mbo mbo : mbos)
			mbo.undelete();
	}

	/**
	 * Only READONLY has an effect in this stub, and every other flag is silently ignored. The
	 * platform's set applies each set flag it defines.
	 */
	public void setFlag(long flag, boolean state) {
		if (flag == READONLY)
			readonly = state;
	}

	public void save() throws MXException, RemoteException {
		for (Mbo mbo : new ArrayList<>(mbos))
			if (mbo.isNew || mbo.modified || mbo.deleted)
				mbo.save();
		mbos.removeIf(mbo -> mbo.deleted);
	}
}
