/*
 * Parses brace-delimited text such as "{{1,2},{3,4}}" into nested Object arrays of String
 * elements, then converts those into Double or String arrays of up to four dimensions.
 * getArrayDimension counts the leading '{' and trailing '}' characters. parseArray hands the text
 * to parseArrayRecursive, which parses a one-level text with parseOneDimensionalArray; deeper text
 * has its outer braces stripped and is cut by splitElements at the commas where closesBefore sees
 * a whole sub-array closed, and each piece is parsed again. getNumberArray(Object, int) and
 * getStringArray then walk that nested result using the same dimension. No state is kept between
 * calls; the remaining methods format numbers or build value-pair objects.
 */
package com.selnorio.common.utils;

import com.selnorio.common.data.DateValue2D;
import com.selnorio.common.data.NumberValue2D;
import com.selnorio.common.data.PointData;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

public class DataUtil implements Serializable {

	public DataUtil() {
    }

    /**
     * Runs the demo routines, each printing its input text and the resulting tree to standard
     * output through testArray.
     */
    public static void main(String[] args) {

        runOneDimensionalArrayTests(args);
        runNestedArrayTests(args);

        runNestedArrayDemo(args);
        runRectangularArrayDemo(args);

    }

    /**
     * Parses a three-level text whose two groups hold four and three number pairs, so the
     * Double[][][] result has rows of length 4 and 3, each a Double[2].
     */
    private static void runNestedArrayDemo(String[] args) {
        String data = "{" +
                          "  {" +
                          "     {1, 2},"+
                          "     {3, 4},"+
                          "     {5, 6},"+
                          "     {7, 8}"+
                          "  }," +
                          "  {" +
                          "     {9, 10},"+
                          "     {11, 12},"+
                          "     {13, 14}"+
                          "  }"+
                          "}";
        int dim = getArrayDimension(data); //3
        System.out.println("Array dim: " + dim);
        Object arrayObjs = parseArray(data);
        testArray(data, arrayObjs, 0);
        // The cast holds because getNumberArray allocated a Double[][][] at the top level for
        // arrDim 3.
        Double [][][] numberArr = (Double [][][])getNumberArray(arrayObjs, dim);
        int a = 10;
        a++;
    }


    /**
     * Parses the same 3x3 grid twice, once packed and once with uneven spaces; the spaces stay in
     * the String elements and are removed only when getNumberArray trims before parsing.
     */
    private static void runRectangularArrayDemo(String[] args) {
        String data = "{{1,2,3},{4,5,6},{7,8,9}}";
        int dim = getArrayDimension(data); //2
        Object arrayObjs = parseArray(data);
        testArray(data, arrayObjs, 0);
        Double [][] numberArr = (Double [][])getNumberArray(arrayObjs, dim);
        // A Double[][] is an Object[] whose rows are Object[] too, so testArray prints the
        // converted grid the same way as the parsed one.
        testArray(data, numberArr, 0);

        data = "{{1, 2, 3},{4,5,  6},{  7, 8,9}}";
        dim = getArrayDimension(data); //2
        arrayObjs = parseArray(data);
        testArray(data, arrayObjs, 0);
        numberArr = (Double [][])getNumberArray(arrayObjs, dim);
        testArray(data, numberArr, 0);
    }

    /**
     * Prints the parse of a column of one-element rows, an empty pair of braces, a flat list and a
     * 3x3 grid; "{}" has dimension 1 and yields an empty array.
     */
    private static void runNestedArrayTests(String[] args) {
        String data = "{{1},{2},{3}}";
        String data2 = "{}";
        String data3 = "{1, 2, 3}";
        String data4 = "{{1,2,3},{4,5,6},{7,8,9}}";

        Object arrayObjs = parseArray(data);
        testArray(data,arrayObjs, 0);

        arrayObjs = parseArray(data2);
        testArray(data2,arrayObjs, 0);

        arrayObjs = parseArray(data3);
        testArray(data3,arrayObjs, 0);

        arrayObjs = parseArray(data4);
        testArray(data4,arrayObjs, 0);
    }

    /**
     * Exercises parseOneDimensionalArray on blank braces, plain and trailing-comma lists, text
     * without braces, commas inside double quotes and bare commas; "{,,}" yields three empty
     * strings.
     */
    private static void runOneDimensionalArrayTests(String[] args) {

        String data = "{ }";
        String data2 = "{1, 2, 3}";
        String data3 = "{string1, string2, 123}";
        String data4 = "1 \"on, e\" one";
        String data5 = "{1, 2, 3,}";
        String data6 = "{1 \"one, comma test in double quotes\", 2 \"two\", 3 \"three\"}";
        String data7 = "{,,}";

        Object [] arrayObjs = parseOneDimensionalArray(data);
        Object [] arrayObjs2 = parseOneDimensionalArray(data2);
        Object [] arrayObjs3 = parseOneDimensionalArray(data3);
        Object [] arrayObjs4 = parseOneDimensionalArray(data4);
        Object [] arrayObjs5 = parseOneDimensionalArray(data5);
        Object [] arrayObjs6 = parseOneDimensionalArray(data6);
        Object [] arrayObjs7 = parseOneDimensionalArray(data7);

        testArray(data, arrayObjs, 0);
        testArray(data2, arrayObjs2, 0);
        testArray(data3, arrayObjs3, 0);
        testArray(data4, arrayObjs4, 0);
        testArray(data5, arrayObjs5, 0);
        testArray(data6, arrayObjs6, 0);
        testArray(data7, arrayObjs7, 0);
        int a = 10;
        a++;
    }

    /**
     * Prints obj as an indented tree: nested Object[] elements, Double[] included, recurse one
     * level deeper, other elements print with a comma except the last, and a null array prints
     * only its braces.
     */
    public static void testArray(String data, Object obj, int level) {
        if (data != null) {
            System.out.println(data);
        }
        Object [] oArr = (Object [])obj;
        String spacer = indentation(level);
        System.out.println(spacer + "{");
        for (int i=0; oArr != null && i<oArr.length;i++) {
            Object p = oArr[i];
            if (p instanceof Object[]) {
                testArray(null, p, level+1);
            } else {
                System.out.println(spacer + "  " + p + (i == oArr.length - 1 ? "" : ","));
            }
        }
        System.out.println(spacer + "}");
    }

    /**
     * Builds two spaces per level, so level 2 gives four spaces.
     */
    private static String indentation(int level) {
        StringBuffer sb = new StringBuffer();
        for (int i=0; i<level; i++) {
            sb.append("  ");
        }
        return sb.toString();
    }

    /**
     * return array-dimension to the given input text. For example for 1d array is return 1,
     * for 2d array return 2... If data is not array -1 is returned.
     * @param data
     * @return
     */
    public static int getArrayDimension(String data) {
        // Null or empty text is rejected with NullPointerException instead of returning -1.
        if (data == null || data.length()==0) {
            throw new NullPointerException("Null argument - can not decide array dimension.");
        }
        int len = data.length();
        int openBracketCount = 0;
        int closeBracketCount = 0;
        // Counts '{' from the left until the first '}', so for "{{1,2},{3,4}}" the scan stops at
        // index 5 with 2.
        for (int i = 0; i< len; i++) {
           char c = data.charAt(i);
           if (c == '{') {
                openBracketCount++;
           } else if (c == '}'){
                break; //openBracketCount closed!
           }
        }
        // Counts '}' from the right until the first '{'; the same example gives 2 again, stopping
        // at the '{' of "{3,4}".
        for (int i = len -1; i>=0; i--) {
           char c = data.charAt(i);
           if (c == '}') {
              closeBracketCount++;
           } else if (c == '{') {
              break;
           }
        }
        // Equal counts give the dimension, and text with no braces at either end gives -1; unequal
        // counts, as in "{{1,2}" with 2 against 1, throw.
        if (openBracketCount == closeBracketCount) {
            return (openBracketCount == 0 && closeBracketCount==0) ? -1 : openBracketCount; // openBracketCount should be equal to closeBracketCount!!!
        } else {
            throw new RuntimeException("Invalid data - brackets does not match ('{' count: " + openBracketCount
            + ", '}' count: " + closeBracketCount+")");
        }
    }

    /**
     * Null or empty text gives null; text without braces at its ends makes parseArrayRecursive
     * throw.
     */
    public static Object parseArray(String data) {
        if (data ==null || data.length() == 0) {
            return null;
        }
        return parseArrayRecursive(data);
    }

    /**
     * Returns the first index at or after off holding ch, or -1 when there is none or s is null or
     * empty.
     */
    private static int indexOfChar(String s, int off, char ch) {
        if (s == null || s.length() == 0) {
            return -1;
        }
        int len = s.length();
        for (int i= off; i<len; i++) {
            if (s.charAt(i) == ch) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Here only one dimensioN array data are contains, like {1, 2, 3} or 1, 2, 3.
     * No escape character can be used.
     * @param data
     * @return
     */
    public static Object [] parseOneDimensionalArray(String data) {
        if (data == null || data.length() == 0) {
            return null;
        }
        data = data.trim();

        int start = -1;
        int end = -1;
        int len = data.length();

        // start is the first '{' and end the last '}'; the backward scan stops before index 0, so
        // a '}' at index 0 is not taken as end.
        for (int i = 0; i<len;i++) {
            if (data.charAt(i) == '{'){
                //openBracket found
                start = i;
                break;
            }
        }
        for (int i = len - 1; i>0; i--) {
            if (data.charAt(i) == '}') {
                //closebracket found
                end = i;
                break;
            }
        }
        boolean useBrackets = true;
        // Without either brace the whole text is the list; end is then the last character index,
        // which is why the final substring below uses end+1.
        if (start == -1 && end == -1) {
            useBrackets = false;
            start = 0;
            end = data.length() - 1;
        }

        int startEl = start;
        boolean isAllSpace = true;

        // Counting double quotes keeps a comma that follows an odd number of quotes inside the
        // element, so "1 \"on, e\" one" stays a single element.
        int quotCount = 0;
        ArrayList subElList = new ArrayList();
        for (int i = start; i < end; i++) {
            char c = data.charAt(i);
            // In brace mode the opening brace itself does not count, so "{ }" stays all blank and
            // yields an empty array.
            if (useBrackets == false && c != ' ' || (useBrackets && i > start && c != ' ')) {
                isAllSpace = false;
            }
            if (c == '"') {
                quotCount++;
            }
            // Each element runs from just after the previous comma or brace up to this comma and
            // keeps its spaces: "{1, 2, 3}" gives "1", " 2" here and " 3" after the loop.
            if (c == ',' && (quotCount % 2 == 0)) {
                // skip the opening bracket or the previous comma
                int offset = (!useBrackets && subElList.size() == 0 ? 0 : 1);
                String subs = data.substring(startEl + offset, i);
                subElList.add(subs);
                // startEl now points at the comma, which the offset of 1 on the next element
                // skips.
                startEl = i;
            }
        }
        // With braces, the text after the last comma becomes the final element only if the span is
        // wider than the braces and not blank; without braces it always does. With a trailing comma, as in "{1, 2, 3,}", that element is an
        // empty string.
        if ((end - start > (useBrackets ? 1 : -1)) && (!isAllSpace || !useBrackets)) {
            int offset = 0;
            if (!useBrackets && subElList.size()==0) {
                offset = 0;
            } else {
                offset = 1; //vessző után átmegyünk!
            }
            String subs = data.substring(startEl + offset, (useBrackets ? end : end+1));
            subElList.add(subs);
        }
        // Copies the collected pieces, all Strings, into an Object array; when nothing was
        // collected the array has length zero.
        Object [] oArr = (subElList != null ? new Object[subElList.size()] : null);
        int length = (oArr != null ? oArr.length : 0);
        for (int i = 0; i < length; i++) {
            oArr[i] = subElList.get(i);
        }

        return oArr;
    }

    /**
     * Convert a string or number array to Double array.
     * If a String can not be converted to double value then null is stored.
     * @param sArr
     * @return
     */
    public static Double [] getNumberArray(Object [] sArr) {
        // Numbers convert through doubleValue and non-empty Strings are trimmed before parsing, so
        // " 2" becomes 2.0; empty Strings and other types give null, and a null input array gives
        // null.
        Double [] dArr = (sArr != null ? new Double[sArr.length] : null);
        for (int i = 0; sArr != null && i < sArr.length; i++) {
            String s = null;
            Object o = sArr[i];
            s = (o instanceof String ? (String)o : null);
            Double d = (o instanceof Number ? new Double(((Number)o).doubleValue()) : null);
            if (s != null && s.length() > 0) {
                s = s.trim();
                try {
                    double dd = Double.parseDouble(s);
                    d = new Double(dd);
                } catch (Throwable t) {
                }
            }
            dArr[i] = d;
        }
        return dArr;
    }

    /**
     * Like getNumberArray, but a String that does not parse is kept in trimmed form instead of
     * becoming null, while Numbers, other objects and empty Strings pass through unchanged: " 7 "
     * gives 7.0 and " ab " gives "ab".
     */
    public static Object [] getAutomaticArray(Object [] sArr) {
        Object [] arr = (sArr != null ? new Object[sArr.length] : null);
        for (int i = 0; sArr != null && i < sArr.length; i++) {
            String s = null;
            Object o = sArr[i];
            s = (o instanceof String ? (String)o : null);
            if (s != null && s.length() > 0) {
                s = s.trim();
                try {
                    double dd = Double.parseDouble(s);
                    o = new Double(dd);
                } catch (Throwable t) {
                    o = s;
                }
            }
            arr[i] = o;
        }
        return arr;
    }

    /**
     * Converts a complex, n dimensional array to Double type array.
     * @param objs
     * @param arrDim
     * @return
     */
    public static Object getNumberArray(Object objs, int arrDim) {
        // The first element decides the level: a String there marks the innermost level, which
        // becomes Double[]; an empty array is taken as that level too. Only arrDim 1 to 4 build a
        // result; any other value leaves o null.
        Object [] objArr = (Object [])objs;
        if (objArr.length == 0 || objArr[0] instanceof String) {
            return getNumberArray(objArr);
        }
        Object o = null;
        // Each element recurses with one dimension less; the result array is allocated at this
        // level's length on the first pass and filled at index i. For "{{1,2},{3,4}}" with arrDim
        // 2 both rows come back as Double[] and go into a new Double[2][].
        for(int i = 0; objArr != null && i < objArr.length;i++) {
            Object subObj = getNumberArray(objArr[i], arrDim-1);
            switch(arrDim) {
                case 1: {
                    o = (Double [])subObj;
                    break;
                }
                case 2: {
                    Double [][] d2Arr = null;
                    if (o == null) {
                        o = d2Arr = new Double[objArr.length][];
                    } else {
                        d2Arr = (Double [][])o;
                    }
                    d2Arr[i] = (Double [])subObj;
                    break;
                }
                case 3: {
                    Double [][][] d3Arr = null;
                    if (o == null) {
                        o = d3Arr = new Double[objArr.length][][];
                    } else {
                        d3Arr = (Double[][][])o;
                    }
                    d3Arr[i] = (Double [][])subObj;
                    break;
                }
                case 4: {
                    Double [][][][] d4Arr = null;
                    if (o == null) {
                        o = d4Arr = new Double[objArr.length][][][];
                    } else {
                        d4Arr = (Double [][][][])o;
                    }
                    d4Arr[i] = (Double [][][])subObj;
                    break;
                }
            }
        }
        return o;
    }

    /**
     * Mirrors getNumberArray(Object, int) but builds String arrays; leaf elements are trimmed by
     * toStringArray, and only arrDim 1 to 4 builds a nested result.
     */
    public static Object getStringArray(Object objs, int arrDim) {
        Object [] objArr = (Object [])objs;
        if (objArr.length == 0 || objArr[0] instanceof String) {
            return toStringArray(objArr);
        }
        Object o = null;
        for(int i = 0; objArr != null && i < objArr.length;i++) {
            Object subObj = getStringArray(objArr[i], arrDim-1);
            switch(arrDim) {
                case 1: {
                    o = (String [])subObj;
                    break;
                }
                case 2: {
                    String [][] d2Arr = null;
                    if (o == null) {
                        o = d2Arr = new String[objArr.length][];
                    } else {
                        d2Arr = (String [][])o;
                    }
                    d2Arr[i] = (String [])subObj;
                    break;
                }
                case 3: {
                    String [][][] d3Arr = null;
                    if (o == null) {
                        o = d3Arr = new String[objArr.length][][];
                    } else {
                        d3Arr = (String[][][])o;
                    }
                    d3Arr[i] = (String [][])subObj;
                    break;
                }
                case 4: {
                    String [][][][] d4Arr = null;
                    if (o == null) {
                        o = d4Arr = new String[objArr.length][][][];
                    } else {
                        d4Arr = (String [][][][])o;
                    }
                    d4Arr[i] = (String [][][])subObj;
                    break;
                }
            }
        }
        return o;
    }

    private static String [] toStringArray(Object [] objArr) {
        return toStringArray(objArr, true);
    }

    /**
     * Non-String elements are turned into text with toString; doTrim strips surrounding blanks
     * from each result.
     */
    private static String [] toStringArray(Object [] objArr, boolean doTrim) {
        String [] sArr = (objArr != null ? new String[objArr.length] : null);
        for (int i = 0; objArr != null && i < objArr.length; i++) {
            Object o = objArr[i];
            String s = null;
            s = (o instanceof String ? (String)o : o.toString());
            if (doTrim) {
                s = (s != null ? s.trim() : null);
            }
            sArr[i] = s;
        }
        return sArr;
    }


    /**
     * Truncating log10 toward zero gives the count of integer digits: 999 gives 2+1=3, 1000 gives
     * 4 and 0.5 gives 1.
     */
    public static int getDigitCount(double value) {
        return (int)Math.log10(value) + 1;
    }

    /**
     * Truncates, never rounds, the String.valueOf form, written without exponent, to precission digits after the dot. 3.14159
     * with 2 gives "3.14", and 2.999 with 2 gives "2.99".
     */
    public static final String getString(double value, int precission) {
        // String.valueOf uses exponent form for very small or large values; BigDecimal rewrites
        // those as plain digits so the dot scan below works.
        String s = String.valueOf(value);
        if (s.indexOf('E') >= 0) {
            s = BigDecimal.valueOf(value).toPlainString();
        }
        //get string after the dot
        StringBuffer sb = new StringBuffer();
        int afterDot = -1;
        boolean dotFound = false;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '.') {
                dotFound = true;
            }
            // afterDot stays -1 before the dot, is 0 on the dot itself and then counts fraction
            // digits, so the loop keeps the dot plus precission digits.
            afterDot = (dotFound ? afterDot + 1 : afterDot);
            if (afterDot > precission) {
                break;
            }
            sb.append(s.charAt(i));
        }
        // With precission 0 the loop still keeps the dot, so 7.9 first gives "7." and the trailing
        // dot is dropped here to give "7".
        if (precission == 0 && sb.charAt(sb.length()-1) == '.') {
            sb.deleteCharAt(sb.length()-1);
        }
        return sb.toString();
    }

    public static final String getString(float value, int precission) {
        String s = String.valueOf(value);
        if (s.indexOf('E') >= 0) {
            // The BigDecimal is built from the float's own text rather than from the float widened
            // to double, so no extra binary digits appear; the rest works as in getString(double,
            // int).
            s = new BigDecimal(s).toPlainString();
        }
        //get string after the dot
        StringBuffer sb = new StringBuffer();
        int afterDot = -1;
        boolean dotFound = false;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '.') {
                dotFound = true;
            }
            afterDot = (dotFound ? afterDot + 1 : afterDot);
            if (afterDot > precission) {
                break;
            }
            sb.append(s.charAt(i));
        }
        if (precission == 0 && sb.charAt(sb.length()-1) == '.') {
            sb.deleteCharAt(sb.length()-1);
        }
        return sb.toString();
    }




    /**
     * Text without braces, dimension -1, throws; a one-level text is parsed as a flat list, and
     * anything deeper is split one level down with each piece parsed again.
     */
    private static Object [] parseArrayRecursive(String s) {
        int dim = getArrayDimension(s);
        if (dim < 1) {
            throw new RuntimeException("Invalid input data: " + s);
        } else if (dim == 1) {
            return parseOneDimensionalArray(s);
        }

        PointData pd = findOuterBrackets(s);
        if (pd == null) {
            return null;
        }
        int start = (int)pd.getX();
        int end = (int)pd.getY();
        // Keeps only what lies between the first '{' and the last '}', so splitElements sees the
        // sub-arrays side by side.
        String s2 = s.substring(start+1, end);

        // Pieces are split one level below this text: "{1,2},{3,4}" with 1 gives "{1,2}" and
        // "{3,4}".
        ArrayList arrList = splitElements(s2, dim-1);
        Object [] oArr = new Object[arrList.size()];
        for (int i=0; i<arrList.size(); i++) {
            oArr[i] = parseArrayRecursive((String)arrList.get(i));
        }
        return oArr;
    }

    private static ArrayList splitElements(String s, int dim) {
        int length = (s != null ? s.length() : 0);
        // Each piece starts at a '{', so blanks before a sub-array are left out.
        int subStart = indexOfChar(s, 0, '{');
        int subEnd = -1;
        ArrayList arrList = new ArrayList();
        int i = 0;
        for (i=0; i<length; i++) {
            char c = s.charAt(i);
            if (c == ',') {
                // A comma ends a piece only when exactly dim closing braces stand before it; in
                // "{1,2},{3,4}" with dim 1 the comma after "1" sees none and the one after "}"
                // sees one.
                if (closesBefore(s, i-1, dim)) {
                    subEnd = i;
                    String sub = s.substring(subStart, subEnd);
                    arrList.add(sub);
                    // The next piece begins at the first '{' after this comma.
                    subStart = indexOfChar(s, subEnd, '{');
                }
            }
        }
        // The text after the last splitting comma, up to the end, is the final piece.
        if (i > subStart) {
            String sub = s.substring(subStart, i);
            arrList.add(sub);
        }
        return arrList;
    }

    /**
     * Counts the '}' characters going back from lastIndex up to the first letter, digit or '{'
     * and decides whether they close a sub-array of the given dimension.
     * @param s
     * @param lastIndex
     * @param dim
     * @return
     */
    private static boolean closesBefore(String s, int lastIndex, int dim) {
        char c;
        int cnt = 0;
        // Blanks and commas are passed over, so before the comma in "{7, 8}  }," the scan finds
        // '}', two spaces, '}' and stops at '8' with a count of 2.
        for (int i=lastIndex; i>=0; i--) {
          c = s.charAt(i);
          if (c == '}') {
              cnt++;
          } else if (Character.isLetterOrDigit(c) || c == '{') {
              break;
          }
        }
        return (cnt == dim ? true : false);
    }

    /**
     * Gives the positions of the first '{' and the last '}' as the point's two coordinates,
     * falling back to 0 and len-1 when either is missing.
     */
    private static PointData findOuterBrackets(String s) {
        int len = (s != null ? s.length() : 0);
        int start = 0;
        for (int i = 0; i<len;i++) {
            if (s.charAt(i) == '{'){
                //openBracket found
                start = i;
                break;
            }
        }
        int end = len - 1;
        for (int i = len - 1; i>=0; i--) {
            if (s.charAt(i) == '}') {
                end = i;
                break;
            }
        }
        return new PointData(start, end);
    }

    /**
     * Turns each group of pairs into a row of NumberValue2D built from elements 0 and 1 of each
     * pair; a null group stays null and null or empty input gives null. The nested demo's
     * Double[][][] yields rows of 4 and 3 objects.
     */
    public static NumberValue2D [][] getNumberValue2D(Double [][][] arr) {
        if (arr == null || arr.length == 0) {
            return null;
        }
        NumberValue2D [][] objArr = new NumberValue2D[arr.length][];
        for (int i = 0; i < arr.length; i++) {
            Double [][] d2Arr = arr[i];
            NumberValue2D [] d1Arr = (d2Arr != null ? new NumberValue2D[d2Arr.length] : null);

            for (int j = 0; d2Arr != null && j< d2Arr.length; j++) {
                Double [] doubles = d2Arr[j];
                d1Arr[j] = new NumberValue2D(doubles[0], doubles[1]);
            }
            objArr[i] = d1Arr;
        }
        return objArr;
    }

    public static DateValue2D [][] getDateValue2D(Double [][][] arr) {
        if (arr == null || arr.length == 0) {
            return null;
        }
        DateValue2D [][] objArr = new DateValue2D[arr.length][];
        for (int i = 0; i < arr.length; i++) {
            Double [][] d2Arr = arr[i];
            DateValue2D [] d1Arr = (d2Arr != null ? new DateValue2D[d2Arr.length] : null);

            for (int j = 0; d2Arr != null && j< d2Arr.length; j++) {
                Double [] doubles = d2Arr[j];
                // Element 0 is read as milliseconds since the epoch, truncated by longValue, so
                // 1500.7 gives a Date 1500 ms after the epoch; element 1 becomes the value.
                Date date = new Date(doubles[0].longValue());
                d1Arr[j] = new DateValue2D(date, doubles[1]);
            }
            objArr[i] = d1Arr;
        }
        return objArr;
    }

}
