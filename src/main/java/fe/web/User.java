/*
 * Account data exposed after login; ControlLogin fills attributes through getAttributes.
 */
package fe.web;

import java.util.Map;

public interface User {
    String getUser();

    String getPassword();

    String getName();

    String getEmail();

    String getType();

    Long getPerfil();

    Map<String, Object> getAttributes();
}
