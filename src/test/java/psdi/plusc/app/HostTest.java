/*
 * Lets the test classes act as one user, TESTER at S1, through short helpers for sets, rows, SQL
 * on the server's database, and error keys.
 */
package psdi.plusc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.sql.Timestamp;
import java.util.*;

import org.junit.function.ThrowingRunnable;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXException;

/** The host's part in the tests: one user at site S1, sets opened through the stand-in host. */
abstract class HostTest {
	static final UserInfo USER = new UserInfo("TESTER", "S1");

	static MboSetRemote open(String objectName) throws Exception {
		return MXServer.getMXServer().getMboSet(objectName, USER);
	}

	static MboSetRemote find(String objectName, String attribute, String value) throws Exception {
		MboSetRemote set = open(objectName);
		// Exact match, so finding E7 does not also give E7B.
		set.setQbeExactMatch(true);
		set.setQbe(attribute, value);
		return set;
	}

	/**
	 * Arguments are name-value pairs; the row is returned so that a call can wrap add().
	 */
	static MboRemote set(MboRemote mbo, String... namesAndValues) throws Exception {
		for (int i = 0; i < namesAndValues.length; i += 2)
			mbo.setValue(namesAndValues[i], namesAndValues[i + 1]);
		return mbo;
	}

	static List<Map<String, Object>> rows(String sql, Object... params) throws Exception {
		return MXServer.getMXServer().query(sql, params);
	}

	static void exec(String sql, Object... params) throws Exception {
		MXServer.getMXServer().execute(sql, params);
	}

	/**
	 * Midnight of an ISO day: 2026-03-10 gives 2026-03-10 00:00:00.0.
	 */
	static Timestamp day(String isoDate) {
		return Timestamp.valueOf(isoDate + " 00:00:00");
	}

	/**
	 * Passes only when the action throws MXException with exactly this error key; another key, or
	 * no exception, fails.
	 */
	static void refused(String key, ThrowingRunnable action) {
		assertEquals(key, assertThrows(MXException.class, action).getErrorKey());
	}
}
