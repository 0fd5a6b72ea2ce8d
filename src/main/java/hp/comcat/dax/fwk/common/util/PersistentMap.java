/*
 * Stores each value in a temporary file through SupportPersistence and keeps, for each key, the
 * offset where its value starts in a LinkedMap, so keys keep insertion order. put appends a value
 * and records its offset; get seeks there and reads into a new instance of fDataClass. Removing or
 * clearing drops only offsets, and bytes already written stay in the file.
 */
package hp.comcat.dax.fwk.common.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.map.LinkedMap;

public class PersistentMap implements Map {
    
    private RandomAccessFile fStorage;
    /**
     * Maps each key to a Long offset in fStorage; putting a key again points it at the newest
     * copy.
     */
    private LinkedMap        fKeyToPosition = new LinkedMap();
    private Class            fDataClass;
    
    public PersistentMap(Class elementClass) throws IOException {
        File tempFile = File.createTempFile("map","tmp");
        tempFile.deleteOnExit();
        fStorage = new RandomAccessFile(tempFile,"rw");
        fDataClass = elementClass;
    }

    /** Closes the file that holds the values. */
    public void close() throws IOException {
        // After this, get and put fail with the IOException wrapped in a RuntimeException.
        fStorage.close();
    }

    public int size() {
        return fKeyToPosition.size();
    }

    public boolean isEmpty() {
        return fKeyToPosition.isEmpty();
    }

    public boolean containsKey(Object key) {
        return fKeyToPosition.containsKey(key);
    }

    public boolean containsValue(Object value) {
        throw new UnsupportedOperationException("Method containsValue() not yet implemented.");
    }

    public Object get(Object key) {
        SupportPersistence result = null;
        Long position = (Long)fKeyToPosition.get(key);
        try {
            if(position != null) {
                fStorage.seek(position.longValue());
                // Needs an accessible no-arg constructor; each call returns a fresh object, so
                // changes to it are not stored.
                result = (SupportPersistence) fDataClass.newInstance();
                result.readFromFile(fStorage);
            }
        } catch(Exception error) {
            throw new RuntimeException("Can't get object by key "+key+"\n"+error.getMessage());
        } 
        return result;
    }

    public Object put(Object key, Object value) {
        SupportPersistence obj = (SupportPersistence) value;
        try {
            // Seeks to the end first because get moves the file pointer; the pointer then gives
            // the new record's start.
            fStorage.seek(fStorage.length());
            fKeyToPosition.put(key,new Long(fStorage.getFilePointer()));
            obj.writeToFile(fStorage);
            return value;
        } catch(Exception error) {
            throw new RuntimeException("Can't save object with key "+key+"\n"+error.getMessage());
        }
    }

    public Object remove(Object key) {
        Object result = get(key);
        fKeyToPosition.remove(key);
        return result;
    }

    public void putAll(Map t) {
        Iterator keys = t.keySet().iterator();
        while(keys.hasNext()) {
            Object key = keys.next();
            Object value = t.get(key);
            put(key,value);
        }
    }

    public void clear() {
        fKeyToPosition.clear();
    }

    public Set keySet() {
        return fKeyToPosition.keySet();
    }

    public Collection values() {
        throw new UnsupportedOperationException("Method values() not yet implemented.");
    }

    public Set entrySet() {
        throw new UnsupportedOperationException("Method entrySet() not yet implemented.");
    }
    public boolean equals(Object obj) {
        return super.equals(obj);
    }
}
