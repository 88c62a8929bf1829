package zenrevio;

public class validation {

    public String ipFieldValidate(String field) {
        String data = field;
        String res = "";
        int lent = data.length();
        System.out.print(lent);
        // Accepts one to three characters, then numbers 1 through 255; "0" is rejected, non-digits
        // make parseInt throw.
        if (lent <= 3 && lent > 0) {
            int n=Integer.parseInt(data);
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
