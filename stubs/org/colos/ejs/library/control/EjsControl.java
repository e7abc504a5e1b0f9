// Stand-in for the EJS library's EjsControl: only the screen that windows open on.
package org.colos.ejs.library.control;

public class EjsControl {
  static private int defaultScreen = -1;

  static public void setDefaultScreen(int screen) { defaultScreen = screen; }

  static public int getDefaultScreen() { return defaultScreen; }
}
