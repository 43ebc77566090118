/*
 * Formats a log record as one "~"-separated line of date, source class, source method, level,
 * message and title. The title is the text before the first "|" in the message. DBSimpleHandler
 * splits this line back into table columns, so the field order matters.
 */
package fe.logging;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class DBSimpleFormatter extends Formatter {
       
      public String format(LogRecord record){
               
          String separator = "~";
          String title = "";
          String msg = "";

          SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
          StringTokenizer st = new StringTokenizer(record.getMessage(), "|");

          // With "A|B", A becomes the title and B the message. Tokens past the second are dropped,
          // and a message without "|" keeps an empty title.
          if(st.countTokens()>1){
              title = st.nextToken();
              msg = st.nextToken();
          } else if (st.hasMoreTokens())
              msg = st.nextToken();
          String date = df.format(new Date(record.getMillis()));


          return date +  separator +
                    record.getSourceClassName() + separator +
                    record.getSourceMethodName() + separator +
                    record.getLevel().getName() + separator +
                    msg +  separator +
                    title;
      }
  }
