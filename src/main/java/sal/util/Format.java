package sal.util;

import java.util.Calendar;
import java.util.Locale;

/** Format numbers to strings. */

public class Format {
  /**
   * A character's index is its digit value, so 36 characters cover bases up to 36.
   */
  private static final String  digits = "0123456789abcdefghijklmnopqrstuvwxyz";

  /** Convert an integer to a string.
      @param ival the integer to be converted.
      @param m the minimum number of characters to be generated.  If
               the string ends up being shorter than this, it is padded
               on the left with blanks.
      @param base the numeric base for representing ival.
      @return the string.
   */

  public static String ifmt (long ival, int m, int base) {
    // A long needs at most 64 binary digits plus a sign.
    char[] cbuf = new char[128];
    int nbuf = 0;
    boolean isNegative = false;
    if (ival < 0) {
      isNegative = true;
      ival = Math.abs(ival);
    }
    boolean done = false;
    // The loop runs at least once, so zero prints as "0" instead of an empty string.
    while (!done) {
      cbuf[nbuf++] = digits.charAt((int)(ival % base));
      ival /= base;
      if (ival == 0) {
        done = true;
      }
    }
    // Digits are stored least significant first and reversed at the end, so the sign is added
    // after the digits and the blanks after the sign; e.g. ifmt(-5,4,10) stores "5- " plus a blank
    // and returns "  -5".
    if (isNegative)
      cbuf[nbuf++] = '-';
    while (nbuf < m)
      cbuf[nbuf++] = ' ';
    StringBuffer s = new StringBuffer();
    while (nbuf > 0) {
      nbuf--;
      s.append(cbuf[nbuf]);
    }
    return s.toString();
  }


  /** Convert an integer to a string.

      @param ival the integer to be converted.

      @param m the minimum number of characters.  If the string ends up
      being shorter than this, it is padded on the left with blanks.

      @return the string.
   */

   public static String ifmt (long ival, int m) {
    return ifmt (ival, m, 10);
  }


  /** Convert an integer to a string.

      @param ival the integer to be converted.

      @return the string.
   */

  public static String ifmt (long ival) {
    return ifmt (ival, 0, 10);
  }


  /** Convert the absolute value of an integer to a string.

      @param ival the integer to be converted.

      @param m the minimum number of characters in the string.  If the
      string ends up being shorter than this, it is padded on the left
      with blanks.

      @param n the minimum number of digits.  If the integer ends up
      being shorter than this, it is padded on the left with <i>fill</i>.

      @param fill the character used to pad the digits up to <i>n</i>.

      @param base the numeric base for representing <i>ival</i>,
      clamped to the range 2..36.

      @return the string.
   */

  public static String ufmt (long ival, int m, int n, char fill, int base) {
    // The sign is dropped, so only the magnitude is printed.
    ival = Math.abs(ival);
    base = Math.max(base, 2);
    base = Math.min(base, 36);
    char[] cbuf = new char[128];
    int nbuf = 0;
    boolean done = false;
    while (!done) {
      cbuf[nbuf++] = digits.charAt((int)(ival % base));
      ival /= base;
      if (ival == 0) {
        done = true;
      }
    }
    // The fill padding goes in before the blanks, so it sits between the blanks and the digits;
    // e.g. ufmt(5,6,3,'0',10) gives "   005".
    while (nbuf < n)
      cbuf[nbuf++] = fill;
    while (nbuf < m)
      cbuf[nbuf++] = ' ';
    StringBuffer s = new StringBuffer();
    while (nbuf > 0) {
      nbuf--;
      s.append(cbuf[nbuf]);
    }
    return s.toString();
  }


  /** Convert a signed integer to a string.

      @param ival the integer to be converted.

      @param m the minimum number of characters in the string.  If the
      string ends up being shorter than this, it is padded on the left
      with blanks.

      @param n the minimum number of characters in the integer part of
      the string.  If the integer part ends up being shorter than this,
      it is padded on the left with '0' characters.

      @return the string.
   */

  public static String bfmt (long ival, int m, int n) {
    return ufmt (ival, m, n, '0', 2);
  }


  /** Convert a signed integer to a string.

      @param ival the integer to be converted.

      @param n the minimum number of characters in the integer part of
      the string.  If the integer part ends up being shorter than this,
      it is padded on the left with '0' characters.

      @return the string.
   */

  public static String bfmt (long ival, int n) {
    return ufmt (ival, 0, n, '0', 2);
  }


  /** Convert a signed integer to a string.

      @param ival the integer to be converted.

      @return the string.
   */

  public static String bfmt (long ival) {
    return ufmt (ival, 0, 32, '0', 2);
  }


  /** Convert a signed integer to a string.

      @param ival the integer to be converted.

      @param m the minimum number of characters in the string.  If the
      string ends up being shorter than this, it is padded on the left
      with blanks.

      @param n the minimum number of characters in the integer part of
      the string.  If the integer part ends up being shorter than this,
      it is padded on the left with '0' characters.

      @return the string.
   */

  public static String ofmt (long ival, int m, int n) {
    return ufmt (ival, m, n, '0', 8);
  }


  /** Convert a signed integer to a string.

      @param ival the integer to be converted.

      @param n the minimum number of characters in the integer part of
      the string.  If the integer part ends up being shorter than this,
      it is padded on the left with '0' characters.

      @return the string.
   */

  public static String ofmt (long ival, int n) {
    return ufmt (ival, 0, n, '0', 8);
  }


  /** Convert a signed integer to a string.

      @param ival the integer to be converted.

      @return the string.
   */

  public static String ofmt (long ival) {
    return ufmt (ival, 0, 12, '0', 8);
  }


  /** Convert a signed integer to a string.

      @param ival the integer to be converted.

      @param m the minimum number of characters in the string.  If the
      string ends up being shorter than this, it is padded on the left
      with blanks.

      @param n the minimum number of characters in the integer part of
      the string.  If the integer part ends up being shorter than this,
      it is padded on the left with '0' characters.

      @return the string.
   */

  public static String xfmt (long ival, int m, int n) {
    // Unlike the shorter xfmt overloads, this one adds no "0x" prefix.
    return ufmt (ival, m, n, '0', 16);
  }


  /** Convert a signed integer to a string.

      @param ival the integer to be converted.

      @param n the minimum number of characters in the integer part
      of the string.  If the integer part ends up being shorter than
      this, it is padded on the left with '0' characters.

      @return the string.
   */

  public static String xfmt (long ival, int n) {
    return new StringBuffer ("0x")
      .append (ufmt (ival, 0, n, '0', 16))
      .toString();
  }


  /** Convert a signed integer to a string.

      @param ival the integer to be converted.

      @return the string.
   */

  public static String xfmt (long ival) {
    return new StringBuffer ("0x")
      .append (ufmt (ival, 0, 8, '0', 16))
      .toString();
  }


  /** Convert a byte to a hexadecimal string.

      @param bval the byte to be converted.

      @return the string.
   */

  public static String xfmt (byte bval) {
    // The mask turns a negative byte into its unsigned value; e.g. (byte)-1 gives 0xff, while
    // passing it to ufmt unmasked would give 0x01 because ufmt drops the sign.
    int ival = bval & 0xff;
    return new StringBuffer ("0x")
      .append (ufmt (ival, 0, 2, '0', 16))
      .toString();
  }


  /** Convert a double to a string.

      @param fval the double value to be converted.

      @param m the minimum number of characters in the string.  If the
      string ends up being shorter than this, it is padded on the left
      with <i>fill</i>.

      @param n the number of digits after the decimal point.

      @param fill the character used for padding on the left.

      @return the string.
   */

  public static String ffmt
    (double fval,
     int m,
     int n,
     char fill) {

    StringBuffer s = new StringBuffer (2*m);
    if (fval < 0) {
      s.append('-');
      fval = Math.abs(fval);
    }
    // Adding half a unit in the last kept place makes the digit-by-digit truncation below round
    // instead; with n=2, 1.996 becomes 2.001 and prints "2.00".
    double fiddle = Math.pow (10.0, -n) / 2.0;
    fval += fiddle;
    long ival = (long)Math.abs(fval);
    if (n > 0) {
      s.append (ifmt (ival));
      s.append ('.');
      while (n-- > 0) {
        // Each pass removes the integer part and shifts the next decimal digit into the units
        // place.
        fval -= ival;
        fval = fval * 10;
        ival = (int)fval;
        s.append (ival);
      }
    }
    else {
      s.append (ival);
    }
    // The fill goes in front of any minus sign, so a '0' fill yields forms like "00-1.5".
    while (s.length() < m)
      s.insert(0, fill);
    return s.toString();
  }


  /** Convert a double to a string.

      @param fval the double value to be converted.

      @param m the minimum number of characters in the string.  If the
      string ends up being shorter than this, it is padded on the left
      with blanks.

      @param n the number of digits after the decimal point.

      @return the string.
   */

  public static String ffmt (double fval, int m, int n) {
    return ffmt (fval, m, n, ' ');
  }


  /** Convert a double to a string.

      @param fval the double value to be converted.

      @param n the number of digits after the decimal point.

      @return the string.
   */

  public static String ffmt (double fval, int n) {
    return ffmt (fval, 0, n, ' ');
  }


  /** Converts a double value to a string, adding half a unit in the
      n-th decimal place, keeping at most n characters (but every digit
      of the integer part) and dropping trailing zeros and a trailing
      decimal point.

      @param dval the double value to be converted.

      @param n the rounding place and the maximum number of characters.

      @return the converted value.
   */

  public static String toString (double dval, int n) {
    // The offset moves the value away from zero, so cutting the text to n characters rounds rather
    // than truncates; e.g. 2.5 with n=6 becomes 2.5000005, is cut to "2.5000", and is trimmed to
    // "2.5".
    double epsilon = Math.pow (10.0, -n) / 2.0;
    if (dval > 0)
      dval += epsilon;
    else if (dval < 0)
      dval -= epsilon;
    // Fixed-point text, never an exponent, which the cut below would break.
    String s = String.format(Locale.ROOT, "%." + n + "f", dval);
    // n counts characters of the printed text, including any sign, integer digits and the point,
    // not only decimal places. The cut never falls inside the integer digits.
    n = Math.max(Math.min(n,s.length()), s.indexOf('.') + 1);
    char[] cbuf = new char[n];
    s.getChars(0,n,cbuf,0);
    // At least one character is kept, so an all-zero cut still returns "0". Callers pass n of at
    // least 1, since cbuf[n-1] is read.
    while (n > 1 && cbuf[n-1] == '0')
      n--;
    if (cbuf[n-1] == '.')
      n--;
    StringBuffer sbuf = new StringBuffer();
    sbuf.append(cbuf,0,n);
    return  sbuf.toString();
  }


  /** Makes a "nice" number near a specified number. A nice number is of
   * the form (2^n)(10^m), where n and m are positive or negative integers.
   * @param d The number to be rounded.
   * @return the nice number.
   */
  public static double makeNice (double d) {
    int sign = 1;
    if (d < 0) {
      sign = -1;
      d = Math.abs(d);
    }
    // Zero has no logarithm; it is its own nice number.
    if (d == 0) {
      return 0.;
    }

    // Shrinking means the result always stays below d; e.g. 10 becomes 9.9 and yields 8, and 100
    // becomes 99, scales to 9.9, and yields 8*10 = 80.
    d *= 0.99;  // shrink slightly before taking logarithms

    // power of 10 that scales d into the range [1..10)
    int m = (int)(Math.log(d)/Math.log(10));
    if (d < 1) {
      // The cast truncates toward zero, so a negative logarithm needs one step down to reach the
      // next lower power of ten; e.g. 0.05 shrinks to 0.0495, log -1.3 casts to -1, and m becomes
      // -2, scaling d to 4.95, and 0.3 shrinks to 0.297, log -0.53 casts to 0, and m becomes -1.
      m--;
    }
    d = d / Math.pow(10,m);

    // largest power of 2 not above the scaled value
    int n = (int)(Math.log(d)/Math.log(2));
    d = Math.pow(2,n)*Math.pow(10,m);
    d *= sign;
    return d;
  }


  /** Generates a file name using a specified prefix and suffix.

      @param prefix  prefix for file name (e.g., "sqjr")

      @param suffix  suffix for file name (e.g., "out")

      @return prefix.yyyyMMdd.HHmmss.suffix
   */

  public static String fileName(String prefix, String suffix) {
    Calendar now = Calendar.getInstance();
    StringBuffer fname = new StringBuffer();
    fname.append(prefix);
    fname.append('.');
    // The year is appended unpadded, while every other field is padded to two digits.
    fname.append(now.get(Calendar.YEAR));

    // Calendar.MONTH counts from zero, hence the plus one. All fields come from the same Calendar
    // instance, so they describe one instant. Two calls within the same second return the same
    // name.
    fname.append(ufmt
      (now.get(Calendar.MONTH)+1,0,2,'0',10));

    fname.append(ufmt
      (now.get(Calendar.DAY_OF_MONTH),0,2,'0',10));

    fname.append(".");

    fname.append(ufmt
      (now.get(Calendar.HOUR_OF_DAY),0,2,'0',10));

    fname.append(ufmt
      (now.get(Calendar.MINUTE),0,2,'0',10));

    fname.append(ufmt
      (now.get(Calendar.SECOND),0,2,'0',10));

    fname.append(".");
    fname.append(suffix);

    return fname.toString();
  }


  public static void main (String[] args) {
    Double d = new Double (2.0);
    System.out.println (d.toString());

    d = new Double (2.0);
    System.out.println (d.toString());

    d = new Double (2.0);
    System.out.println (d.toString());

    for (int i = -100; i <= 100; i += 5) {
      System.out.println ("i: " +i);
      System.out.println ("ifmt:" + ifmt (i,16,2));
      System.out.println ("ifmt:" + ifmt (i,16,8));
      System.out.println ("ifmt:" + ifmt (i,16,10));
      System.out.println ("ifmt:" + ifmt (i,16,16));
      System.out.println ("ifmt:" + ifmt (i,16,36));
      double dval = ((double)i)/100;
      System.out.println ("toString:" +dval+ " --> "+toString (dval,6));
    }

    for (int i = 0; i <= 100; i += 5) {
      System.out.println ("i: " +i);
      System.out.println ("ufmt:" + ufmt (i,16,8,'?',2));
      System.out.println ("ufmt:" + ufmt (i,16,8,'?',8));
      System.out.println ("ufmt:" + ufmt (i,16,8,'?',10));
      System.out.println ("ufmt:" + ufmt (i,16,8,'?',16));
      System.out.println ("ufmt:" + ufmt (i,16,8,'?',36));
      double dval = ((double)i)/100;
      System.out.println ("toString:" +dval+ " --> "+toString (dval,6));
    }

    for (int i = -10; i <= 10; i++) {
      System.out.println("i: "+i);
      System.out.println("ffmt:" + ffmt(Math.E*i,10,3));
    }
    System.out.println ("ffmt:" + ffmt (Math.E,32,16));
    System.out.println ("ffmt:" + ffmt (Math.PI,32,16));

    String s = ffmt (Math.PI, 6, 3);
    System.out.println ("ffmt:" + s);

    StringBuffer sbuf = new StringBuffer();
    sbuf.append(s);
    System.out.println("sbuf:" + sbuf.toString());
    System.out.println();

    for (int i = -10; i < 10; i++) {
      System.out.println("makeNice: i: "+i+" nice: "+makeNice(i));
    }
  }
}
