// Stand-in for the OSP library's ResourceLoader: finds a resource on the class path, then under
// each search path, as a class path resource, a URL or a file.
package org.opensourcephysics.tools;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ResourceLoader {
  static private final List<String> searchPaths = new ArrayList<String>();

  static public void addSearchPath(String path) {
    if (path!=null && !searchPaths.contains(path)) searchPaths.add(path);
  }

  static public void addAppletSearchPath(String path) { addSearchPath(path); }

  static public URL getResource(String name) {
    URL url = find(name);
    for (int i=0; url==null && i<searchPaths.size(); i++) url = find(searchPaths.get(i)+name);
    return url;
  }

  static private URL find(String name) {
    URL url = ResourceLoader.class.getResource(name.startsWith("/") ? name : "/"+name);
    if (url!=null) return url;
    try {
      if (new File(name).isFile()) return new File(name).toURI().toURL();
      url = new URL(name);
      try (InputStream stream = url.openStream()) { return url; }
    } catch (Exception exc) { return null; }
  }
}
