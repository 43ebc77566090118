/*
 * Carries one user row in plain get/set pairs and keeps any further columns in a mutable attribute
 * map, which callers fill by writing into the map that getAttributes returns.
 */
package fe.web;

import java.util.HashMap;
import java.util.Map;

/**
 * Usuario que ControlLogin llena con los campos y atributos de su registro.
 */
public class SimpleUser implements User {
    private String user;
    private String password;
    private String name;
    private String email;
    private String type;
    /**
     * The map is created with the object and never replaced, so getAttributes always hands out the
     * same live instance; ControlLoginTest reads the jurisdiction from it under the key
     * jurisdiccion.
     */
    private Map<String, Object> attributes = new HashMap<String, Object>();

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * ControlLogin no llena el perfil.
     */
    public Long getPerfil() {
        return null;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }
}
