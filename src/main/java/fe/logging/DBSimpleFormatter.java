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

          if(st.countTokens()>1){
              title = (String) st.nextElement();
              msg = (String) st.nextElement();
          } else if (st.hasMoreTokens())
              msg = (String) st.nextElement();
          String date = df.format(new Date(record.getMillis()));


          String mqStr =  date +  separator +
                    record.getSourceClassName() + separator +
                    record.getSourceMethodName() + separator +
                    record.getLevel().getName() + separator +
                    msg +  separator +
                    title;

          return mqStr;
      }
  }
