/*
 * Holds a message as key, title and body text, and derives a readable title from the key when no
 * title is set.
 */
package hp.comcat.dax.fwk.common.beans;

public class CommonMsg {

    private String fKey,fTitle,fMsg;

    private CommonMsg(){}


    public CommonMsg(String key,String title,String msg){
        fKey = key;
        fTitle = title;
        fMsg = msg;
    }


    public String getKey(){
        return fKey;
    }

    public void setKey(String key){
        fKey = key;
    }


    public String getTitle(){
        // A null or empty title is replaced from the key and stored in the field; for example, key
        // "invalidDate" gives "Invalid Date".
        if (fTitle==null||fTitle.length()==0) fTitle = CommonMsg.keyToTitle(getKey());
        return fTitle;
    }

    public void setTitle(String title){
        fTitle = title;
    }

    public String getMsg(){
        return fMsg;
    }

    public void setMsg(String msg){
        fMsg = msg;
    }


    public String toString(){
        return getTitle()+": "+getMsg();
    }


    /**
     * Trims the text, title-cases the first character and puts a space before each later uppercase
     * character; null gives an empty string.
     */
    protected static String keyToTitle(String text){
        if (text==null) return "";
        String clean = "";
        text = text.trim();
        for (int i=0;i<text.length();i++){
            if (i==0) clean += Character.toTitleCase(text.charAt(i));
            else if (Character.isUpperCase(text.charAt(i))) clean += " "+text.charAt(i);
            else clean += text.charAt(i);
        }
        return clean;
    }
}
