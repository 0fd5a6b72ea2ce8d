package hp.comcat.dax.fwk.common.util;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

/*
  A file filter that matches names against a wildcard pattern
  ('*' and '?'), converted to a regular expression
*/
public class GenericFileFilter implements FileFilter, FilenameFilter
{
    private final Pattern pattern;
    private final Perl5Matcher perl;

    /*
      Initializes the pattern filter
      @exception MalformedPatternException if the converted pattern is not a
      legal Perl5 regular expression.
    */
    public GenericFileFilter( String pattern) throws MalformedPatternException
    {
        int length = pattern.length();
        StringBuffer buffer = new StringBuffer( length + 8);
        for (int i = 0; i < length; ++i)
        {
            char c = pattern.charAt(i);
            if (!Character.isLetterOrDigit(c))
            {
                switch (c)
                {
                case '?':
                    c = '.';
                    break;
                case '*':
                    buffer.append('.');
                    break;
                default:
                    buffer.append('\\');
                    break;
                }
            }
            buffer.append(c);
        }
        PatternCompiler comp = new Perl5Compiler();
        this.pattern = comp.compile( buffer.toString());
        perl = new Perl5Matcher();
    }

    /* Files that match the pattern are allowed by this class */
    @Override
    public boolean accept( File file)
    {
        if ( (file != null) && perl.matches( file.getName(), pattern) )
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /* Allows files matching the pattern */
    @Override
    public boolean accept( File dir, String name)
    {
        if ( (name != null) && perl.matches( name, pattern) )
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
