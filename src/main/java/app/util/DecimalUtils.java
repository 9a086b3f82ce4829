/*
 * Formats doubles or numeric strings to a fixed number of decimals with DecimalFormat. It also
 * does one arithmetic step on two numeric strings with BigDecimal, then formats that result to two
 * decimals. String inputs that fail to parse fall back to 0. Formatting uses the default locale's
 * symbols, so the decimal separator may not be a dot.
 */
package app.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * DecimalFormat默认按“四舍六入->五成双”来round计算
 * 即需要被舍的数字小于等于4 ,就舍弃
 * 如果需要被舍的数字大于等于 6 ,就入位
 * 如果被舍数=5,但是"5"后面接还有数字,则入位
 * 如果被舍数=5,但是"5"后面没有数字,如果"5"之前是偶数就舍去,如果是奇数就入位
 */

public class DecimalUtils {


    /**
     * 保留两位小数
     * 四舍六入
     */
    public static String formatTwoDecimals(double value) {
        // 0.125 is exact in binary and formats as "0.12" under this half-even rounding.
        DecimalFormat format = new DecimalFormat("0.00");
        return format.format(value);
    }

    /**
     * 保留整数
     */
    public static String formatInteger(double value) {
        double tempValue = 0.0;
        try {
            tempValue = Double.parseDouble(value + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With "#", 2.5 gives "2", 3.5 gives "4" and 0.4 gives "0".
        DecimalFormat format = new DecimalFormat("#");
        return format.format(tempValue);
    }

    /**
     * 保留三位小数
     * 四舍六入
     */
    public static String formatThreeDecimals(double value) {
        DecimalFormat format = new DecimalFormat("0.000");
        return format.format(value);
    }

    /**
     * 保留两位小数
     * 四舍六入
     */
    public static String formatTwoDecimals(String value) {
        double tempValue = 0.0;
        try {
            // A null or non-numeric string throws inside parseDouble, leaves tempValue at 0.0 and
            // yields "0.00".
            tempValue = Double.parseDouble(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DecimalFormat format = new DecimalFormat("0.00");
        return format.format(tempValue);
    }

    /**
     * 保留整数
     */
    public static String formatInteger(String value) {
        double tempValue = 0.0;
        try {
            tempValue = Double.parseDouble(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DecimalFormat format = new DecimalFormat("#");
        return format.format(tempValue);
    }

    /**
     * 保留三位小数
     * 四舍六入
     */
    public static String formatThreeDecimals(String value) {
        double tempValue = 0.0;
        try {
            tempValue = Double.parseDouble(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: 0.0625 formats as "0.062".
        DecimalFormat format = new DecimalFormat("0.000");
        return format.format(tempValue);
    }

    /**
     * 两个字符串的运算
     */
    public static String calculate(String numberA, String numberB, @Operation int operation) {
        // Null or empty input returns "0", not "0.00". Non-numeric text makes the BigDecimal
        // constructor throw, and nothing here catches it.
        if (TextUtils.isEmpty(numberA) || TextUtils.isEmpty(numberB))
            return "0";
        BigDecimal b1 = new BigDecimal(numberA);
        BigDecimal b2 = new BigDecimal(numberB);
        double result;
        switch (operation) {
            case ADD:
                result = b1.add(b2).doubleValue();
                break;
            case SUBTRACT:
                result = b1.subtract(b2).doubleValue();
                break;
            case MULTIPLY:
                result = b1.multiply(b2).doubleValue();
                break;
            case DIVIDE:
                if (b2.doubleValue() == 0)
                    throw new RuntimeException("The divisor cannot be 0");
                // The quotient is rounded to 4 places, then formatTwoDecimals rounds again: 1/3
                // gives 0.3333 and then "0.33", and 1/8 gives 0.1250 and then "0.12".
                result = b1.divide(b2, 4, java.math.RoundingMode.HALF_EVEN).doubleValue();
                break;
            default:
                throw new RuntimeException("not support Operation");
        }

        return formatTwoDecimals(result);
    }

    /**
     * Values for the operation argument. The Operation annotation declares no constraint, so any
     * int compiles, and values other than 0 to 3 reach the default branch and throw.
     */
    public static final int ADD = 0, SUBTRACT = 1, MULTIPLY = 2, DIVIDE = 3;

    public @interface Operation {

    }
}
