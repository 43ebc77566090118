/*
 * Authenticates a user against a database using SQL and column names read from an XML file. The
 * constructor runs the login query with the user and the Base64 SHA digest of user plus password.
 * On a match it builds a result map of the user object and two block flags, then runs the
 * access-time and access-try statements for that user. With no matching row, getMap returns null.
 */
package fe.web;

import fe.xml.ReadXMLPropertiesX;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.util.encoders.Base64;
import org.jdom.JDOMException;

public class ControlLogin {
    private Connection conn;
    private ResultSet rs;
    private HashMap<String, Object> map;
    private String us;
    private String pw;

    /**
     * fields maps logical keys such as USID, PW, TRIES or STATUS to result-set column names. maps
     * lists extra attribute names and their columns.
     */
    private Map<String, String> fields;
    private Map<String, String> maps;

    private ReadXMLPropertiesX xml;

    public ControlLogin(Connection con, String usr, String psw, String pathxml) throws
        FileNotFoundException, JDOMException, IOException, SQLException,
        NoSuchAlgorithmException {
        this.conn = con;
        this.us = usr;
        this.pw = psw;
        genMap(pathxml);
    }

    public Map getMap() {
        return map;
    }

    private void genMap(String pathxml)
        throws FileNotFoundException, JDOMException, IOException,
            SQLException, NoSuchAlgorithmException {
        xml = new ReadXMLPropertiesX(pathxml);
        String sql = xml.getSqlValue("/ControlLogin/User");
        fields = xml.getFieldsMap();
        maps = xml.getValuesMap();
        // The first parameter is the user and the second the encoded password, so the configured
        // query must use them in that order.
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setString(1, us);
            ps.setString(2, this.encodePW(us, pw));
            rs = ps.executeQuery();
            if (rs.next())
                setMap();
            rs.close();
        }
    }

    private String encodePW(String us, String pw) throws SQLException,
        NoSuchAlgorithmException {
        return new String(Base64.encode(Protection.makeDigest(us, pw)));
    }


    /**
     * Reads every flag from the current row before the access statements run, so the map reflects
     * the state prior to this login.
     */
    private void setMap() throws SQLException {
        map = new HashMap<String, Object>();
        map.put("user", getFilledUser());
        map.put("bloqueoTemporal", isTempBlocked());
        map.put("usuarioBloqueado", isBlocked());
        setAccessTime();
        setAccessTry();
    }

    private User getFilledUser() throws SQLException {
        SimpleUser us = new SimpleUser();
        us.setUser(rs.getString(fields.get("USID")));
        us.setPassword(rs.getString(fields.get("PW")));
        us.setName(rs.getString(fields.get("NAME")));
        us.setEmail(rs.getString(fields.get("EMAIL")));
        us.setType(rs.getString(fields.get("USERTYPE")));
        for (String key : maps.keySet())
            us.getAttributes().put(key,rs.getString(maps.get(key)));
        return us;
    }

    private boolean isTempBlocked() throws SQLException{
        int tries = rs.getInt(fields.get("TRIES"));
        Date acc = rs.getTimestamp(fields.get("LASTACCESS"));
        String tipo = rs.getString(fields.get("USERTYPE"));
        // Minutes since last access are truncated. Example: 290 seconds ago gives 4, which with
        // blockDelay 5 and three or more tries blocks the user, unless the type is
        // ADMINISTRADORGRAL in any letter case.
        return (Math.abs((new Date().getTime() - acc.getTime()) / (60 * 1000))) <= Integer.parseInt(xml.getValue("/ControlLogin/blockDelay")) & tries >= 3& !tipo.toUpperCase().equals("ADMINISTRADORGRAL");
    }


    private void setAccessTime() throws SQLException{
     String sql = xml.getSqlValue("/ControlLogin/AccessTime");
     try (PreparedStatement ps = conn.prepareStatement(sql)) {
       ps.setString(1, us);
       ps.execute();
     }
    }

    private void setAccessTry() throws SQLException{
      String sql = xml.getSqlValue("/ControlLogin/AccessTry");
      try (PreparedStatement ps = conn.prepareStatement(sql)) {
        ps.setString(1, us);
        ps.execute();
      }
    }

    private boolean isBlocked() throws SQLException{
        // A STATUS value of "0" marks a blocked account.
        return rs.getString(fields.get("STATUS")).equals("0");
    }

}
