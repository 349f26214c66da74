/*
 * Uploads local files, together with a target folder and an access password, to a URL in one
 * multipart/form-data POST and returns the server's reply as text. uploadFiles turns the arguments
 * into lists of name/value Hashtables: two plain fields plus one entry per file. postMultipart
 * opens the connection, writes the fields with writeFields, the files with writeFiles, then the
 * closing boundary, and reads the whole response through readAll. Text headers go through a
 * PrintWriter while file bytes go straight to the underlying stream, so both share one ordered
 * byte stream.
 */
package com.selnorio.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class FileUploader {
  public FileUploader(){
  }
  //parameter 1: server side file storage handler (URL) link
  //parameter 2: server location directory
  //parameter 3: password - to match the server handler.
  //parameter 4: file list (use [] to contain the file). file list from the client.
  public String uploadFiles(String serverAddress, String destinationPath, String password, String filesPath) throws Exception {
    // Hashtable rejects null values, so a null destinationPath or password throws
    // NullPointerException here.
    ArrayList params = new ArrayList();

    Hashtable ht = new Hashtable();
    ht.put("name", "upload_directory");
    ht.put("value", destinationPath);
    params.add(ht);

    ht = new Hashtable();
    ht.put("name", "server_access_password");
    ht.put("value", password);
    params.add(ht);

    //based on the [] to parse the file list.
    StringTokenizer st = new StringTokenizer(filesPath,"[]");
    ArrayList files = new ArrayList();
    int ii = 0; //used for generating unique id for file name.
    String filename = null;
    // Text outside brackets counts as well: "x[a.txt][b.png]" gives the tokens "x", "a.txt" and
    // "b.png", sent as file-0, file-1 and file-2.
    while(st != null && st.hasMoreTokens()){
        filename = st.nextToken().trim();
        // what stands between "][" is no file
        if(filename.length() == 0) continue;
        ht = new Hashtable();
        ht.put("name", "file-" + ii++);
        ht.put("value", filename);
        files.add(ht);
    }

    String charset = "UTF-8";
    return postMultipart(serverAddress, params, files, charset);
  }

  private String postMultipart(String urlStr , List params, List files, String charset) throws Exception {
   // The boundary is the current time in milliseconds, written in hexadecimal.
   String boundary = Long.toHexString(System.currentTimeMillis());

   URL url = new URL(urlStr);

   HttpURLConnection connection = (HttpURLConnection) url.openConnection();
   connection.setDoOutput(true);
   connection.setDoInput(true);
   connection.setUseCaches(false);
   connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

   OutputStream out = connection.getOutputStream();
   // Autoflush makes each println reach out immediately. writeFiles mixes writer headers with raw
   // bytes written to out, and both must arrive in order. Multipart lines end in CRLF on every
   // platform.
   PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, charset), true) {
     public void println() {
       print("\r\n");
       flush();
     }
   };

   writeFields(boundary, charset, writer, params);
   writeFiles(boundary, writer, out, files);

   // The closing boundary is written only when at least one part was sent; uploadFiles always
   // supplies two fields.
   if((params != null && params.size() > 0) || (files != null && files.size() > 0)){
       writer.println("--" + boundary + "--"); //end of multipart
   }
   writer.flush();
   // Closing the writer also closes the connection's output stream, which completes the request
   // before the response is read.
   writer.close();

   // Get response from the URL
   byte[] result = readAll(connection.getInputStream());
   connection.disconnect();

   String resultStr = null;
   if(result != null){
     // Decoded with the platform default charset, not the UTF-8 passed in for the request fields.
     resultStr = new String(result);
   }
   return resultStr;
 }

 /**
  * Copies the stream in 1 KB chunks until end of stream, then closes it; an empty body gives an
  * empty array.
  */
 private byte[] readAll(InputStream ins) throws IOException {
   ByteArrayOutputStream bos = new ByteArrayOutputStream();
   byte[] buf = new byte[1024];
   int len = 0;
   while ((len = ins.read(buf)) != -1) {
     bos.write(buf, 0, len);
   }
   ins.close();
   bos.close();
   return bos.toByteArray();
 }

 /**
  * Writes one text part per map, taking its "name" and "value" entries; the value's bytes follow
  * the charset given to the writer.
  */
 private void writeFields(String boundary, String charset, PrintWriter writer, List params) {
   Map map = null;
   for(int ii=0; (params != null) && ii < params.size(); ii++){
       map = (Map)params.get(ii);
       String name = (String)map.get("name");
       String value = (String)map.get("value");

       writer.println("--" + boundary);
       writer.println("Content-Disposition: form-data; name=\"" + name + "\"");
       writer.println("Content-Type: text/plain; charset=" + charset);
       writer.println();
       writer.println(value);
   }

 }

 private void writeFiles(String boundary,
                         PrintWriter writer,
                         OutputStream out,
						 List files) {

   Map map = null;
   for(int ii=0; (files != null) && ii < files.size(); ii++){
       map = (Map)files.get(ii);
       String name = (String)map.get("name");
       String filename = (String)map.get("value");

       File f = new File(filename);

       // A missing file aborts the whole upload with a RuntimeException, after earlier parts have
       // already been written.
       if(!f.exists()){
           throw new RuntimeException("File: \"" + filename + "\" - does not exist.");
       }
       String fileName = f.getName();
       String fileField = name;

       writer.println("--" + boundary);
       // The filename parameter carries the path as given, while the content type is guessed from
       // the last name component only.
       writer.println("Content-Disposition: form-data; name=\"" + fileField + "\"; filename=\"" + filename + "\"");
       writer.println("Content-Type: " + URLConnection.guessContentTypeFromName(fileName));
       writer.println("Content-Transfer-Encoding: binary");
       writer.println();

       InputStream in = null;
       try {
         in = new FileInputStream(filename);
         byte[] buf = new byte[1024];
         int len = 0;
         // Bytes go to out directly, after the header lines that println has already flushed. An
         // IOException while reading is printed and the loop moves on to the next file.
         while ((len = in.read(buf)) > 0) {
           out.write(buf, 0, len);
         }
         out.flush();

       } catch (IOException ex) {
         ex.printStackTrace();
       } finally {
         if (in != null) {
           try {
             in.close();
           } catch (Throwable th) {
           }
         }
       }
       writer.println(); // separates multiple files.

   }

 }

}
