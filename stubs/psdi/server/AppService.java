// Stand-in of the host platform's application service: the server and its settings.
package psdi.server;

import java.rmi.RemoteException;

public class AppService {
	public MXServer getMXServer() throws RemoteException {
		return MXServer.getMXServer();
	}

	public MaxVars getMaxVar() {
		return new MaxVars();
	}
}
