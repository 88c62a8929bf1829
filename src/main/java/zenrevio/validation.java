package zenrevio;

public class validation {

    public String ipFieldValidate(String field) {
        String res = "";
        int length = field.length();
        System.out.print(length);
        // Accepts one to three characters, then numbers 1 through 255; "0" and anything that is not
        // a number are rejected.
        if (length <= 3 && length > 0) {
            int n;
            try {
                n=Integer.parseInt(field);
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
