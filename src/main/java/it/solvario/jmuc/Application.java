/*
 * Entry point for the normal client. It configures logging, then runs the base startup sequence
 * with error dialogs as the error manager. Communication setup installs a trust-all SSL socket
 * factory for Axis and shows the login dialog again and again until a RemoteServer login succeeds.
 * It then registers that server with DataSource, reports when the user can reach no volume, and
 * saves the username in preferences. Cancelling the login dialog ends the process.
 */
package it.solvario.jmuc;

import it.solvario.jmuc.business.User;
import it.solvario.jmuc.comm.AxisTrustAllJSSESocketFactory;
import it.solvario.jmuc.comm.DataSource;
import it.solvario.jmuc.comm.RemoteServer;
import it.solvario.jmuc.comm.Server;
import it.solvario.jmuc.comm.ServerConfiguration;
import it.solvario.jmuc.gui.ErrorDialog;
import it.solvario.jmuc.gui.LoginDialog;
import it.solvario.jmuc.util.IErrorMng;
import it.solvario.jmuc.util.Prefs;

import java.util.prefs.BackingStoreException;

import org.apache.axis.AxisProperties;
import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

/**
 * Applicazione client normale.
 *
 */
public class Application extends AbstractApplication
{
  private final ServerConfiguration srvConf = new ServerConfiguration(PREFERENCES);
  private Log logger = LogFactory.getLog(this.getClass().getName());

  public static void main(String[] args) {
    initLog4J();

    Application app = new Application();
    app.run();
  }

  protected void setUpCommunications()
  {
    // Set before the login loop, so it is already in place when the first RemoteServer is created.
    AxisProperties.setProperty("axis.socketSecureFactory", AxisTrustAllJSSESocketFactory.class.getName());
    Server server = null;
    // createServer returns null after failed authentication or a connection error, so the loop
    // asks again. Only a successful login leaves it, or a cancel, which exits the process.
    while(server == null)
      server = createServer();
    
    DataSource.setServer(server);
    
    if(DataSource.getVolumeDescriptors().length== 0)
      //se l'utente non ha diritti di accesso a nessun volume
      //è inutile permettere di entrare nel programma
      getErrorMng().reportError("Mancanza di autorizzazione: ","l'utente non e' attualmente autorizzato a lavorare su alcun volume");

    logger.info("Login user "+server.getUser().name);

    // A failure to persist the username is only logged as a warning, and startup goes on.
    try {
      PREFERENCES.set(Prefs.USERNAME, server.getUser().name);
    } catch (BackingStoreException e) {
      logger.warn(e);
    }
  }

  protected IErrorMng getErrorMng() {
    // A new ErrorDialog is created on every call.
    return new ErrorDialog();
  }

  private Server createServer()
  {
    LoginDialog loginDialog = new LoginDialog(srvConf);
    loginDialog.setVisible(true);
    User user = loginDialog.getValidatedUser();
    loginDialog.dispose();

    //se l'utente ha premuto cancel, l'oggetto user risultera' dummy
    //e il programma deve terminare
    if(user.equals(User.NULL))
      System.exit(0);

    // The shared configuration carries the user, so the RemoteServer built next and, later, the
    // main window use these credentials.
    srvConf.setUser(user);
    try {
      RemoteServer server = new RemoteServer(srvConf);
      // false means the credentials were rejected. An exception means the server could not be
      // reached or failed.
      if(server.login())
        return server;

      getErrorMng().reportError("Autenticazione fallita", "Username o password non validi");
    } catch(Exception e)
    {
      getErrorMng().reportError("Connessione al server fallita", e);
    }

    return null;
  }

  protected ServerConfiguration getServerConfiguration()
  {
    return srvConf;
  }

}
