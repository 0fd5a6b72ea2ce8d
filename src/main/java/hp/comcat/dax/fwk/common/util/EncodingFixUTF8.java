package hp.comcat.dax.fwk.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Category;

/**
 * removes the undefined/tacky characters that can come through 
 * from certain char encodings, such as Windows-1252.
 * 0x99 is replaced with the trademark sign,
 * LF, the line/paragraph separators and U+2008 are replaced with blank,
 * CR and other control or ignorable characters are dropped.
 */
public class EncodingFixUTF8
{
  Category fLog;
  String fLoc;

  private EncodingFixUTF8() {
    // only for internal use
  }

  /**
   * Instance will use the Logger passed to log information it sees.
   * @param log Category to use for logging.
   */
  public EncodingFixUTF8(Category log) {
    // Every replacement or skip is logged at info, so log must not be null. The private
    // constructor leaves it null.
    fLog = log;
    fLoc = "";
  }  

  public void setLoc(String loc) {
    // The location prefixes each log message. A null location clears it; otherwise a space is
    // appended.
    fLoc = (loc==null? "":loc+" ");
  }

  public String fix(String s) {
    // A null input is returned as null, with nothing logged.
    if(s==null) return s;

    int len = s.length();
    StringBuffer sb = new StringBuffer(len);

    // Works one char at a time, so the output is never longer than len. Surrogate halves are
    // neither control nor ignorable, so they pass through unchanged.
    for(int i=0;i<len;i++) {
      int ci1;
      int ci0;
      char c0 = s.charAt(i);
           ci0 = c0;
           ci1 = ci0;
      // Order matters here: 0x99, LF and CR are all ISO control characters, so they must be
      // handled before the isISOControl test or they would be dropped instead of mapped. For
      // example, "a\r\nb" becomes "a b".
      if( ci0==(0x99) ) {
           ci1 = 0x2122; // trademark sign
           logRep(ci0, ci1);
      } else if(c0=='\n'){
          ci1 = 0x0020;
          logRep(ci0, ci1);
      } else if(c0=='\r'){
           logSkip(c0);
           continue; // don't append
         } else if( (ci0==(0x2028))
            // line and paragraph separators
            ||       (ci0==(0x2029))
            || (ci0==(0x2008))) {
            ci1 = 0x0020;
            logRep(ci0, ci1);
        } else if(Character.isISOControl(c0)) {
           // skip remaining control characters
           logSkip(c0);
           continue; // don't append
        } else if (Character.isIdentifierIgnorable(c0)) {
           logSkip(c0);
           continue;// don't append
        }

      sb.append((char)ci1);
    } // foreach char
    return sb.toString();
  } // fix

  private void logRep(int c0, int c1) {
      // The raw character is printed beside its hex code, so the log line can contain the control
      // character itself.
      String s0 = Integer.toHexString(c0) + "(" + (char)c0 + ")";
      String s1 = Integer.toHexString(c1) + "(" + (char)c1 + ")";
      fLog.info("replaced: "+fLoc+s0+"=>"+s1);
  } 

  private void logSkip(int c0) {
      String  s0 = Integer.toHexString(c0) + "(" + (char) c0 + ")";
      fLog.info("skipped: " + fLoc + s0);
  }

  /**
   * ROGUE TEST FOR PROTOTYPE, do not use.
   */
  private static void test(File fi,  File fo)  {
    BasicConfigurator.configure();
    Category log = Category.getInstance("a");
    EncodingFixUTF8 fix = new EncodingFixUTF8(log);

    String enc = "UTF-8";
    StringBuffer sb = new StringBuffer();
    try {
      Reader fr1 = new InputStreamReader ( new FileInputStream(fi), enc);
      PrintWriter  pw =new PrintWriter(new OutputStreamWriter( new FileOutputStream(fo), enc));
      int c;
      while((c=fr1.read())!=-1) {
        pw.write(c);
               System.out.print((char)c);
                     String x = Integer.toHexString(c);
                    System.out.print("="+x);
                    System.out.print(Character.isISOControl((char)c)? '*':'-');
               System.out.print("|");
        sb.append((char)c);
      } // each read char
      pw.close();
    }catch(Exception e) {
      e.printStackTrace();
      return;
    }
    log.info("fixing ...");
    fix.setLoc("(line n)");
    String o = fix.fix(sb.toString());
    log.info(o);
    log.info(fix.prtStr(o));
  }//test

  /**
   * debugging aid
   */
  private String prtStr(String s) {
    // Each char is followed by "=", its hex code, and '*' for a control char or '-' otherwise. For
    // example, "A" gives "A=41-".
    int len=s.length();

    StringBuffer sb = new StringBuffer(len);
    for(int i=0;i<len;i++){
      char c0 = s.charAt(i);
      sb = prtChar(sb, c0);
    } // foreach char
    return sb.toString();
  }

  /**
   * append the char to the buffer along with other values
   * for debugging.
   * @param sb
   * @param c
   * @return      same buffer if not null, just returns passed arg.   
   */ 
   private StringBuffer prtChar(StringBuffer sb, char c) {
    if(sb==null) sb = new StringBuffer();
    String x = Integer.toHexString(c);
    sb.append(c)
      .append("=")
      .append(x)
      .append(Character.isISOControl(c)? '*':'-');
   return sb;
  }

  /**
   * Runs the test on the given input and output files.
   */
  public static void main(String[] args) {
    // args[0] names the input file and args[1] the output file. Any that are missing fall back to
    // fixed paths.
    String fn_i = args.length>0? args[0]:"C:/Documents and Settings/testuser/Desktop/comcat/tm/x/t1.txt";
    String fn_o = args.length>1? args[1]:"C:/Documents and Settings/testuser/Desktop/comcat/tm/x/xx/t.out";
    test(new File(fn_i), new File(fn_o));
  }
//EncodingFixUTF8
}
