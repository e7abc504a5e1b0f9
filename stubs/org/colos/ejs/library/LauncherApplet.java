// Stand-in for the EJS library's LauncherApplet: an applet that shows a simulation's window in itself.
package org.colos.ejs.library;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.colos.ejs.library.control.swing.ControlWindow;

@SuppressWarnings({ "deprecation", "removal" })
public class LauncherApplet extends JApplet {
  protected Model _model;
  protected Simulation _simulation;
  protected View _view;

  /** The JFrame the applet was put in when it runs as an application; null in a browser or viewer */
  public JFrame getParentFrame() {
    Window window = SwingUtilities.getWindowAncestor(this);
    return (window instanceof JFrame) ? (JFrame) window : null;
  }

  /** Moves the content of the model's window into the applet; that window is never shown */
  public void captureWindow(Model model,String name) {
    Component window = model._getView().getComponent(name);
    if (window instanceof JFrame) {
      ControlWindow.setVisible((JFrame) window,false);
      window = ((JFrame) window).getContentPane();
    }
    getContentPane().add(window);
    validate();
  }
}
