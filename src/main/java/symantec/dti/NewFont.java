/*
 * Parses a font description into an AWT Font, starting from Dialog, plain, size 12 and overriding
 * whichever parts the string supplies. The expected shape is a double-quoted family name, then a
 * style word after a comma, then a size after a second comma. main prints the result for several
 * sample strings.
 */
package symantec.dti;

import java.awt.Font;

class NewFont
{
  public NewFont()
  {
  }

  public static Font getFont(String fontInfo)
  {
    String name = "Dialog";
    int style = Font.PLAIN;
    int size = 12;
    // With no double quote, semifirst stays 0 and the rest is skipped, so "bogus font string"
    // gives Dialog, plain, 12.
    int quotefirst = fontInfo.indexOf('"');

    int semifirst = 0;

    if (quotefirst >= 0)
    {
      int quotefirstplusone = quotefirst + 1;
      int quotesecond = fontInfo.indexOf('"', quotefirstplusone);

      if (quotesecond > quotefirstplusone)
      {
        name = fontInfo.substring(quotefirstplusone, quotesecond);
      }
      // An unterminated quote makes quotesecond -1 and skips the style and size. An empty quoted
      // name keeps Dialog but still lets the style and size be read.
      semifirst = quotesecond;
    }

    if (semifirst > 0)
    {
      int quotesecond = semifirst;
      // Only a comma after the closing quote counts, so a comma inside the name disables style and
      // size parsing.
      semifirst = fontInfo.indexOf(',');

      if (semifirst > quotesecond)
      {
        String temp;
        int semisecond;

        semifirst++;
        semisecond = fontInfo.indexOf(',', semifirst);
        if (semisecond < 0)
        {
          temp = fontInfo.substring(semifirst);
        }
        else
        {
          temp = fontInfo.substring(semifirst, semisecond);
        }
        temp = temp.trim();

        // Keeping only the text after the last dot lets Font.BOLD, java.awt.Font.BOLD and BOLD all
        // match. Any other word, including PLAIN, leaves the style plain.
        int lastdotindex = temp.lastIndexOf('.');
        if (lastdotindex >= 0)
        {
          temp = temp.substring(lastdotindex + 1);
        }

        if (temp.compareTo("BOLD") == 0)
        {
          style = Font.BOLD;
        }
        else if (temp.compareTo("ITALIC") == 0)
        {
          style = Font.ITALIC;
        }

        if (semisecond > 0)
        {
          // For example, the Courier sample in main gives Courier, plain, 45. A non-numeric size
          // throws NumberFormatException out of getFont.
          size = Integer.parseInt(fontInfo.substring(semisecond + 1).trim());
        }
      }
    }

    return new Font(name, style, size);
  }

  public void testFont(String str)
  {
    System.out.println("input string=\"" + str + "\"\n" +
                       "new font=" + getFont(str).toString() + "\n");
  }

  public static void main(String[] args)
  {
    NewFont fts = new NewFont();

    fts.testFont("\"Dialog\", Font.BOLD, 32");
    fts.testFont("\"Dialog\"");
    fts.testFont("\"Helvetica\", ITALIC");
    fts.testFont("\"Courier\", java.awt.Font.PLAIN,45");
    fts.testFont("bogus font string");
    fts.testFont(",,,wow .barf");
  }
}
