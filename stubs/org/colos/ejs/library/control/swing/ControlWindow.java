// Stand-in for the EJS library's ControlWindow: windows made visible while kept hidden wait, and
// show when that ends, on the default screen when it exists.
package org.colos.ejs.library.control.swing;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import org.colos.ejs.library.control.EjsControl;

public class ControlWindow {
  static private boolean keepHidden = false;
  static private final Set<Window> waiting = new LinkedHashSet<Window>();

  static public void setKeepHidden(boolean hidden) {
    keepHidden = hidden;
    if (hidden) return;
    for (Window window : new ArrayList<Window>(waiting)) setVisible(window,true);
    waiting.clear();
  }

  static public void setVisible(Window window,boolean visible) {
    waiting.remove(window);
    if (!visible) window.setVisible(false);
    else if (keepHidden) waiting.add(window);
    else {
      GraphicsDevice[] screens = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
      int screen = EjsControl.getDefaultScreen();
      if (screen>=0 && screen<screens.length && !window.isVisible()) {
        Rectangle bounds = screens[screen].getDefaultConfiguration().getBounds();
        window.setLocation(bounds.x+window.getX(),bounds.y+window.getY());
      }
      window.setVisible(true);
    }
  }
}
