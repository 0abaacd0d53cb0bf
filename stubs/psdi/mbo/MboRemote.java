// Stand-in of the host platform's business-object interface: the members that are called on it.
package psdi.mbo;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.util.MXException;

public interface MboRemote {
	void setValue(String name, String value, long accessModifier) throws MXException, RemoteException;
	void setValue(String name, boolean value, long accessModifier) throws MXException, RemoteException;
	void setValue(String name, Date value, long accessModifier) throws MXException, RemoteException;
	void setValue(String name, String value) throws MXException, RemoteException;
	void setValue(String name, boolean value) throws MXException, RemoteException;
	void setValue(String name, Date value) throws MXException, RemoteException;
	/**
	 * Unlike the platform's interface, these getters and setFieldFlag declare no checked
	 * exceptions, so callers need no handlers for them here.
	 */
	String getString(String name);
	boolean getBoolean(String name);
	Date getDate(String name);
	MboSetRemote getMboSet(String relationship) throws MXException, RemoteException;
	void setFieldFlag(String name, long flag, boolean state);
	MboRemote copy(MboSetRemote target) throws MXException, RemoteException;
	MboRemote duplicate() throws MXException, RemoteException;
	void delete() throws MXException, RemoteException;
	void undelete() throws MXException, RemoteException;
}
