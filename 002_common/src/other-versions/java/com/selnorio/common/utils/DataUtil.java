package com.selnorio.common.utils;

import com.selnorio.common.data.DateValue2D;
import com.selnorio.common.data.NumberValue2D;
import com.selnorio.common.data.PointData;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

/**
 * Data utility. Utility to restore data from text stream.
 *
 */
public class DataUtil implements Serializable
{
 

/**
 * Test application <b>main</b>.
 */
  public static void main(String[] args)
  {
   
    // one dimensional arrays
    testOneDimensionalParsing(args);

    // two dimensional arrays
    testMultiDimensionalParsing(args);
    
    // test nested arrays
    runNestedArrayTest(args);
    
    // test double arrays
    testDoubleArrays(args);
  }

  /**
   * Run nested array test.
   */
  private static void runNestedArrayTest(String[] args)
  {
    // nested data array
    String inputData = 
      "{"                               +
      "  {"                             +
      "     {1, 2},"                    +
      "     {3, 4},"                    +
      "     {5, 6},"                    +
      "     {7, 8}"                     +
      "  },"                            +
      "  {"                             +
      "     {9, 10},"                   +
      "     {11, 12},"                  +
      "     {13, 14}"                   +
      "  }"                             +
      "}";

    // get array structure dimension
    int arrayDimension = getArrayDimension(inputData);
    System.out.println("Array dim: "+arrayDimension);

    // parse array data
    Object inputArrayData = parseArray(inputData);
    
    // test output array
    testArray(inputData, inputArrayData, 0);

    // get 3D number array from input data
    Double[][][] data3D =
    (Double[][][])getNumberArray(inputArrayData, arrayDimension);
    
    int i = 10;
    i++;
  }

  /**
   * Test double arrays.
   */
  private static void testDoubleArrays(String[] args)
  {
    // input data 1
    String inputData1 = "{{1,2,3},{4,5,6},{7,8,9}}";
    
    // get array structure dimension
    int arrayDimension = getArrayDimension(inputData1);
    
    // parse array data
    Object inputArrayData = parseArray(inputData1);
    
    // test output array
    testArray(inputData1, inputArrayData, 0);
    
    // convert inputArrayData to Double matrix
    Double[][] data2D =
    (Double[][])getNumberArray(inputArrayData, arrayDimension);

    // test data array
    testArray(inputData1, data2D, 0);

    // input data 2
    String inputData2 = "{{1, 2, 3},{4,5,  6},{  7, 8,9}}";
    
    // get array structure dimension
    arrayDimension = getArrayDimension(inputData2);
    
    // parse array data
    inputArrayData = parseArray(inputData2);
    
    // test output array
    testArray(inputData2, inputArrayData, 0);
    
    // convert inputArrayData to Double matrix
    data2D = (Double[][])getNumberArray(inputArrayData, arrayDimension);

    // test data array
    testArray(inputData2, data2D, 0);
  }

  /**
   * Test multindimensional parsing.
   */
  private static void testMultiDimensionalParsing (String[] args)
  {
    String inputData1 = "{{1},{2},{3}}";
    String inputData2 = "{}";
    String inputData3 = "{1, 2, 3}";
    String inputData4 = "{{1,2,3},{4,5,6},{7,8,9}}";
    
    // test input data 1
    Object data = parseArray(inputData1);
    testArray(inputData1, data, 0);

    // test input data 2
    data = parseArray(inputData2);
    testArray(inputData2, data, 0);
    
    // test input data 3
    data = parseArray(inputData3);
    testArray(inputData3, data, 0);
    
    // test input data 4
    data = parseArray(inputData4);
    testArray(inputData4, data, 0);
  }

  /**
   * Test one dimensional parsing.
   */
  private static void testOneDimensionalParsing (String[] args)
  {
    String inputData1 = "{ }";
    String inputData2 = "{1, 2, 3}";
    String inputData3 = "{string1, string2, 123}";
    String inputData4 = "1 \"on, e\" one";
    String inputData5 = "{1, 2, 3,}";
    String inputData6 = "{1 \"one, comma test in double quotes\", 2 \"two\", 3 \"three\"}";
    String inputData7 = "{,,}";
    
    
    // test input data 1
    Object[] data1 = parseOneDimensionalArray(inputData1);

    // test input data 2
    Object[] data2 = parseOneDimensionalArray(inputData2);
    
    // test input data 3
    Object[] data3 = parseOneDimensionalArray(inputData3);

    // test input data 4
    Object[] data4 = parseOneDimensionalArray(inputData4);

    // test input data 5
    Object[] data5 = parseOneDimensionalArray(inputData5);

    // test input data 6
    Object[] data6 = parseOneDimensionalArray(inputData6);

    // test input data 7
    Object[] data7 = parseOneDimensionalArray(inputData7);

    // test output array
    testArray(inputData1, data1, 0);
    testArray(inputData2, data2, 0);
    testArray(inputData3, data3, 0);
    testArray(inputData4, data4, 0);
    testArray(inputData5, data5, 0);
    testArray(inputData6, data6, 0);
    testArray(inputData7, data7, 0);

    int i = 10;
    i++;
  }

  /**
   * Test array data.
   */
  public static void testArray(String test, Object values, int level)
  {
    if (test != null)
    {
      System.out.println(test);
    }

    // values must be an Object[] or null. Nested Object[] elements recurse one level deeper;
    // others print through string concatenation.
    Object[] dataArray = (Object[])values;
    String padding = indentation(level);
    
    System.out.println(padding+"{");

    for (int i=0;dataArray!=null && i<dataArray.length;i++)
    {
      Object element = dataArray[i];
      if (!(element instanceof Object[]))
      {
        System.out.println(padding+"  "+element+(i==dataArray.length-1?"":","));
      }
      else
      {
        testArray(null, element, level+1);
      }
    }

    System.out.println(padding+"}");
  }

  /**
   * Indentation.
   */
  private static String indentation(int level)
  {
    StringBuffer buffer = new StringBuffer();
    
    for (int i=0; i<level; i++)
    {
      buffer.append("  ");
    }
    
    return buffer.toString();
  }

  /**
   * Get array dimenion.
   */
  public static int getArrayDimension(String inputData)
  {
    // Null or empty input throws instead of giving a dimension.
    if ((inputData == null) || (inputData.length() == 0))
    {
      throw new NullPointerException("Null argument - can not decide array dimension.");
    }
    
    int dim = 0;
    
    // number of { in begin &
    // number of } in end should coinside
    int length = inputData.length();

    // count brackets
    int leftBracketCount = 0;
    int rightBracketCount = 0;

    // Counts every '{' up to the first '}', so "{{1,2},{3,4}}" gives 2. The reverse scan below
    // counts every '}' back to the last '{', also 2, and that shared count is the dimension.
    for(int i = 0; i < length; i++)
    {
      char c = inputData.charAt(i);
      if (c == '{')
      {
        leftBracketCount++;
      }
      else if (c == '}')
      {
        break;
      }
    }

    for(int i = length - 1; i >= 0; i--)
    {
      char c = inputData.charAt(i);
      if (c == '}')
      {
        rightBracketCount++;
      }
      else if (c == '{')
      {
        break;
      }
    }

    // Unequal counts throw; "{{1}" has two opening and one closing brace and fails here.
    if (leftBracketCount != rightBracketCount)
    {
      throw new RuntimeException("Invalid data - brackets does not match ('{' count: "+leftBracketCount+", '}' count: "+rightBracketCount+")");
    }

    // Text without braces gives -1, which parseNestedArray rejects.
    if ((leftBracketCount == 0) && (rightBracketCount == 0))
    {
      return -1;
    }
    
    dim = leftBracketCount;
    
    return dim;
  }

  /**
   * Parse nested data and represent output as nested array. <br>
   * Parsing rules:<br>
   *    <ol>
   *      <li> Matrix value is nested due to brackets <b>{</b> and <b>}</b>
   *      <li> Elements are separated by <b>,</b>
   *      <li> A <b>,</b> between double quotes does not separate elements
   *    </ol>
   */
  public static Object parseArray(String inputData)
  {
    if ((inputData == null) || (inputData.length() == 0))
    {
      return null;
    }
    
    return parseNestedArray(inputData);
  }

  /**
   * Parse nested array.
   */
  private static Object[] parseNestedArray(String inputData)
  {
    // Each call removes one brace level. A three-level input is split into two-level pieces, then
    // into one-level pieces handled by parseOneDimensionalArray. Leaves stay untrimmed strings.
    int outputArrayDimension = getArrayDimension(inputData);
    
    if (outputArrayDimension < 1)
    {
      throw new RuntimeException("Invalid input data: "+inputData);
    }
    
    if (outputArrayDimension == 1)
    {
      return parseOneDimensionalArray(inputData);
    }

    // find input data bounds
    PointData bounds = findBraceBounds(inputData);
    // Only the text strictly inside the outermost braces is split. Elements end where dim-1
    // closing braces precede a comma.
    if (bounds == null)
    {
      return null;
    }

    // parse top level elements
    ArrayList elements = 
      splitTopLevelElements(
        inputData.substring((int)bounds.getX()+1, (int)bounds.getY()),
        outputArrayDimension-1);

    // construct output array
    Object[] output = new Object[elements.size()];
    for(int i = 0; i < elements.size(); i++)
    {
      output[i] = parseNestedArray((String)elements.get(i));
    }
    
    return output;
  }

  /**
   * Split top level elements.
   */
  private static ArrayList splitTopLevelElements(String data, int dim)
  {
    // An element runs from a '{' to a comma preceded by exactly dim closing braces. For
    // "{1,2},{3,4}" with dim 1, only the comma after "2}" splits, giving "{1,2}" and "{3,4}".
    int dataLength = (data != null ? data.length() : 0);
    int index = indexOfChar(data, 0, '{');
    
    ArrayList output = new ArrayList();
    int i = 0;
    for(i = 0; i < dataLength; i++)
    {
      char c = data.charAt(i);
      if (c == ',')
      {
        if (closingBraceCountMatches(data, i-1, dim))
        {
          output.add(data.substring(index, i));
          // The next element starts at the next '{' after this comma, so spaces and line breaks
          // between elements are dropped.
          index = indexOfChar(data, i, '{');
        }
      }
    }
    // i equals the data length here, so the text after the last splitting comma becomes the final
    // element.
    if (i > index)
    {
      output.add(data.substring(index, i));
    }

    return output;
  }

  /**
   * Closing brace count matches.
   */
  private static boolean closingBraceCountMatches(
    String data,
    int endIndex,
    int dim)
  {
    // Scans backwards counting '}' and stops at the first letter, digit or '{'. Spaces, commas and
    // quotes are skipped over, not counted.
    int count = 0;
    
    for(int i = endIndex; i >= 0; i--)
    {
      char c = data.charAt(i);
      if (c == '}')
      {
        count++;
      }
      else if (Character.isLetterOrDigit(c) || (c == '{'))
      {
        break;
      }
    }

    return count == dim;
  }

  /**
   * Find brace bounds. If index containing bounds are found - 
   *   '{' is left index
   *   '}' is right index
   */
  private static PointData findBraceBounds(String data)
  {
    // Absent braces fall back to 0 and length-1, so a bounds object is always returned.
    int length = (data != null ? data.length() : 0);
    int leftBraceIndex = 0;
    int rightBraceIndex = length-1;

    for(int i = 0; i < length; i++)
    {
      char c = data.charAt(i);
      if (c == '{')
      {
        leftBraceIndex = i;
        break;
      }
    }

    for(int i = length-1; i >= 0; i--)
    {
      char c = data.charAt(i);
      if (c == '}')
      {
        rightBraceIndex = i;
        break;
      }
    }

    return new PointData(leftBraceIndex, rightBraceIndex);
  }


  /**
   * Parse one dimensional array. Elements are separated by <b>,</b>
   * unless the <b>,</b> occurs between double quotes.
   */
  public static Object[] parseOneDimensionalArray(String inputData)
  {
    if ((inputData == null) || (inputData.length() == 0))
    {
      return null;
    }

    String str = inputData.trim();
    
    // begin and end brackets index
    int bb = -1;
    int eb = -1;

    int length = str.length();

    // find begin '{' and 
    // end '}' index
    for(int i = 0; i < length; i++)
    {
      char c = str.charAt(i);
      if (c == '{')
      {
        bb = i;
        break;
      }
    }

    // The scan stops above index 0, so a '}' is only found after the first character.
    for(int i = length-1; i > 0; i--)
    {
      char c = str.charAt(i);
      if (c == '}')
      {
        eb = i;
        break;
      }
    }

    // brackets present flag
    boolean usesBrackets = true;

    // With no braces at all, the whole trimmed text is one list, and bb and eb become its first
    // and last index.
    if ((bb == -1) && (eb == -1))
    {
      usesBrackets = false;
      bb = 0;
      eb = str.length()-1;
    }
    
    // element start index
    int eStart = bb;

    // true while only spaces were found
    boolean emptyData = true;
    int doubleQuoteCount = 0;
    ArrayList elements = new ArrayList();

    for(int i = bb; i < eb; i++)
    {
      char c = str.charAt(i);
      // With braces, the '{' at bb does not count; only a non-space after it marks the list as
      // non-empty. So "{ }" and "{}" both yield an empty array.
      if ((!usesBrackets && (c != ' ')) || (usesBrackets && (i > bb) && (c != ' ')))
      {
        emptyData = false;
      }

      if (c == '"')
      {
        doubleQuoteCount++;
      }

      // A comma splits only after an even number of '"', so "{1 \"a, b\", 2}" yields two elements.
      // The quotes stay in the element text.
      if (c == ',')
      {
        // do not get elements not occurring between double quotes
        if ((doubleQuoteCount % 2) == 0)
        {
          // add element
          String element = str.substring(eStart+1, i);
          // Elements keep their surrounding spaces: "{1, 2}" yields "1" and " 2". Trimming happens
          // only in the conversion methods.
          elements.add(element);
          eStart = i;
        }
      }
    }

    // Adds the text after the last splitting comma. A trailing comma adds an empty string, so "{1,
    // 2, 3,}" yields four elements and "{,,}" three empty ones.
    if (((eb - bb) > (usesBrackets ? 1 : -1)) && (!emptyData || !usesBrackets))
    {
      // Without braces and with no earlier split, this takes the whole string from index 0 through
      // eb.
      String element = str.substring(eStart+(usesBrackets||(elements.size()>0)?1:0), eb+(usesBrackets?0:1));
      elements.add(element);
    }

    // output data
    Object[] outputData =
      (elements != null ? new Object[elements.size()] : null);

    int outputLength = (outputData != null ? outputData.length : 0);

    // pass data from buffer to output data
    for(int i = 0; i < outputLength; i++)
    {
      outputData[i] = elements.get(i);
    }

    return outputData;
  }

  /**
   * Convert to number array. Elements that can not be
   * parsed as numbers become <b>null</b>.
   */
  public static Double[] getNumberArray(Object[] inputData)
  {
    // Strings are trimmed and parsed. Empty or unparseable text, null and any element that is
    // neither String nor Number become null. Output length matches input; null input gives null.
    Double[] outputData =
      (inputData != null ? new Double[inputData.length] : null);
    
    for(int i = 0; inputData != null && i < inputData.length; i++)
    {
      Double num = null;
      String str = null;
      
      Object value = inputData[i];
      if (value instanceof String)
      {
        str = (String)value;
      }
      else if (value instanceof Number)
      {
        num = new Double(((Number)value).doubleValue());
      }
      
      // parse string
      if ((str != null) && (str.length() > 0))
      {
        str = str.trim();
        try
        {
          double doubleValue = Double.parseDouble(str);
          num = new Double(doubleValue);
        }
        catch(Throwable e)
        {
        }
      }
      
      outputData[i] = num;
    }
    
    return outputData;
  }

  /**
   * Get automatic array.
   */
  public static Object[] getAutomaticArray(Object[] inputData)
  {
    // Unlike getNumberArray, unparseable text is kept as a trimmed String, and non-String elements
    // pass through unchanged.
    Object[] outputData =
      (inputData != null ? new Object[inputData.length] : null);
    
    for(int i = 0; inputData != null && i < inputData.length; i++)
    {
      String str = null;
      Object object = inputData[i];
      if (object instanceof String)
      {
        str = (String)object;
      }

      // parse string
      if ((str != null) && (str.length() > 0))
      {
        str = str.trim();
        try
        {
          double doubleValue = Double.parseDouble(str);
          object = new Double(doubleValue);
        }
        catch(Throwable e)
        {
          object = str;
        }
      }
      
      outputData[i] = object;
    }
    
    return outputData;
  }

  /**
   * Get 1D - 4D double array.
   */
  public static Object getNumberArray(Object arrayData, int arrayDimension)
  {
    // Only the first element decides whether this level is the leaf: a String there ends recursion
    // whatever arrayDimension says. An empty level is taken as a leaf too.
    Object[] inputData = (Object[])arrayData;
    
    // it is not nested, this is recursion end
    if (inputData.length == 0 || inputData[0] instanceof String)
    {
      return getNumberArray(inputData);
    }

    Object[] outputData = null;

    for(int i = 0; inputData != null && i < inputData.length; i++)
    {
      Object array = getNumberArray(inputData[i], arrayDimension-1);
      
      // arrayDimension picks the runtime type of this level. For example, 3 builds a Double[][][]
      // holding Double[][] children, which is why callers can cast the result. Only 2 to 4 build
      // arrays here; other values leave the result null.
      switch(arrayDimension)
      {
        case 4:
        {
          Double[][][][] objectArray2D4D;
          // The outer array is created with the first child and sized to this level's element
          // count.
          if (outputData == null) 
          {
            objectArray2D4D = new Double[inputData.length][][][];
            outputData = objectArray2D4D;
          }
          else
          {
            objectArray2D4D = (Double[][][][])outputData;
          }
          
          objectArray2D4D[i] = (Double[][][])array;
          
          break;
        }
        case 3:
        {
          Double[][][] objectArray3D;
          if (outputData == null) 
          {
            objectArray3D = new Double[inputData.length][][];
            outputData = objectArray3D;
          }
          else
          {
            objectArray3D = (Double[][][])outputData;
          }

          objectArray3D[i] = (Double[][])array;

          break;
        }
        case 2:
        {
          Double[][] objectArray2D;
          if (outputData == null)
          {
            objectArray2D = new Double[inputData.length][];
            outputData = objectArray2D;
          }
          else
          {
            objectArray2D = (Double[][])outputData;
          }

          objectArray2D[i] = (Double[])array;
          
          break;
        }
        case 1:
        {
          Double[] objectArray1D = (Double[])array;
          outputData = objectArray1D;
          
          // this should not be reached
          break;
        }
        default: break;
      }
    }
    
    return outputData;
  }

  /**
   * Get string array.
   */
  public static Object getStringArray(Object arrayData, int arrayDimension)
  {
    // Same shape rules as the number version, but leaves become trimmed Strings through
    // toStringArray.
    Object[] inputData = (Object[])arrayData;
    
    // it is not nested, this is recursion end
    if (inputData.length == 0 || inputData[0] instanceof String)
    {
      return toStringArray(inputData);
    }

    Object[] outputData = null;

    for(int i = 0; inputData != null && i < inputData.length; i++)
    {
      Object array = getStringArray(inputData[i], arrayDimension-1);
      
      switch(arrayDimension)
      {
        case 4:
        {
          String[][][][] objectArray2D4D;
          if (outputData == null) 
          {
            objectArray2D4D = new String[inputData.length][][][];
            outputData = objectArray2D4D;
          }
          else
          {
            objectArray2D4D = (String[][][][])outputData;
          }
          
          objectArray2D4D[i] = (String[][][])array;
          
          break;
        }
        case 3:
        {
          String[][][] objectArray3D;
          if (outputData == null) 
          {
            objectArray3D = new String[inputData.length][][];
            outputData = objectArray3D;
          }
          else
          {
            objectArray3D = (String[][][])outputData;
          }

          objectArray3D[i] = (String[][])array;

          break;
        }
        case 2:
        {
          String[][] objectArray2D;
          if (outputData == null)
          {
            objectArray2D = new String[inputData.length][];
            outputData = objectArray2D;
          }
          else
          {
            objectArray2D = (String[][])outputData;
          }

          objectArray2D[i] = (String[])array;
          
          break;
        }
        case 1:
        {
          String[] objectArray1D = (String[])array;
          outputData = objectArray1D;
          
          // this should not be reached
          break;
        }
        default: break;
      }
    }
    
    return outputData;
  }

  /**
   * Convert input array to string array.
   */
  private static String[] toStringArray(Object[] objectArray)
  {
    return toStringArray(objectArray, true);
  }

  /**
   * Convert input array to string array.
   */
  private static String[] toStringArray(
    Object[] objectArray,
    boolean  trimValues)
  {
    String[] data =
      (objectArray != null ? new String[objectArray.length] : null);
    
    for(int i = 0; objectArray != null && i < objectArray.length; i++)
    {
      String str = null;
      Object object = objectArray[i];
      
      if (object instanceof String)
      {
        str = (String)object;
      }
      else
      {
        str = object.toString();
      }
      
      if (trimValues)
      {
        str = (str != null ? str.trim() : null);
      }
      
      data[i] = str;
    }
    
    return data;
  }

  /**
   * Dtermines number of digits used to display 
   * a double value ignoring leading zeros in front of
   * decimal point.
   *
   * @param d  a double for wnich the digit count 
   *            should be determined
   * @return an int specifying count of digits
   *          required to represent double value
   */
  public static int getDigitCount (double d)
  {
    // Truncates log10(d) toward zero and adds one. So 1234.5 gives 3 + 1 = 4, 0.5 gives 0 + 1 = 1,
    // and 0.05 gives -1 + 1 = 0. Only positive d gives a digit count.
    return ((int)((Math.log10(d)))) + 1;
  }
  
  /**
   * Convert double to String.
   */
  public static final String getString(double doubleValue, int decimalPlaces)
  {
    String str = String.valueOf(doubleValue);
    if (str.indexOf('E') >= 0)
    {
      str = new BigDecimal(str).toPlainString();
    }
    StringBuffer buffer = new StringBuffer();
    // The place counter becomes 0 at the dot and 1 at the first fraction digit. Copying stops once
    // it exceeds decimalPlaces, so 3.14159 with 2 gives "3.14": digits are cut, not rounded.
    int currentDecimalPlace = -1;
    boolean decimalStarted = false;
    
    for(int i = 0; i < str.length(); i++)
    {
      if (str.charAt(i) == '.')
      {
        decimalStarted = true;
      }
      if (decimalStarted)
      {
        currentDecimalPlace++;
      }

      if (currentDecimalPlace > decimalPlaces)
      {
        break;
      }
      
      buffer.append(str.charAt(i));
    }
    
    // With zero places the copy ends in a bare dot, so "3." becomes "3".
    if (decimalPlaces == 0)
    {
      if (buffer.charAt(buffer.length()-1) == '.')
      {
        buffer.deleteCharAt(buffer.length()-1);
      }
    }

    return buffer.toString();
  }

  /**
   * Convert float to String.
   */
  public static final String getString(float floatValue, int decimalPlaces)
  {
    // Same truncation as the double version, applied to the float's own String form.
    String str = String.valueOf(floatValue);
    if (str.indexOf('E') >= 0)
    {
      str = new BigDecimal(str).toPlainString();
    }
    StringBuffer buffer = new StringBuffer();
    int currentDecimalPlace = -1;
    boolean decimalStarted = false;
    
    for(int i = 0; i < str.length(); i++)
    {
      if (str.charAt(i) == '.')
      {
        decimalStarted = true;
      }
      if (decimalStarted)
      {
        currentDecimalPlace++;
      }

      if (currentDecimalPlace > decimalPlaces)
      {
        break;
      }
      
      buffer.append(str.charAt(i));
    }

    if (decimalPlaces == 0)
    {
      if (buffer.charAt(buffer.length()-1) == '.')
      {
        buffer.deleteCharAt(buffer.length()-1);
      }
    }
    
    return buffer.toString();
  }

  /**
   * Get number 2D value.
   */
  public static NumberValue2D[][] getNumberValue2D(Double[][][] data3D)
  {
    // Null or empty input gives null; a null inner array gives a null row in the result.
    if ((data3D == null) || (data3D.length == 0))
    {
      return null;
    }
    
    NumberValue2D[][] index1 = new NumberValue2D[data3D.length][];
    for(int i = 0; i < data3D.length; i++)
    {
      Double[][] index2 = data3D[i];
      NumberValue2D[] index3 = (index2 != null ? new NumberValue2D[index2.length] : null);
      for(int j = 0; index2 != null && j < index2.length; j++)
      {
        Double[] data = index2[j];
        // Each innermost row needs at least two values. Element 0 is the first value, element 1
        // the second, and further values are ignored.
        NumberValue2D value = new NumberValue2D(data[0], data[1]);
        index3[j] = value;
      }
      index1[i] = index3;
    }

    return index1;
  }

  /**
   * Get date 2D value.
   */
  public static DateValue2D[][] getDateValue2D(Double[][][] data3D)
  {
    if ((data3D == null) || (data3D.length == 0))
    {
      return null;
    }
    
    DateValue2D[][] index1 = new DateValue2D[data3D.length][];
    for(int i = 0; i < data3D.length; i++)
    {
      Double[][] index2 = (Double[][])data3D[i];
      DateValue2D[] index3 = (index2 != null ? new DateValue2D[index2.length] : null);
      for(int j = 0; index2 != null && j < index2.length; j++)
      {
        Double[] data = index2[j];
        // Element 0 is read as milliseconds since the epoch; longValue drops any fraction.
        Date date = new Date(data[0].longValue());
        DateValue2D value = new DateValue2D(date, data[1]);
        index3[j] = value;
      }
      index1[i] = index3;
    }

    return index1;
  }
  
  /**
   * Search for <b>char</b> in string value starting
   * at the specified index.
   */
  private static int indexOfChar(String str, int startIndex, char c)
  {
    // Returns -1 for null or empty text, or when c does not occur from startIndex on.
    if ((str == null) || (str.length() == 0))
    {
      return -1;
    }
    
    int length = str.length();
    for(int i = startIndex; i < length; i++)
    {
      if (str.charAt(i) == c)
      {
        return i;
      }
    }
    return -1;
  }
}
