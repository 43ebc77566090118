package fe.web;

/**
 * Excepcion especializada para el manejo de errores
 * al definir un rango de IP's.
 */
public class IPException extends Exception {
    public IPException(String msg) {
        super(msg);
    }

}
