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
	String getString(String name) throws MXException, RemoteException;
	boolean getBoolean(String name) throws MXException, RemoteException;
	Date getDate(String name) throws MXException, RemoteException;
	int getInt(String name) throws MXException, RemoteException;
	boolean isNull(String name) throws MXException, RemoteException;
	MboSetRemote getMboSet(String relationship) throws MXException, RemoteException;
	MboSetRemote getMboSet(String name, String objectName) throws MXException, RemoteException;
	void setFieldFlag(String name, long flag, boolean state) throws MXException, RemoteException;
	MboRemote copy(MboSetRemote target) throws MXException, RemoteException;
	MboRemote duplicate() throws MXException, RemoteException;
	void delete() throws MXException, RemoteException;
	void delete(long accessModifier) throws MXException, RemoteException;
	void undelete() throws MXException, RemoteException;
}
