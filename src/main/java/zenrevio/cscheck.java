package zenrevio;

public class cscheck {

    public static void main(String[]args){
       

      String ar="name-jack-size.jpg";
      String[] temp = null;
      String delimiter = "-";

      temp = ar.split(delimiter);
      for(int i =0; i < 1; i++){
      System.out.println(temp[0]);
      }
      System.out.println(temp[1]);


    }

}
