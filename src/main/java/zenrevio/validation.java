package zenrevio;

public class validation {

    public String ipFieldValidate(String field) {
        String data = field;
        String res = "";
        int lent = data.length();
        System.out.print(lent);
        // Accepts one to three characters, then numbers 1 through 255; "0" and anything that is not
        // a number are rejected.
        if (lent <= 3 && lent > 0) {
            int n;
            try {
                n=Integer.parseInt(data);
            } catch (NumberFormatException e) {
                n=0;
            }
            if(n<=255 && n>0)
            {
                res="valid";
            }
            else {
                res="invaild";
            }
        } else {
            res="invaild";
        }
        return res;
    }
    
}
