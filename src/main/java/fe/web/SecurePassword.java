/*
 * Checks a user name and password pair against simple strength rules, and can generate a random
 * eight-character password. isLoginSecure applies the rules in order, stops at the first failure
 * and leaves its Spanish explanation in msg, which is empty when every rule passes.
 */
package fe.web;

import java.security.SecureRandom;
import java.util.regex.Pattern;

public class SecurePassword {
    private String msg="";

    public static void main(String args[]){
      SecurePassword sp = new SecurePassword();
      System.out.println(sp.isLoginSecure("usuario1234" ,"clave12%"));
    }

    public String getMessage(){
      return msg;
    }

    public boolean isLoginSecure(String user, String pass){
        //long:4  alphanum  no simbolos  no mismo user/pass
        boolean b = user.length() > 4 && pass.length() > 4;
        msg = "";
        if(b){
          // Example: the password "clave12%" fails here because "%" is not a word character, so
          // main prints false.
          b &= isAlpanumeric(pass);
          if(b){
            b &= !hasSybols(pass);
            if(b){
              // Rejects a password that contains the user name within word characters, or the
              // reverse. Example: user "juan1" and password "xjuan12" fail.
              b = b & !Pattern.compile("\\w*" +Pattern.quote(user)+ "+\\w*" ).matcher(pass).matches() &
                      !Pattern.compile("\\w*" +Pattern.quote(pass)+ "+\\w*" ).matcher(user).matches();
              if (b){
                b&=!isSequential(pass);
                if (!b)
                  msg = "El usuario y la clave no pueden iniciar con más de 3 caracteres en secuencia o iguales.";
              } else
                msg = "El usuario y la clave no se deben auto contener.";
            } else
              msg = "El usuario y la clave no deben contener símbolos.";
          } else
            msg = "La clave debe contener letras y números.";
        }else
          msg = "El usuario y clave deben ser mayores a 4 caracteres.";
        return b;
    }

    public boolean isAlpanumeric(String tocheck){
        return Pattern.compile("[a-zA-Z_]+\\d+\\w*|\\d+[a-zA-Z_]+\\w*" ).
                            matcher(tocheck).matches();
    }

    public boolean hasSybols(String tocheck){
        return Pattern.compile("[^a-zA-Z_0-9]" ).matcher(tocheck).find();
    }

    /**
     * Only the first four characters are compared, since the loop runs once: "1111a" and "abcd9"
     * are both sequential. The string needs at least four characters, which the length rule
     * guarantees here.
     */
    public boolean isSequential(String s){
       char []c = s.toCharArray();
       for (int i=0; i<1; i++){
         if (c[i]==c[(i+1)] && c[(i+1)]==c[(i+2)] && c[(i+2)]==c[(i+3)])
          return true;
         if (c[i]+1==c[(i+1)] && c[(i+1)]+1==c[(i+2)] && c[(i+2)]+1==c[(i+3)])
          return true;
       }
       return false;
    }

    public String getNewPassword(){
      char[][] chrs = {{'0','A','_','a'},{'9','Z','_','z'}};
      char rangos[] =  new char[64];
      char genPasw[]= new char[8];
      SecureRandom random = new SecureRandom();
      int nc=0;
      // The alphabet holds 63 characters: digits, upper-case letters, underscore and lower-case
      // letters. So nc is 63 and the last array slot stays unused.
      for(int i=0;i<chrs[0].length; i++)
        for(char ch=chrs[0][i]; ch<=chrs[1][i];ch++)
          rangos[nc++]=ch;
      for(int i=0; i<genPasw.length; i++)
        genPasw[i]=rangos[random.nextInt(nc)];
      return new String(genPasw);
    }
}
