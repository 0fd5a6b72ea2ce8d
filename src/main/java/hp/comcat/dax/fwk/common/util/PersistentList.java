/*
 * Keeps a list of records of one class in memory until it grows past a threshold, then writes
 * every record to a temporary file and from then on holds only each record's file offset.
 * fInteralList serves both stages: in memory mode it holds the elements, and in persistent mode it
 * holds Long offsets into fStorage, with fMode saying which. add and add(int, Object) switch modes
 * once the size exceeds fThreshold. From then on, get and remove(int) read a record back by
 * seeking to its offset and calling readFromFile on a new instance of fDataClass. Several lookups
 * work only in memory mode and throw UnsupportedOperationException after the switch.
 */
package hp.comcat.dax.fwk.common.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.apache.log4j.Category;

public class PersistentList implements List {

    private static final int       MEMORY_MODE = 1;
    private static final int       PERSISTENT_MODE = 2;
    
    /**
     * Opened by moveListToFile and stays null until the list first leaves memory mode.
     */
    private RandomAccessFile       fStorage = null;
    private Class                  fDataClass;
    /**
     * Holds the elements themselves in MEMORY_MODE and one Long file offset per index in
     * PERSISTENT_MODE.
     */
    private ArrayList              fInteralList;
    /**
     * The size must be exceeded before spilling: with 10, the smallest value the constructor
     * accepts, the eleventh element triggers moveListToFile.
     */
    private int                    fThreshold;
    private int                    fMode;
    private Category               fLog;
    
    public PersistentList(Class elementClass,int threshold) {
        fDataClass = elementClass;
        fThreshold = threshold;
        if(fThreshold < 10) {
            throw new RuntimeException("Minimal threshold value for ElementsList is 10");
        }
        fInteralList = new ArrayList();
        fMode = MEMORY_MODE;
        fLog = Category.getInstance(getClass());
    }
    
    public int size() {
        return fInteralList.size();
    }
    
    public boolean add(Object element) {
        boolean result = false;
        // Elements must be instances of fDataClass, and null is rejected as well since
        // isInstance(null) is false; in persistent mode they must also implement
        // SupportPersistence.
        if(!fDataClass.isInstance(element)) {
            throw new RuntimeException("Unsupported list element type: "+element.getClass());
        }
        if(fMode == MEMORY_MODE) {
            result = fInteralList.add(element);
            // The element is stored before the check, so moveListToFile writes it along with the
            // rest.
            if(fInteralList.size() > fThreshold) {
                moveListToFile();
                fMode = PERSISTENT_MODE;
            }
        } else {
            SupportPersistence record = (SupportPersistence)element;
            try {
                // reads move the file pointer, so always append at the end
                fStorage.seek(fStorage.length());
                // After the seek this equals the file length, so the recorded offset is where this
                // record starts.
                long position = fStorage.getFilePointer();
                record.writeToFile(fStorage);
                result = fInteralList.add(new Long(position));
            } catch(IOException error) {
                throw new RuntimeException("IO error when adding to list "+error);
            }
        }
        return result;
    }
    
    /**
     * Writes records in index order from the start of a new temp file, taking each offset from the
     * file pointer before the write. The first record sits at 0 and each later one starts where
     * the previous ended, and each list slot is replaced in place by its offset; the caller sets
     * fMode only after this returns.
     */
    synchronized private void moveListToFile() {
        try {
          File tempFile = File.createTempFile("list","tmp");
          fLog.debug("Move list to file "+tempFile.getAbsolutePath());
          // The temp file is removed when the JVM exits normally.
          tempFile.deleteOnExit();
          fStorage = new RandomAccessFile(tempFile,"rw");
          int c = fInteralList.size();
          SupportPersistence record = null;
          for(int i = 0; i < c; i++) {
              record = (SupportPersistence) fInteralList.get(i); 
              long position = fStorage.getFilePointer();
              record.writeToFile(fStorage);
              fInteralList.set(i,new Long(position));
          }
          fLog.debug("Done moving records to file");
      } catch(IOException error) {
          throw new RuntimeException("IO error: "+error);
      }
    }

    public Object get(int index) {
        Object result = null;
        if(fMode == MEMORY_MODE) {
            result = fInteralList.get(index);
        } else {
            Long position = (Long)fInteralList.get(index);
            try {
                if(position != null) {
                    fStorage.seek(position.longValue());
                    // Class.newInstance needs an accessible no-arg constructor; each call returns
                    // a new object read from disk, so changes to it are not written back.
                    SupportPersistence record = (SupportPersistence) fDataClass.newInstance();
                    record.readFromFile(fStorage);
                    result = record;
                }
            } catch(Exception error) {
                throw new RuntimeException("Error when reading from list "+error);
            }
        }
        return result;
    }
    
    /**
     * Uses the List hash formula over fInteralList, which in persistent mode holds offsets rather
     * than records.
     */
    public int hashCode() {
        int hashCd = 1;
        Iterator i = fInteralList.iterator();
        while(i.hasNext()) {
            Object obj = i.next();
            hashCd = 31*hashCd + ((obj==null) ? 0 : obj.hashCode());
        }
        return hashCd;
    }

    /**
     * Drops the elements or offsets and returns to memory mode; the old file is left as is, and a
     * later overflow opens a new temp file.
     */
    public void clear() {
        fInteralList.clear();
        fMode = MEMORY_MODE;
    }

    public boolean isEmpty() {
        return fInteralList.isEmpty();
    }

    /**
     * Memory mode only, like contains, remove(Object), indexOf and lastIndexOf; once records live
     * in the file these throw.
     */
    public Object[] toArray(){
        if(fMode == MEMORY_MODE) {
            return fInteralList.toArray();
        }
        throw new UnsupportedOperationException("Method toArray() not yet implemented.");
    }
    public boolean contains(Object element) {
        if(fMode == MEMORY_MODE) {
            return fInteralList.contains(element);
        }
        throw new UnsupportedOperationException("Method contains() not yet implemented.");
    }
    public boolean equals(Object obj) {
        return fInteralList.equals(obj);
    }

    public boolean remove(Object element) {
        if(fMode == MEMORY_MODE) {
            return fInteralList.remove(element);
        }
        throw new UnsupportedOperationException("Method remove(Object ) not yet implemented.");
    }
    public boolean addAll(Collection container) {
        boolean result = false;
        Iterator items = container.iterator();
        while(items.hasNext()) {
            result |= add(items.next());
        }
        return result;
    }

    /**
     * Returns true for an empty collection; otherwise it calls contains for each item, so it
     * throws in persistent mode.
     */
    public boolean containsAll(Collection container){
        boolean result = true;
        Iterator items = container.iterator();
        while(items.hasNext()) {
            result &= contains(items.next());
        }
        return result;
    }
    public boolean removeAll(Collection container) {
        boolean result = false;
        Iterator items = container.iterator();
        while(items.hasNext()) {
            result |= remove(items.next());
        }
        return result;
    }
    public boolean retainAll(Collection container) {
        throw new UnsupportedOperationException("Method retainAll() not yet implemented."); 
    }

    public Iterator iterator(){
        return new PersistentIterator(this);
    }
    public Object[] toArray(Object [] source){
        throw new UnsupportedOperationException("Method toArray() not yet implemented.");
    }

    /**
     * Reads the record before dropping its slot; in persistent mode the record's bytes stay in the
     * file.
     */
    public Object remove(int index) {
        Object result = get(index);
        fInteralList.remove(index);
        return result;
    }
    public void add(int index, Object element) {
        if(!fDataClass.isInstance(element)) {
            throw new RuntimeException("Unsupported list element type: "+element.getClass());
        }
        if(fMode == MEMORY_MODE) {
            fInteralList.add(index,element);
            if(fInteralList.size() > fThreshold) {
                moveListToFile();
                fMode = PERSISTENT_MODE;
            }
        } else {
            SupportPersistence record = (SupportPersistence)element;
            try {
                // reads move the file pointer, so always append at the end
                fStorage.seek(fStorage.length());
                long position = fStorage.getFilePointer();
                record.writeToFile(fStorage);
                // The record is appended at the file's end but its offset is inserted at index, so
                // file order need not match list order.
                fInteralList.add(index, new Long(position));
            } catch(IOException error) {
                throw new RuntimeException("IO error when adding to list "+error);
            }
        }
    }

    public int indexOf(Object element){
        if(fMode == MEMORY_MODE) {
            return fInteralList.indexOf(element);
        }
        throw new UnsupportedOperationException("Method indexOf() not yet implemented.");
    }
    public int lastIndexOf(Object object){
        if(fMode == MEMORY_MODE) {
            return fInteralList.lastIndexOf(object);
        }
        throw new UnsupportedOperationException("Method lastIndexOf() not yet implemented.");
    }
    
    public boolean addAll(int index, Collection container) {
        boolean result = false;
        Iterator items = container.iterator();
        while(items.hasNext()) {
            // Post-incrementing index keeps the collection's order: addAll(2, [a, b]) puts a at 2
            // and b at 3.
            add(index++, items.next());
            result = true;
        }
        return result;
    }

    public List subList(int fromIndex, int toIndex){
        throw new UnsupportedOperationException("Method subList() not yet implemented.");        
    }
    
    
    public ListIterator listIterator() {
        return new PersistentIterator(this);
    }
    
    public ListIterator listIterator(int index) {
        throw new UnsupportedOperationException("Method listIterator() not yet implemented.");        
    }

    public Object set(int index, Object element) {
        return "";
    }

}
