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
	void setQbe(String attribute, String value) throws MXException, RemoteException;
	void setQbeExactMatch(boolean exact) throws MXException, RemoteException;
	void resetQbe() throws MXException, RemoteException;
	void setUserWhere(String where) throws MXException, RemoteException;
	void setRelationship(String where) throws MXException, RemoteException;
	void reset() throws MXException, RemoteException;
	void copy(MboSetRemote target) throws MXException, RemoteException;
	void deleteAll(long accessModifier) throws MXException, RemoteException;
	void undeleteAll() throws MXException, RemoteException;
	void setFlag(long flag, boolean state) throws MXException, RemoteException;
	void save() throws MXException, RemoteException;
}
