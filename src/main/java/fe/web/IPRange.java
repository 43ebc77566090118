package fe.web;

/**
 * Define un intervalo de direcciones IP valido permitido para un usuario de la jurisdiccion.
 * Acepta direcciones IPv4 e IPv6.
 */
public class IPRange {

    private int[] ipStart = new int[0];
    private int[] ipEnd = new int[0];
    private String ipV="none";
    private static String IPV4="IPv4";
    private static String IPV6="IPv6";

    /**
     * Construye el objeto IPRange y valida el rango de las IP's.
     * @param r_uno String primera direccion del rango
     * @param r_dos String ultima direccion del rango
     * @throws IPException
     */
    public IPRange(String r_uno, String r_dos) throws IPException {
        //verifica correcto formato y misma version IP
        if (isIPvRangeOk(r_uno, r_dos) && isRangeGT(r_dos, r_uno) && isIPv4Range(r_uno, r_dos)){
            ipStart = getValues(r_uno);
            ipEnd = getValues(r_dos);
        } else if (isIPv6Range(r_uno, r_dos)) {
            ipStart = getValues(r_uno);
            ipEnd = getValues(r_dos);
        }
    }

    /**
     * Version de IP de la ultima direccion validada
     * @return IPv6 o IPv4 de acuerdo a rango IP
     */
    public String getIPvType(){
        return ipV;
    }

    /**
     * Infiere version de IP en direccion
     * @param ip1 IP
     * @return IPv6 o IPv4 segun se infiera
     */
    public String getIPvType(String ip1){
      String r = "none";
      if(isIPv4(ip1))
        r = IPV4;
      else if (isIPv6(ip1))
        r = IPV6;
      return r;
    }

     /**
     * Primer direccion del rango.
     * @return Array de enteros que representan los segmentos de la direccion
     */
    public int[] getIP1() {
        return ipStart;
    }

    /**
     * Segunda direccion del rango
     * @return Array de enteros que representan los segmentos de la direccion
     */
    public int[] getIP2() {
        return ipEnd;
    }

    /**
     * Verifica correcto formato de IPv4
     */
    public static boolean isIPv4(String ip){
        String[] dirs = ip.replace('.', ',').split(",");
        return dirs.length == 4;
    }

    /**
     * Verifica correcto formato de IPv6
     */
    public static boolean isIPv6(String ip){
        String[] dirs = ip.replace(':', ',').split(",");
        return dirs.length ==8;
    }


    /**
     * Toma cadena y convierte en array de enteros, si retorna vacio no es ipv4 e ipv6 valida
     */
    public static int[] getValues(String s) {
        int[] r = new int[0];
        if(isIPv4(s)){
            String[] dirs = s.replace('.', ',').split(",");
            r = new int[4];
            for (int i = 0; i < r.length; i++)
                r[i] = Integer.parseInt(dirs[i]);
        }
        if(isIPv6(s)){
          String[] dirs = s.replace(':', ',').split(",");
          r = new int[8];
          for (int i = 0; i < r.length; i++)
              r[i] = (dirs[i].trim().equals(""))? 0:Integer.parseInt(dirs[i],16);
        }
        return r;
    }

    /** direccion i es mayor o igual que direccion j?
     */
    public static boolean isGT(int[] i, int[] j) {
        boolean b=false;
        boolean nd=true;
        for(int e=0; e<i.length; e++){
          if(nd && i[e]>j[e]){  //es mayor
            b = true;
            break;
          }
          if (e<i.length-1) {
            if (nd && i[e] < j[e]) //es menor
              break;
          } else
            b = i[e] >= j[e];
           nd = i[e] == j[e];
        }
        return b;
    }

    /** ip1 debe ser mayor o igual que ip2, si no lanza excepcion
     */
    private boolean isRangeGT(String ip1, String ip2) throws IPException {
        boolean b = isGT(getValues(ip1), getValues(ip2));
        if (!b)
            throw new IPException("La direccion IP (" + ip2 +
                                  ") debe ser menor o igual que (" + ip1 + ")");
        return b;
    }

    private boolean isIPv4Range(String ip1, String ip2) {
        return isIPv4(ip1) && isIPv4(ip2);
    }

    private boolean isIPv6Range(String ip1, String ip2) {
        return  isIPv6(ip1) && isIPv6(ip2);
    }

    /**
     * Segmentos en rango, maximo FF en IPv4 y FFFF en IPv6
     */
    public static boolean isIPvOk(String ip1) {
        boolean u = false;
        boolean b=true;
        if(isIPv4(ip1)){
          int[] p = getValues(ip1);
          for ( int i: p)
            b &= i<=Integer.parseInt("FF", 16);
          u=b;
        } else if (isIPv6(ip1)) {
          int[] p = getValues(ip1);
          for ( int i: p)
            b &= i<=Integer.parseInt("FFFF", 16);
          u=b;
        }
        return u;
    }


    /**
     * IP (1..8) octetos VALIDAN CADA ELEMENTO
     * @param ip1 String
     * @return boolean
     * @throws IPException
     */
    private boolean isIPvLocalOk(String ip1) throws IPException {
        boolean b = false;
        boolean r=true;
        if(isIPv4(ip1)){
          int[] p = getValues(ip1);
          for (int i : p)
            r &= i <= Integer.parseInt("FF", 16);
          if(!r)
            throw new IPException("Direccion IPv4 (" + ip1 + ") mal formada.");
          ipV=IPV4;
          b = r;
        } else if (isIPv6(ip1)) {
            int[] p = getValues(ip1);
            for(int i:p) //todos los octetos entre 0 y FFFF
              r &= i <= Integer.parseInt("FFFF",16);
            if(!r)
              throw new IPException("Direccion IPv6 ("+ip1+") mal formada.");
            ipV=IPV6;
            b = r;
        } else
          throw new IPException("Direccion IPv? ("+ip1 + ") mal formada.");
        return b;
    }

    /**
     * Validamos ambas IP estan bien formadas y con el mismo formato
     * @param ip1 String
     * @param ip2 String
     * @return boolean
     * @throws IPException
     */
    private boolean isIPvRangeOk(String ip1, String ip2) throws IPException {
        boolean r1 = isIPvLocalOk(ip1);
        boolean r2 = isIPvLocalOk(ip2);
        boolean r = r1 && r2;
        if(r && !getIPvType(ip1).equals(getIPvType(ip2)))
            throw new IPException("Direcciones de tipos diferentes "+ getIPvType(ip1) + "("+ip1+") y "+getIPvType(ip2)+"("+ip2+")");
        return r;
    }

}
