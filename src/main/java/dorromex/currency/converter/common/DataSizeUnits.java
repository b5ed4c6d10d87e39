/*
 * Defines decimal and binary byte units as powers of their base and converts a value between any
 * two units by way of bytes.
 */
package dorromex.currency.converter.common;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public abstract class DataSizeUnits {

  public static final Unit BYTE = new Unit("Byte", "B", 1, 1);

  public static final Unit KILOBYTE = new Unit("Kilobyte", "kB", 10, 3);
  public static final Unit MEGABYTE = new Unit("Megabyte", "MB", 10, 6);
  public static final Unit GIGABYTE = new Unit("Gigabyte", "GB", 10, 9);
  public static final Unit TERABYTE = new Unit("Terabyte", "TB", 10, 12);
  public static final Unit PETABYTE = new Unit("Petabyte", "PB", 10, 15);

  public static final Unit KIBIBYTE = new Unit("Kibibyte", "KiB", 2, 10);
  public static final Unit MEBIBYTE = new Unit("Mebibyte", "MiB", 2, 20);
  public static final Unit GIBIBYTE = new Unit("Gibibyte", "GiB", 2, 30);
  public static final Unit TEBIBYTE = new Unit("Tebibyte", "TiB", 2, 40);
  public static final Unit PEBIBYTE = new Unit("Pebibyte", "PiB", 2, 50);

  public static final Unit[] ALL_UNITS = {
      BYTE,
      KILOBYTE,
      MEGABYTE,
      GIGABYTE,
      TERABYTE,
      PETABYTE,
      KIBIBYTE,
      MEBIBYTE,
      GIBIBYTE,
      TEBIBYTE,
      PEBIBYTE
  };

  public static double convert(double value, Unit from, Unit to) {
    // Example: 1 MiB to kB is 1 × 1,048,576 / 1,000 = 1,048.576.
    return value * from.factor / to.factor;
  }

  public static final class Unit {

    public String name;
    public String symbol;
    public double factor;
    public String description;


    public Unit(String name, String symbol, int base, int exponent) {
      this.name = name;
      this.symbol = symbol;
      // BYTE is built with base 1, which gives factor 1^1 = 1.
      this.factor = Math.pow(base, exponent);

      NumberFormat formatter = new DecimalFormat("#,##0");
      String number = formatter.format(factor);

      // Only BYTE, whose base is 1, gets an empty description. KIBIBYTE gets "2^10 (=1,024)
      // Bytes", with digit grouping from the default locale.
      this.description = base != 1 ? base + "^" + exponent + " (=" + number +") Bytes" : "";
    }

  }

}
