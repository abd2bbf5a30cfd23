/*
 * Holds a string value and its display label as a mutable pair with plain getters and setters;
 * both start as null.
 */
package mobi.calrono.appsv2;

public class OptionPair{
    String value, label;
    public String getValue(){
        return value;
    }
    public String getLabel(){
        return label;
    }
    public void setValue(String value){
        this.value = value;
    }
    public void setLabel(String label){
        this.label = label;
    }
}
