/*
 * Serves as a general-purpose holder of loosely named values: two each of dates, doubles, ints and
 * longs, three strings, four string arrays, an Integer array, a string-keyed map, and message,
 * status, price descriptor and country code strings. Plain getters and setters read and write each
 * field directly, while the constructor and reset both run init to restore the starting values.
 * Map entries are reached only through getHashValue and setHashValue, never through the map
 * itself.
 */
package hp.comcat.dax.fwk.common.db.dax;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DaxDataBeanGeneral {

    private Date   fDate1, fDate2;
    private double fDouble1, fDouble2;
    private int    fInt1, fInt2;
    private long   fLong1, fLong2;
    private String fString1, fString2, fString3;
    /**
     * Arrays are held by reference, so changes a caller makes to a passed-in array show through
     * the getters.
     */
    private String[] fStrArray1, fStrArray2, fStrArray3, fStrArray4;
    private Integer[] fIntArray1;
    /**
     * Raw map of extra values by key; it is never null after construction because init always
     * creates one.
     */
    private Map fHash;
    private String message;

    private String status;
    private String priceDescriptor;
    private String countryCode;


    public DaxDataBeanGeneral() {
        init();
    }

    public void reset() {
        init();
    }

    /**
     * Sets dates, strings, price descriptor and country code to null and numbers to zero, and
     * swaps in a fresh empty map; the four string arrays, the Integer array, message and status
     * keep whatever was set before.
     */
    private void init() {
        fDate1   = null;
        fDate2   = null;
        fDouble1 = 0;
        fDouble2 = 0;
        fInt1    = 0;
        fInt2    = 0;
        fLong1   = 0;
        fLong2   = 0;
        fString1 = null;
        fString2 = null;
        fString3 = null;
        // Replacing the map drops every entry set before a reset.
        fHash    = new HashMap();

        priceDescriptor = null;
        countryCode = null;

    }

    public Date getDate1() {
        return fDate1;
    }

    public void setDate1(Date date1) {
        fDate1 = date1;
    }

    public Date getDate2() {
        return fDate2;
    }

    public void setDate2(Date date2) {
        fDate2 = date2;
    }

    public double getDouble1() {
        return fDouble1;
    }

    public void setDouble1(double double1) {
        fDouble1 = double1;
    }

    public double getDouble2() {
        return fDouble2;
    }

    public void setDouble2(double double2) {
        fDouble2 = double2;
    }

    public int getInt1() {
        return fInt1;
    }

    public void setInt1(int int1) {
        fInt1 = int1;
    }

    public int getInt2() {
        return fInt2;
    }

    public void setInt2(int int2) {
        fInt2 = int2;
    }

    public long getLong1() {
        return fLong1;
    }

    public void setLong1(long long1) {
        fLong1 = long1;
    }

    public long getLong2() {
        return fLong2;
    }

    public void setLong2(long long2) {
        fLong2 = long2;
    }

    public String getString1() {
        return fString1;
    }

    public void setString1(String string1) {
        fString1 = string1;
    }

    public String getString2() {
        return fString2;
    }

    public void setString2(String string2) {
        fString2 = string2;
    }

    public String getString3() {
        return fString3;
    }

    public void setString3(String string3) {
        fString3 = string3;
    }

    public String[] getStrArray1() {
        return fStrArray1;
    }

    public String[] getStrArray2() {
        return fStrArray2;
    }

    public void setStrArray1(String[] strings) {
        fStrArray1 = strings;
    }

    public void setStrArray2(String[] strings) {
        fStrArray2 = strings;
    }

    public String[] getStrArray3() {
        return fStrArray3;
    }

    public Integer[] getIntArray1() {
        return fIntArray1;
    }

    public String[] getStrArray4() {
        return fStrArray4;
    }

    public void setStrArray3(String[] strings) {
        fStrArray3 = strings;
    }

    public void setIntArray1(Integer[] ints) {
        fIntArray1 = ints;
    }

    public void setStrArray4(String[] strings) {
        fStrArray4 = strings;
    }

    public Object getHashValue(String k) {
        // Returns null both for an absent key and for a key stored with a null value.
        return fHash.get(k);
    }

    public void setHashValue(String k, Object v) {
        // A second call with the same key overwrites the earlier value.
        fHash.put(k, v);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    
    public String getPriceDescriptor() {
        return priceDescriptor;
    }

    public void setPriceDescriptor(String descriptor) {
        priceDescriptor = descriptor;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String code) {
        countryCode = code;
    }
}
