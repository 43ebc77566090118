package fe.web;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Obtiene el hash del usuario y la clave, SHA1
 *
 */
class Protection {
    public static byte[] makeDigest(String u, String p) throws
        NoSuchAlgorithmException {
        MessageDigest alg = MessageDigest.getInstance("SHA");
        alg.update(u.getBytes());
        alg.update(p.getBytes());
        return alg.digest();
    }
}
