/*
 * Writes the current time to a file as epoch milliseconds, a space and the readable Date text, and
 * reads the millisecond value back from the first line. main writes a stamp to the named file,
 * replacing its contents, then reads it back and prints both values.
 */
package hp.comcat.dax.fwk.common.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.StringTokenizer;

public class TimeStampUtil {
    public static Date writeTimeStamp(String fileName, boolean appendMode) throws IOException {
        FileWriter   fw = new FileWriter(fileName, appendMode);
                
            // get and write time stamp
        Date date = new Date();
        
        long time = date.getTime();
        String timeStr  = Long.toString(time);

        fw.write(timeStr); 
        fw.write(" ");
        // No line terminator is written, so in append mode a second stamp continues the same line,
        // and readFirstTimeStamp returns only the leading number.
        fw.write(date.toString());
       
        fw.flush();
        fw.close();
        
        return date;        
    }

    public static Date readFirstTimeStamp(String fileName) throws IOException {
        
        FileReader fr = new FileReader(fileName);
        BufferedReader br = new BufferedReader(fr);
        
        String timeLine = br.readLine();
        // The first whitespace-separated token is the millisecond count; for an empty file,
        // readLine returns null.
        StringTokenizer st = new StringTokenizer(timeLine);
        String timeLong = st.nextToken();
        // Long.parseLong throws NumberFormatException if the line does not start with a number.
        Date date = new Date(Long.parseLong(timeLong));
        
        fr.close();
        br.close();
        
        return date;
    }
    
    public static void main(String[] args) {
        if ( args.length < 1 ) {
            System.out.println("Usage: java TimeStampWriter fileName");
            System.exit( 1 );
        }
        
        try {
            // false truncates the file, so the read below sees only this stamp.
            Date dd = writeTimeStamp(args[0], false);
            System.out.println("writing time stamp .... " + dd);
            
            Date dd2 = readFirstTimeStamp(args[0]);
            System.out.println("read time stamp: " + dd2);
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }
    }
}
