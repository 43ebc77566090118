package fe.web;

/**
 * Determina si una IP esta dentro del rango.
 */
public class IPValidate {

    private String ipV="none";

    /**
     * Determina si la IP es válida y pertenece al rango.
     * @param ip String IP a validar
     * @param rango IPRange Rango de direcciones IP
     * @return boolean
     */
    public boolean validate(String ip, IPRange rango) {
        boolean b = false;
        String ipt = rango.getIPvType(ip); //IP a testear un tipo
        if(rango.getIPvType().equals(ipt)){
          ipV=ipt;
          b = IPRange.isGT(rango.getIP2(), IPRange.getValues(ip)) &
              IPRange.isGT(IPRange.getValues(ip), rango.getIP1());
        } else
          ipV="none";
        return b;
    }

    /**
     * Tipo de IP testeada
     */
    public String getIPvType(){
        return ipV;
    }

    public static void main(String[] args) throws Exception{
        IPValidate ipv = new IPValidate();
        System.out.println(ipv.validate("2007:206:8:10:195::baff:15", new IPRange("2007:205::1:175:::14","192.168.0.250")));
    }
}
