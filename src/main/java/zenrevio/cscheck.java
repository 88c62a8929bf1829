/*
 * Splits a sample on every '-' and prints its first two pieces, name and jack.
 */
package zenrevio;

public class cscheck {

    public static void main(String[]args){
       

      String ar="name-jack-size.jpg";
      String delimiter = "-";

      String[] temp = ar.split(delimiter);
      System.out.println(temp[0]);
      System.out.println(temp[1]);


    }

}
