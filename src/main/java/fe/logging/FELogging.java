/*
 * Sets up java.util.logging once per LogManager: a "fe" logger for severe errors, its children
 * "fe.info" and "fe.config", a separate "test" logger, and optionally "fe.db". Each writes to its
 * own file under a logs folder or to a database table. The guard on the "fe" logger makes repeated
 * initLogger calls do nothing, including after a setup that failed part way.
 */
package fe.logging;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class FELogging {

    private Connection connection;
    private String rootPath = "";

    public FELogging() {
    }

    public FELogging(Connection cn) {
        connection = cn;
    }

    public FELogging(String pathToLogs) {
        rootPath = pathToLogs;
    }

    public FELogging(Connection cn, String pathToLogs) {
        connection = cn;
        rootPath = pathToLogs;
    }

    /**
     * Captures the printed stack trace in memory and decodes it with the platform default charset.
     */
    public static String getPrintStackTrace(Exception ex) {
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        ex.printStackTrace(new PrintStream(bs));
        return new String(bs.toByteArray());
    }

    public void initLogger(){
        initLogger(false);
    }
    public void initLogger(boolean  databLog){
      if(LogManager.getLogManager().getLogger("fe")==null){
        try {
            // Adds a trailing slash to a non-empty root so file names join correctly. An empty
            // root puts logs under the working directory.
            if(!rootPath.equals("")&& !rootPath.endsWith("/"))
               rootPath = rootPath + "/";

            SimpleDateFormat dateFormat = new SimpleDateFormat(".ddMMyyyy");
            String sDate = dateFormat.format(new Date());

            Logger logger = Logger.getLogger("fe");
            Logger logger2 = Logger.getLogger("fe.info");
            Logger logger3 = Logger.getLogger("fe.config");
            Logger logger4 = Logger.getLogger("test");

            // Records sent to "fe.info", "fe.config" and "fe.db" still reach their parent "fe"
            // handler, so their SEVERE entries also land in the severe file. "fe" and "test" stop
            // here and do not echo to the root console handler.
            logger.setUseParentHandlers(false);
            
            logger4.setUseParentHandlers(false);
            

            LogManager.getLogManager().addLogger(logger);
            LogManager.getLogManager().addLogger(logger2);
            LogManager.getLogManager().addLogger(logger3);
            LogManager.getLogManager().addLogger(logger4);

            logger.setLevel(Level.SEVERE);
            logger2.setLevel(Level.INFO);
            logger3.setLevel(Level.CONFIG);
            logger4.setLevel(Level.ALL);

            new File(rootPath + "logs").mkdirs();
            // The severe and info files carry a ".ddMMyyyy" stamp, so a new file starts each day.
            // All handlers append rather than overwrite.
            FileHandler fh = new FileHandler(rootPath + "logs/severe"+sDate+".log", true);
            fh.setFormatter(new SimpleFormatter());
            fh.setLevel(Level.SEVERE);
            logger.addHandler(fh);

            FileHandler fh2 = new FileHandler(rootPath + "logs/info"+sDate+".log", true);
            fh2.setFormatter(new SimpleFormatter());
            logger2.addHandler(fh2);

            FileHandler fh3 = new FileHandler(rootPath + "logs/config.log", true);
            fh3.setFormatter(new SimpleFormatter());
            logger3.addHandler(fh3);
            

            FileHandler fh4 = new FileHandler(rootPath + "logs/test.log", true);
            fh4.setFormatter(new SimpleFormatter());
            logger4.addHandler(fh4);

            if(databLog){
                Logger logger5 = Logger.getLogger("fe.db");
                LogManager.getLogManager().addLogger(logger5);
                logger5.setLevel(Level.SEVERE);

                // Uses the connection given to the constructor and writes into a table named
                // "FELogger" with DBSimpleHandler's default columns.
                DBSimpleHandler dbHandler = new DBSimpleHandler(getConnection(), "FELogger");
                dbHandler.setFormatter(new DBSimpleFormatter());
                logger5.addHandler(dbHandler);
            }

        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    }

  public Connection getConnection() {
    return connection;
  }

}
