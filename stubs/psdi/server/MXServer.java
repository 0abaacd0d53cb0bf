// Stand-in of the host platform's server: one in-memory H2 database a JVM, opened on first use
// with the add-on's schema script; sets are opened from it by object name.
package psdi.server;

import java.rmi.RemoteException;
import java.sql.*;
import java.util.*;
import java.util.Date;

import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.security.UserInfo;

public class MXServer {
	private static MXServer server;
	private final Connection connection;

	private MXServer() throws SQLException {
		connection = DriverManager.getConnection("jdbc:h2:mem:calibration;DB_CLOSE_DELAY=-1");
		connection.createStatement().execute("runscript from 'classpath:/calibration.sql'");
	}

	public static synchronized MXServer getMXServer() throws RemoteException {
		try {
			if (server == null)
				server = new MXServer();
			return server;
		} catch (SQLException e) {
			throw new RemoteException("database", e);
		}
	}

	/**
	 * This gives the JVM's clock. The platform's server gives its own date kept in step with the
	 * database's time.
	 */
	public Date getDate() {
		return new Date();
	}

	public MboSetRemote getMboSet(String objectName, UserInfo userInfo) throws RemoteException {
		return MboSet.open(objectName, userInfo, null, null);
	}

	public List<Map<String, Object>> query(String sql, Object... params) throws RemoteException {
		try (PreparedStatement ps = prepare(sql, params); ResultSet rs = ps.executeQuery()) {
			List<Map<String, Object>> rows = new ArrayList<>();
			ResultSetMetaData meta = rs.getMetaData();
			while (rs.next()) {
				Map<String, Object> row = new LinkedHashMap<>();
				for (int i = 1; i <= meta.getColumnCount(); i++)
					row.put(meta.getColumnLabel(i).toUpperCase(), rs.getObject(i));
				rows.add(row);
			}
			return rows;
		} catch (SQLException e) {
			throw new RemoteException(sql, e);
		}
	}

	/** Runs an insert, update or delete; gives the generated key of an insert. */
	public Object execute(String sql, Object... params) throws RemoteException {
		try (PreparedStatement ps = prepare(sql, params)) {
			ps.executeUpdate();
			ResultSet keys = ps.getGeneratedKeys();
			return keys.next() ? keys.getObject(1) : null;
		} catch (SQLException e) {
			throw new RemoteException(sql, e);
		}
	}

	private PreparedStatement prepare(String sql, Object[] params) throws SQLException {
		PreparedStatement ps = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
		for (int i = 0; i < params.length; i++)
			ps.setObject(i + 1, params[i] instanceof Date d ? new Timestamp(d.getTime()) : params[i]);
		return ps;
	}
}
