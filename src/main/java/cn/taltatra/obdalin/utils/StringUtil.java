package cn.taltatra.obdalin.utils;

/**
 * 字符串工具类
 */
public class StringUtil {

    //将double转为String 若小数位为0，去掉小数位
    public static String transDoubleToString(double number) {
        String numStr = String.valueOf(number);
        if (numStr.contains(".")) {
            // Only a fraction of zeros is cut; scientific notation such as "1.0E10" stays whole.
            String after = numStr.substring(numStr.indexOf(".")+1,numStr.length());
            if (after.matches("0+")) {
                // A zero fraction is cut off, e.g. 5.0 gives "5" while 5.25 stays "5.25".
                numStr = numStr.substring(0,numStr.indexOf("."));
            }
        }
        return numStr;
    }
}
