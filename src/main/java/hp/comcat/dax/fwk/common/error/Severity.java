/*
 * Maps the names WARNING, SEVERE and FATAL, matched without regard to case, to objects that each
 * carry a number: 1 for FATAL, 2 for SEVERE and 3 for WARNING. getSeverity builds a new object on
 * each call, so its results should be compared by value() or name(), not by reference with the
 * static constants.
 */
package hp.comcat.dax.fwk.common.error;

public class Severity {

    private static final String WARNING_NAME = "WARNING";
    private static final String SEVERE_NAME = "SEVERE";
    private static final String FATAL_NAME = "FATAL";

    private static final int WARNING_VLU = 3;
    private static final int SEVERE_VLU = 2;
    private static final int FATAL_VLU = 1;

    private String severity  = null;
    private int vlu = 0;


    public static Severity getSeverity(String severity) {
        if(severity != null) {
            String upC = severity.toUpperCase();

            if(upC.equals(WARNING_NAME)) {
                return new Severity(WARNING_NAME, WARNING_VLU);
            }
            else if (upC.equals(SEVERE_NAME)) {
                return new Severity(SEVERE_NAME, SEVERE_VLU);
            }
            else if (upC.equals(FATAL_NAME)) {
                return new Severity(FATAL_NAME, FATAL_VLU);
            }

        }
        // Null, or any other name such as "info", gives null, so callers must check the result.
        return null;
    }



    private Severity(String severity , int value) {
        this.severity = severity;
        vlu = value;
    }

    public String name(){
        return severity;
    }

    public int value() {
        return vlu;
    }

    public String toString() {
        return severity;
    }

    public static final Severity WARNING = new Severity(WARNING_NAME , WARNING_VLU);
    public static final Severity SEVERE  = new Severity(SEVERE_NAME , SEVERE_VLU);
    public static final Severity FATAL   = new Severity(FATAL_NAME , FATAL_VLU);

}
