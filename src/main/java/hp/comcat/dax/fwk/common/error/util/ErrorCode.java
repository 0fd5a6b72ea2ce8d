/*
 * Plain bean describing one error code: main and sub codes, owning module, severity, short
 * description, solution and last modifier. Setters for the codes, module and severity trim their
 * input, while the text fields are stored as given.
 */
package hp.comcat.dax.fwk.common.error.util;

/**
 * Holds the information of an error code.
 *
 */
public class ErrorCode {

    private String mainCode = null;
    private String subCode = null;
    private String shortDesc = null;
    private String mainCodeModule =  null;
    private String solution = null;
    private String serverity = null;
    private String lastModifiedBy = null;


    public String getMainCode() {
        return mainCode;
    }

    public String getMainCodeModule() {
        return mainCodeModule;
    }

    public String getServerity() {
        return serverity;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public String getSolution() {
        return solution;
    }

    public String getSubCode() {
        return subCode;
    }

    /**
     * trim() on a null argument throws NullPointerException, so these four setters need a non-null
     * value; getters return null until set.
     */
    public void setMainCode(String string) {
        mainCode = string.trim();
    }

    public void setMainCodeModule(String string) {
        mainCodeModule = string.trim();
    }

    public void setServerity(String string) {
        serverity = string.trim();
    }

    /**
     * Stored untrimmed, so surrounding spaces in descriptive text survive.
     */
    public void setShortDesc(String string) {
        shortDesc = string;
    }

    public void setSolution(String string) {
        solution = string;
    }

    public void setSubCode(String string) {
        subCode = string.trim();
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String string) {
        lastModifiedBy = string;
    }

}
