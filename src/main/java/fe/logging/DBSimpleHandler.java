/*
 * Writes each log record as one row of a database table. It formats the record, splits the
 * formatted line on "~" and inserts the parts, in order, into the configured columns. A formatter
 * must be set before publishing, and failures while building or running the statement are printed
 * rather than thrown.
 */
package fe.logging;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Arrays;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

public class DBSimpleHandler extends Handler{
  private Connection connection;
  private String table;
  private String[] columns = new String[] {"FECHA","CLASE","METODO","NIVEL","MENSAJE","ID"};


  public DBSimpleHandler(Connection conn, String table) {
    this.connection = conn;
    this.table = table;
  }

  public void close() {}

  public void flush(){}

  /**
   * Uses a fresh statement per record, closed by try-with-resources. The handler never closes the
   * connection it was given.
   */
  public void publish(LogRecord record){
          String sqlStr = getSql(record);
          try (Statement st = connection.createStatement()) {
              st.execute(sqlStr);
          } catch (Exception ex) {
             ex.printStackTrace();
          }
  }

   private String getSql(LogRecord record){
        String q="";
        try {
            // Quotes are doubled before splitting so they stay literal inside the single-quoted
            // SQL values. The -1 limit keeps trailing empty fields such as a missing title.
            String[] messageParts = getFormatter().format(record)
                .replaceAll("\"", "\"\"")
                .replaceAll("'", "''")
                .split("~", -1);
            // a "~" inside the message splits it further: those parts go back to the message,
            // the last part stays the title
            if (messageParts.length > columns.length) {
                // Example: message "a~b" with title "T" gives seven parts. Parts 4 and 5 rejoin to
                // "a~b", and "T" becomes the sixth value.
                String[] parts = messageParts;
                messageParts = Arrays.copyOf(parts, columns.length);
                messageParts[columns.length - 2] = String.join("~", Arrays.copyOfRange(parts, columns.length - 2, parts.length - 1));
                messageParts[columns.length - 1] = parts[parts.length - 1];
            }
            q = "INSERT INTO "+table+" (";
            String fields = q + columns[0];
            for(int i=1; i<columns.length; i++)
                fields = fields + "," + columns[i];
            fields = fields + ") VALUES(";
            String values = fields + "'" + messageParts[0]+"'";
            for(int i=1; i<messageParts.length; i++)
                values = values + ",'" + messageParts[i]+"'";
            values = values + ")";
            q = values;
        } catch (Exception ex) {
          ex.printStackTrace();
        }
        return q;
     }

    public void setColums(String[]columns){
        this.columns = columns;
    }

    public String[] getColumns(){
        return columns;
    }
}
