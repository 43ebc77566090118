/*
 * Tests FELogging and its database handler against a fresh in-memory H2 database built from
 * conf/schema.sql. One test configures the loggers, then checks the daily severe and info files
 * and the FELogger rows. Another drives DBSimpleHandler directly with custom column names, and the
 * last checks the stack-trace string helper.
 */
package fe.logging;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FELoggingTest {

    private static Connection database() throws Exception {
        // An unnamed in-memory URL gives each call its own private database, so tests never see
        // each other's rows.
        Connection conn = DriverManager.getConnection("jdbc:h2:mem:");
        conn.createStatement().execute("RUNSCRIPT FROM 'conf/schema.sql'");
        return conn;
    }

    @Test
    void initLoggerWritesFilesAndTable(@TempDir Path dir) throws Exception {
        // The logs subfolder is made first because the assertions read the daily files from
        // dir/logs.
        Files.createDirectory(dir.resolve("logs"));
        Connection conn = database();
        // held here so that the loggers initLogger configures are not collected
        Logger info = Logger.getLogger("fe.info");
        Logger db = Logger.getLogger("fe.db");
        new FELogging(conn, dir.toString()).initLogger(true);

        Logger.getLogger("fe").severe("fallo grave");
        info.info("aviso");
        db.severe("E01|texto");
        db.severe("sin separador");

        // File names carry the current day as ddMMyyyy, so the expected names are computed the
        // same way at run time.
        String day = new SimpleDateFormat("ddMMyyyy").format(new Date());
        assertTrue(Files.readString(dir.resolve("logs/severe." + day + ".log")).contains("fallo grave"));
        assertTrue(Files.readString(dir.resolve("logs/info." + day + ".log")).contains("aviso"));
        // Only the two fe.db records should become rows, which the closing assertFalse checks;
        // descending ID order is relied on to put the E01 row first.
        ResultSet rs = conn.createStatement().executeQuery(
            "SELECT ID, MENSAJE, NIVEL, CLASE, METODO FROM FELogger ORDER BY ID DESC");
        assertTrue(rs.next());
        assertEquals("E01", rs.getString(1));
        assertEquals("texto", rs.getString(2));
        assertEquals("SEVERE", rs.getString(3));
        assertEquals(FELoggingTest.class.getName(), rs.getString(4));
        // The class and method columns hold the caller of the logging call, here this test method.
        assertEquals("initLoggerWritesFilesAndTable", rs.getString(5));
        // the record without "|" is a row too
        assertTrue(rs.next());
        assertEquals("SEVERE", rs.getString(3));
        assertFalse(rs.next());
    }

    @Test
    void handlerUsesGivenColumnsAnd24HourDate() throws Exception {
        Connection conn = database();
        conn.createStatement().execute("CREATE TABLE OTRA (F VARCHAR(20), C VARCHAR(50), M VARCHAR(50),"
            + " N VARCHAR(10), MSG VARCHAR(50), CODIGO VARCHAR(10))");
        DBSimpleHandler handler = new DBSimpleHandler(conn, "OTRA");
        // The six names map the record to columns in the order date, class, method, level,
        // message, id, which is how the assertions below read them back.
        handler.setColums(new String[] {"F", "C", "M", "N", "MSG", "CODIGO"});
        handler.setFormatter(new DBSimpleFormatter());
        LogRecord record = new LogRecord(Level.SEVERE, "E02|tarde");
        // An afternoon hour checks that the stored date uses a 24-hour clock: it must read back as
        // 15:30:05, not 03:30:05, in dd/MM/yyyy HH:mm:ss form.
        record.setInstant(LocalDateTime.of(2026, 1, 2, 15, 30, 5).atZone(ZoneId.systemDefault()).toInstant());
        record.setSourceClassName("Clase");
        record.setSourceMethodName("metodo");
        handler.publish(record);

        ResultSet rs = conn.createStatement().executeQuery("SELECT F, C, M, N, MSG, CODIGO FROM OTRA");
        assertTrue(rs.next());
        assertEquals("02/01/2026 15:30:05", rs.getString(1));
        assertEquals("Clase", rs.getString(2));
        assertEquals("metodo", rs.getString(3));
        assertEquals("SEVERE", rs.getString(4));
        assertEquals("tarde", rs.getString(5));
        assertEquals("E02", rs.getString(6));
    }

    @Test
    void printStackTraceHoldsMessageAndStack() {
        String s = FELogging.getPrintStackTrace(new Exception("mensaje de prueba"));
        assertTrue(s.contains("mensaje de prueba"));
        assertTrue(s.contains("at " + FELoggingTest.class.getName()));
    }
}
