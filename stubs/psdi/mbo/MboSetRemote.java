// Stand-in of the host platform's business-object set interface: the members that are called on it.
package psdi.mbo;

import java.rmi.RemoteException;

import psdi.util.MXException;

public interface MboSetRemote {
	MboRemote getMbo() throws MXException, RemoteException;
	MboRemote getMbo(int index) throws MXException, RemoteException;
	MboRemote add() throws MXException, RemoteException;
	MboRemote add(long accessModifier) throws MXException, RemoteException;
	int count() throws MXException, RemoteException;
	int count(int type) throws MXException, RemoteException;
	boolean isEmpty() throws MXException, RemoteException;
	/**
	 * setQbe declares no checked exceptions here, unlike the platform's interface, which declares
	 * MXException and RemoteException.
	 */
	void setQbe(String attribute, String value);
	void setQbeExactMatch(boolean exact);
	void resetQbe();
	void setUserWhere(String where);
	void setRelationship(String where);
	void reset();
	void copy(MboSetRemote target) throws MXException, RemoteException;
	void deleteAll(long accessModifier) throws MXException, RemoteException;
	void undeleteAll() throws MXException, RemoteException;
	void setFlag(long flag, boolean state);
	void save() throws MXException, RemoteException;
}
