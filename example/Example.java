// Example of the fe library, run from the project's root after the build (see README.md):
// java -cp "target/classes:target/dependency/*" example/Example.java USER PASSWORD IP
import fe.logging.FELogging;
import fe.web.ControlLogin;
import fe.web.IPRange;
import fe.web.IPValidate;
import fe.web.SecurePassword;

import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Base64;
import java.util.logging.Logger;

public class Example {
    public static void main(String[] args) throws Exception {
        // Three arguments are read by position: extra ones are ignored, and with fewer the array
        // access throws before any database work.
        String user = args[0], password = args[1], ip = args[2];

        Connection conn = DriverManager.getConnection("jdbc:h2:mem:ejemplo");
        // The script path is relative to the working directory, and the USUARIOS insert and
        // FELogger query below need the tables it creates.
        conn.createStatement().execute("RUNSCRIPT FROM 'conf/schema.sql'");
        // sample user "usuario" with password "clave2024", stored as Base64 of SHA-1 over user then password
        MessageDigest sha = MessageDigest.getInstance("SHA-1");
        // Only the user name goes in here; the digest(byte[]) call below adds the password bytes
        // and finishes the hash.
        sha.update("usuario".getBytes());
        PreparedStatement ps = conn.prepareStatement(
            "INSERT INTO USUARIOS (USUARIO, CLAVE, NOMBRE, EMAIL, TIPO, JURISDICCION) VALUES (?, ?, ?, ?, ?, ?)");
        ps.setString(1, "usuario");
        ps.setString(2, Base64.getEncoder().encodeToString(sha.digest("clave2024".getBytes())));
        ps.setString(3, "Usuario de ejemplo");
        ps.setString(4, "usuario@example.org");
        ps.setString(5, "operador");
        ps.setString(6, "Centro");
        ps.execute();

        SecurePassword sp = new SecurePassword();
        System.out.println("isLoginSecure: " + sp.isLoginSecure(user, password) + " " + sp.getMessage());

        // The lookup runs in the constructor, and getMap gives null when the password does not
        // match the stored hash, so only usuario with clave2024 prints a map.
        ControlLogin login = new ControlLogin(conn, user, password, "conf/ControlLogin.xml");
        System.out.println("getMap: " + login.getMap());

        IPRange range = new IPRange("192.0.2.1", "192.0.2.254");
        System.out.println("validate " + ip + " in 192.0.2.1-192.0.2.254: " + new IPValidate().validate(ip, range));

        new FELogging(conn, ".").initLogger(true);
        // initLogger has to run first so that this record reaches FELogger; the text before "|" is
        // stored as ID and the rest as MENSAJE.
        Logger.getLogger("fe.db").severe("E01|registro de ejemplo");
        ResultSet rs = conn.createStatement().executeQuery("SELECT FECHA, CLASE, METODO, NIVEL, MENSAJE, ID FROM FELogger");
        while (rs.next())
            System.out.println("FELogger: " + rs.getString(1) + " | " + rs.getString(2) + " | " + rs.getString(3)
                + " | " + rs.getString(4) + " | " + rs.getString(5) + " | " + rs.getString(6));
    }
}
