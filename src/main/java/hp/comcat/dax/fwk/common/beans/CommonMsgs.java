/*
 * Collects messages in insertion order while also indexing each one by its key, so callers can
 * iterate all messages or look one up; add(msg) and add(key,msg) pass null for the missing parts.
 */
package hp.comcat.dax.fwk.common.beans;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CommonMsgs {

    public void add(String msg){
        add(null,msg);
    }

    public void add(String key,String msg){
        add(key,null,msg);
    }

    public void add(String key,String title,String msg){
        CommonMsg o = new CommonMsg(key,title,msg);
        fList.add(o);
        // A repeated key, including null, keeps both entries in the list but the map holds only
        // the latest, so getMsg returns the last one added under it.
        fMap.put(o.getKey(),o);
    }

    public CommonMsg getMsg(String key){
        return (CommonMsg)fMap.get(key);
    }

    public int getSize(){
        return fList.size();
    }

    public Iterator getIterator(){
        return fList.iterator();
    }

    private List fList = new LinkedList();
    private Map fMap = new HashMap();
}
