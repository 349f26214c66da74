/*
 * Reports JVM memory use as localized text, identifies the Java runtime version by parsing the
 * java.version property, and runs an external command while collecting its output. Memory figures
 * are rounded to whole megabytes. Version parts are read by splitting at non-digit characters or
 * at dots, and several methods expect at least two dots. supportedVersions is a fixed table,
 * filled once when the class loads and read only by isSpecialJREversion. main prints the
 * isJreEqualsOrHigher result for a version given on the command line.
 */
package com.selnorio.common.utils;

import com.selnorio.common.resource.AtCommonResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Hashtable;

public class JreUtil implements Serializable{
  /**
   * MB is computed from KB once, at class load. Both are public and not final, so a later change
   * to KB leaves MB as it was; getShortMemoryInfo reads MB.
   */
  public static int KB = 1024 ;
  public static int MB = KB*KB ;
  private static Hashtable supportedVersions = new Hashtable();
  static {
      supportedVersions.put("1.5", new Boolean (true));
      supportedVersions.put("1.6", new Boolean (true));
      supportedVersions.put("1.7", new Boolean (true));
  }
    public static final String getShortMemoryInfo(){
        Runtime rt=Runtime.getRuntime();
        // Adding just under half a megabyte before dividing rounds to the nearest MB, with exact
        // halves going down. For example, 1,572,864 bytes (1.5 MB) gives 1, and one byte more
        // gives 2. Used is the difference of the two rounded values, so it can be off by one from
        // the exact figure.
        long halfMb=MB/2-1;

        long tm=rt.totalMemory();
        long fm=rt.freeMemory();
        long free=(fm + halfMb)/MB;
        long total=(tm + halfMb)/MB;
        long used=total-free;
        StringBuffer sb=new StringBuffer();
        sb.append(used).append("M ")
        .append(AtCommonResource.MESSAGE_RESOURCE.getText("PAGE_OF"))
        .append(" ")
        .append(total).append("M");
        return sb.toString();
   }

    /**
     * Uses the same rounding as getShortMemoryInfo, with local constants, and adds the maximum
     * heap from maxMemory; the labels come from the message resource.
     */
    public static String getMemoryInfo(){
        long kb=1024L;
        long mbBytes=kb*kb;
        Runtime rt=Runtime.getRuntime();
        long halfMb=mbBytes/2L-1L;
        long tm=rt.totalMemory();
        long fm=rt.freeMemory();
        long mm=rt.maxMemory();
        long free=(fm + halfMb)/mbBytes;
        long total=(tm + halfMb)/mbBytes;
        long used=total-free;

        long max = (mm + halfMb)/mbBytes;
        String mb=AtCommonResource.MESSAGE_RESOURCE.getText("MB");
        String memoryUsageText=AtCommonResource.MESSAGE_RESOURCE.getText("MemoryUsage")+": ";
        String maxUsageText=AtCommonResource.MESSAGE_RESOURCE.getText("Max")+": ";
        String usedUsageText=AtCommonResource.MESSAGE_RESOURCE.getText("Used")+": ";
        String freeUsageText=AtCommonResource.MESSAGE_RESOURCE.getText("Free")+": ";
        String totalUsageText=AtCommonResource.MESSAGE_RESOURCE.getText("Total")+": ";

        String ret=
          new StringBuffer().append(memoryUsageText)
             .append(maxUsageText)
                   .append(max)
             .append(" ")
             .append(mb)
             .append(", ")
             .append(usedUsageText)
                   .append(used)
             .append(" ")
             .append(mb)
             .append(", ")
             .append(freeUsageText)
                   .append(free)
             .append(" ")
             .append(mb)
             .append(", ")
             .append(totalUsageText)
                   .append(total)
             .append(" ")
             .append(mb)
             .toString();

        return ret;
    }
    // 0 = Windows, 1 = Unix, 2 = Linux, 3 = Mac
    public static int getOperatingSystem() {
        // Only whole names, compared ignoring case, are recognised; anything else, including a
        // missing property, gives 1.
        String osName = System.getProperty ("os.name");

        if (osName == null) {
            return 1 ;
        }

        if (osName.equalsIgnoreCase ("Windows")) {
            return 0 ;
        }
        if (osName.equalsIgnoreCase ("Mac")) {
            return 3 ;
        }
        else if (osName.equalsIgnoreCase ("Unix")) {
            return 1 ;
        }
        else if (osName.equalsIgnoreCase ("Linux")) {
            return 2 ;
        }

        return 1 ;  //default
    }
  /**
   * True only for the exact keys "1.5", "1.6" and "1.7"; Hashtable throws NullPointerException for
   * a null ver.
   */
  public static final boolean isSpecialJREversion(String ver){
          if(supportedVersions.get(ver)!= null){
              return true;
          }else{
              return false;
          }
  }

  /**
   * Compares the numbers of the two versions one by one, over the shorter of the two. With "1.6" on
   * runtime "1.5.0_14", 6 is compared with 5, giving false; on runtime "11.0.2", 11 is compared
   * with 1, giving true. Both strings need to start with a digit or parseInt throws.
   */
  public static boolean isJreEqualsOrHigher(String strArg1)
  {
    //Handle 1.5.0_14 , 1.5.0_01,1.5.1_12
    String[] parts1=strArg1.split("\\D+");
    String[] parts2=System.getProperty("java.version").split("\\D+");

    // index is the last position both arrays share. The loop stops at the first differing part or
    // at that last position, and only that one pair decides. For example, "1.6" on "1.6.0_20" ends
    // at i = 1 and compares 6 with 6, giving true.
    int index=Math.min(parts1.length,parts2.length) - 1;
    int i=0;
    while(i < index && Integer.parseInt(parts1[i]) == Integer.parseInt(parts2[i])){
      i++;
    }

    int a = Integer.parseInt(parts1[i]);
    int b = Integer.parseInt(parts2[i]);

    if (b >= a)
    {
      return true;
    }
    else
    {
      return false;
    }

  }

  /**
   * Keeps only the digits, in their order: "1.5.0_14" gives "15014".
   */
  public static String getVersionNumber(String ver){
        StringBuilder sb=new StringBuilder();
        int length=ver.length();
        for(int i=0;i<length;i++){
             char c=ver.charAt(i);
             if(Character.isDigit(c)){
                 sb.append(c);
             }
        }
        return sb.toString();
  }

  public static final int getJREMajorVersionNumber(){
          // Takes everything before the first dot: "1.8.0_201" gives 1 and "11.0.2" gives 11. A
          // version with no dot makes substring throw.
          String version=System.getProperty("java.version");
          // get major version!;
          return Integer.parseInt(version.substring(0,version.indexOf('.')));
  }

  public static final int getJREMinorVersionNumber(){
          String version=System.getProperty("java.version");
          String minorVersion=version.substring(version.indexOf('.')+1);
          // Takes the part between the first and second dots: "1.8.0_201" gives 8. Both dots must
          // be present.
          return Integer.parseInt(minorVersion.substring(0,minorVersion.indexOf('.')));
  }

  public static final int getJREMildVersionNumber(){
          String version=System.getProperty("java.version");
          String mildVersion=version.substring(version.indexOf('.')+1);
          mildVersion=mildVersion.substring(mildVersion.indexOf('.')+1);
          // Mild version number could have _XX e.g. _13 or _15, etc..
          StringBuffer midlNumberStr=new StringBuffer();
          // Reads the leading digits of what follows the second dot: "1.8.0_201" leaves "0_201"
          // and gives 0. With no leading digit, parseInt throws.
          for(int i=0;i< mildVersion.length();i++){
              char chNum=mildVersion.charAt(i);
              if(Character.isDigit(chNum)){
                  midlNumberStr.append(chNum);
              }else{
                  break;
              }
          }
          return Integer.parseInt(midlNumberStr.toString());
  }

  public static final String getJREUpdateVersion() {
          String version=System.getProperty("java.version");
          String mildVersion=version.substring(version.indexOf('.')+1);
          mildVersion=mildVersion.substring(mildVersion.indexOf('.')+1);
          // Mild version number could have _XX e.g. _13 or _15, etc..
          StringBuffer midlNumberStr=new StringBuffer();
          for(int i=0;i< mildVersion.length();i++){
              char chNum=mildVersion.charAt(i);
              if(Character.isDigit(chNum)){
                  midlNumberStr.append(chNum);
              }else{
                  break;
              }
          }
          // Skips the digits and the one character after them: "0_201" gives "201". If nothing
          // follows the digits, as in "11.0.2", substring throws.
          return mildVersion.substring(midlNumberStr.length() + 1);
  }
  public static final String getJREMajorMinorVersion(){
          // Joins the two numbers with a dot: "1.8.0_201" gives "1.8".
          int major=JreUtil.getJREMajorVersionNumber();
          int minor=JreUtil.getJREMinorVersionNumber();
          return new StringBuffer()
                    .append(major)
                    .append(".")
                    .append(minor)
                    .toString();
  }
  public static final String getJREVersion(){
        return System.getProperty("java.version");
  }
  public static final int executeCmd(String command)throws Throwable{

       AtDebug.debug("executeCmd: " + command);

       // Runtime.exec(String) splits the command at whitespace, with no quoting.
       Process p =Runtime.getRuntime().exec(command);
       final InputStream errStream = p.getErrorStream();
       InputStream inStream = p.getInputStream();
       final StringBuffer errors = new StringBuffer();
       StringBuffer output = new StringBuffer();
       // Each byte is cast to a char, so only single-byte text is kept intact. The error stream is
       // read on its own thread while the output is read here, so the process never waits on a
       // full pipe.
       Thread errReader = new Thread() {
           public void run() {
               int ii = -1;
               try {
                   while(errStream != null && (ii = errStream.read()) != -1){
                       errors.append((char)ii);
                   }
               } catch (IOException e) {
               }
           }
       };
       errReader.start();
       int ii = -1;
       while(inStream != null && (ii = inStream.read()) != -1){
           output.append((char)ii);
       }
       // Joining first makes errors complete before it is logged, and waitFor then supplies the
       // exit code that is returned. An IOException from reading stdout, or an interrupt,
       // propagates as a Throwable.
       errReader.join();
       int exitcode=p.waitFor();

       p.destroy();
       AtDebug.debug("STDOUT\n" + output.toString());
       AtDebug.debug("STDERR\n" + errors.toString());
       AtDebug.debug("Done" + " (exit code: " + exitcode + ")");

       return exitcode;

  }
  /**
   * @param args the command line arguments
   */
  public static void main(String[] args) throws Throwable {
     // Needs one argument, the version to compare against, such as "1.6"; with none, args[0]
     // throws.
     String	inputPath = args[0];
     boolean result = JreUtil.isJreEqualsOrHigher(inputPath);
     String jreVersion = JreUtil.getJREVersion();
     System.out.println("JRE:"+jreVersion+" >= InputJRE:"+inputPath+" ? "+result);
  }

}
