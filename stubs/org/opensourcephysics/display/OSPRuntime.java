// Stand-in for the OSP library's OSPRuntime: the tool flags, the look and feel and launcher mode.
package org.opensourcephysics.display;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.UIManager;

public class OSPRuntime {
  static public boolean loadTranslatorTool = true, loadVideoTool = true, loadDataTool = true, loadExportTool = true;
  static private boolean launcherMode = false;

  /** Sets an installed look and feel, by name or class name; an unknown name keeps the current one */
  static public void setLookAndFeel(boolean decorateWindows,String name) {
    for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
      if (!info.getName().equalsIgnoreCase(name) && !info.getClassName().equals(name)) continue;
      try { UIManager.setLookAndFeel(info.getClassName()); }
      catch (Exception exc) { return; }
      JFrame.setDefaultLookAndFeelDecorated(decorateWindows);
      JDialog.setDefaultLookAndFeelDecorated(decorateWindows);
      return;
    }
  }

  static public void setLauncherMode(boolean mode) { launcherMode = mode; }

  static public boolean isLauncherMode() { return launcherMode; }
}
