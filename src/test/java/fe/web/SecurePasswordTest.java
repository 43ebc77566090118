/*
 * Tests SecurePassword: the refusal message for each broken rule, an empty message on success,
 * symbol detection, and the shape of generated passwords.
 */
package fe.web;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SecurePasswordTest {

    /**
     * Asserts that the pair is refused and returns the reason, using a new checker each time so no
     * earlier message remains.
     */
    private static String refused(String user, String pass) {
        SecurePassword sp = new SecurePassword();
        assertFalse(sp.isLoginSecure(user, pass));
        return sp.getMessage();
    }

    @Test
    void isLoginSecureMessages() {
        assertEquals("El usuario y clave deben ser mayores a 4 caracteres.", refused("usr", "clave2024"));
        assertEquals("La clave debe contener letras y números.", refused("usuario", "clavesecreta"));
        assertEquals("El usuario y la clave no se deben auto contener.", refused("usuario", "usuario2024"));
        // abcd starts with four letters in sequence, one more than the three allowed.
        assertEquals("El usuario y la clave no pueden iniciar con más de 3 caracteres en secuencia o iguales.",
            refused("usuario", "abcd2024"));
        SecurePassword sp = new SecurePassword();
        assertTrue(sp.isLoginSecure("usuario", "clave2024"));
        assertEquals("", sp.getMessage());
    }

    @Test
    void hasSybolsFindsASymbol() {
        assertTrue(new SecurePassword().hasSybols("abc%"));
        // The underscore does not count as a symbol, and it is also part of the generator's
        // alphabet checked below.
        assertFalse(new SecurePassword().hasSybols("abc_1"));
    }

    @Test
    void newPasswordHasEightCharactersOfItsAlphabet() {
        assertTrue(new SecurePassword().getNewPassword().matches("[0-9A-Za-z_]{8}"));
    }
}
