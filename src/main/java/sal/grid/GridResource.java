/*
 * Resolves a host and path pair to a URL by trying, in order, a local file at path, a class-path
 * resource at path, and finally the remote address made by joining host and path. A remote address
 * is opened and closed once before being returned, so an unreachable or missing resource gives
 * null. getInputStream relies on getURL and then opens a second stream, so a remote resource is
 * contacted twice. Failures are printed to standard output and reported as null rather than
 * thrown.
 */
package sal.grid;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/** GridResource class : retrieve a resource by URL and/or as an InputStream */
public class GridResource 
{

  private String host;
  private String path;
    
  public GridResource(String host, String path) 
  {
    this.host = host;
    this.path = path;
  }

  public URL getURL() 
  {
    System.out.println(getClass().getName() + ".getURL: host: " + host);
    System.out.println(getClass().getName() + ".getURL: path: " + path);
    URL url = null;
    try {
      File f = new File(path);
      if (f.exists()) {
	System.out.println(getClass().getName() + ".getURL: file.");
	url = f.toURL();
      } 
      else {
	url = GridResource.class.getResource(path);
	if (url == null) {
	  System.out.println(getClass().getName() + ".getURL: url.");
	  // host and path are joined with no separator, so host must end with "/", as the host in main
	  // does.
	  url = new URL(host + path);
	  // probe the remote resource so that unreachable hosts yield null
	  url.openConnection();
	  url.openStream().close();
	}
	else {
	  System.out.println(getClass().getName() + ".getURL: class loader.");
	}
      }
    } 
    catch (MalformedURLException e) { 
      System.out.println(getClass().getName() + ".getURL: " + e); 
      url = null;
    } 
    catch (IOException e) { 
      System.out.println(getClass().getName() + ".getURL: " + e); 
      url = null;
    }
    return url;
  }

  public InputStream getInputStream() 
  {
    InputStream inputStream = null;
    URL url = getURL();
    // A null URL produces a null stream, so callers must check for null before reading.
    if (url != null) {
      try {
	inputStream = url.openStream();
      }
      catch (IOException e) {
	System.out.println(getClass().getName() + ": " + e);
	inputStream = null;
      }
    }
    return inputStream;
  }

  public static void main(String[] args) 
  {
    String host = "http://www.grid-data.example/pfis/pfis_pipt-data/";
    String path = "etalons.txt";
    GridResource gr = new GridResource(host, path);  
    System.out.println("sal.grid.GridResource.main: " + gr.getURL());
    System.out.println("sal.grid.GridResource.main: " + gr.getInputStream());
  }

}
