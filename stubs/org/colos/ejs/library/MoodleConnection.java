// Stand-in for the EJS library's MoodleConnection, the client of a Moodle server: no server can be
// had here, so it reads the applet's parameters and says that it stands in.
package org.colos.ejs.library;

public class MoodleConnection {

  @SuppressWarnings({ "deprecation", "removal" })
  public MoodleConnection(LauncherApplet applet,Simulation simulation) {
    System.out.println("MoodleConnection stand-in (no Moodle server here): user "+applet.getParameter("username")
        +" ("+applet.getParameter("user_id")+"), context "+applet.getParameter("context_id")
        +", ejsapp "+applet.getParameter("ejsapp_id")+", language "+applet.getParameter("language")
        +", upload file "+applet.getParameter("moodle_upload_file"));
  }
}
