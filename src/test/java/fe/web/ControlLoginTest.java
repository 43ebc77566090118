/*
 * Tests ControlLogin against a fresh in-memory database for each test. Rows are inserted with the
 * digest from Protection.makeDigest, and a login is run through the XML query file. The tests then
 * check the user map, the attempt counter and last-access time, the block flags, and that every
 * statement ControlLogin opens is closed.
 */
package fe.web;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ControlLoginTest {
    /**
     * A fixed past access time lets tests tell whether a login rewrote ULTIMOACCESO, by comparing
     * against it.
     */
    private static final Timestamp OLD = Timestamp.valueOf("2020-01-01 10:00:00");
    private Connection conn;

    @BeforeEach
    void setUp() throws Exception {
        conn = DriverManager.getConnection("jdbc:h2:mem:");
        conn.createStatement().execute("RUNSCRIPT FROM 'conf/schema.sql'");
    }

    /**
     * Inserts all nine columns by position, so the order must match the USUARIOS table in
     * conf/schema.sql; the password is always clave2024, hashed together with the user name.
     */
    private void addUser(String user, String tipo, int tries, Timestamp access, String status) throws Exception {
        PreparedStatement ps = conn.prepareStatement("INSERT INTO USUARIOS VALUES (?,?,?,?,?,?,?,?,?)");
        ps.setString(1, user);
        ps.setString(2, Base64.getEncoder().encodeToString(Protection.makeDigest(user, "clave2024")));
        ps.setString(3, "Nombre " + user);
        ps.setString(4, user + "@example.org");
        ps.setString(5, tipo);
        ps.setInt(6, tries);
        ps.setTimestamp(7, access);
        ps.setString(8, status);
        ps.setString(9, "Centro");
        ps.execute();
    }

    private Map<?, ?> login(String user, String password) throws Exception {
        return new ControlLogin(conn, user, password, "conf/ControlLogin.xml").getMap();
    }

    /**
     * Advances to the single row before returning, so callers read columns directly; for an
     * unknown user the cursor would have no row.
     */
    private ResultSet row(String user) throws Exception {
        PreparedStatement ps = conn.prepareStatement("SELECT INTENTOS, ULTIMOACCESO FROM USUARIOS WHERE USUARIO = ?");
        ps.setString(1, user);
        ResultSet rs = ps.executeQuery();
        rs.next();
        return rs;
    }

    @Test
    void rightPasswordFillsUserAndUpdatesRow() throws Exception {
        addUser("usuario", "operador", 0, OLD, "1");
        Map<?, ?> map = login("usuario", "clave2024");
        User u = (User) map.get("user");
        assertEquals("usuario", u.getUser());
        assertEquals("Nombre usuario", u.getName());
        assertEquals("usuario@example.org", u.getEmail());
        assertEquals("operador", u.getType());
        assertEquals("Centro", u.getAttributes().get("jurisdiccion"));
        assertEquals(false, map.get("bloqueoTemporal"));
        assertEquals(false, map.get("usuarioBloqueado"));
        ResultSet rs = row("usuario");
        // A successful login takes INTENTOS from 0 to 1 and moves ULTIMOACCESO past OLD.
        assertEquals(1, rs.getInt(1));
        assertTrue(rs.getTimestamp(2).after(OLD));
    }

    @Test
    void wrongPasswordLeavesRow() throws Exception {
        addUser("usuario", "operador", 0, OLD, "1");
        // A wrong password returns a null map and leaves both the counter and the access time
        // untouched.
        assertNull(login("usuario", "otra2024"));
        ResultSet rs = row("usuario");
        assertEquals(0, rs.getInt(1));
        assertEquals(OLD, rs.getTimestamp(2));
    }

    @Test
    void blockFlags() throws Exception {
        // One minute ago counts as recent here: with three tries it sets bloqueoTemporal for an
        // operador but not for administradorGral, while status "0" sets usuarioBloqueado.
        Timestamp recent = new Timestamp(System.currentTimeMillis() - 60 * 1000);
        addUser("bloqueado", "operador", 0, OLD, "0");
        addUser("intentos", "operador", 3, recent, "1");
        addUser("admin", "administradorGral", 3, recent, "1");
        assertEquals(true, login("bloqueado", "clave2024").get("usuarioBloqueado"));
        assertEquals(true, login("intentos", "clave2024").get("bloqueoTemporal"));
        assertEquals(false, login("admin", "clave2024").get("bloqueoTemporal"));
    }

    @Test
    void loginClosesItsStatements() throws Exception {
        addUser("usuario", "operador", 0, OLD, "1");
        List<Statement> opened = new ArrayList<>();
        // The proxy forwards every call to the real connection and records each Statement it
        // returns, so the test can count what ControlLogin opened.
        Connection seen = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Connection.class},
            (proxy, method, args) -> {
                Object r = method.invoke(conn, args);
                if (r instanceof Statement)
                    opened.add((Statement) r);
                return r;
            });
        new ControlLogin(seen, "usuario", "clave2024", "conf/ControlLogin.xml");
        // One successful login is expected to open three statements, and each must be closed once
        // the constructor returns.
        assertEquals(3, opened.size());
        for (Statement st : opened)
            assertTrue(st.isClosed());
    }
}
