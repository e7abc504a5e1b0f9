// Stand-in for a browser or applet viewer, which can't be had here. It puts an applet in a plain AWT
// Frame as a viewer would, or with -application in a JFrame as an application does, hands it the
// name=value parameters given after its class name (width and height size the window), calls init
// and start, and stop and destroy when its window closes.
package host;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

@SuppressWarnings({ "deprecation", "removal" })
public class AppletHost {

  public static void main(String[] args) throws Exception {
    boolean application = args[0].equals("-application");
    String className = args[application ? 1 : 0];
    Map<String,String> parameters = new HashMap<String,String>();
    for (int i=application ? 2 : 1; i<args.length; i++) {
      String[] pair = args[i].split("=",2);
      parameters.put(pair[0],pair[1]);
    }
    Applet applet = (Applet) Class.forName(className).getDeclaredConstructor().newInstance();
    URL codeBase = applet.getClass().getProtectionDomain().getCodeSource().getLocation();
    applet.setStub(new AppletStub() {
      public boolean isActive() { return true; }
      public URL getDocumentBase() { return codeBase; }
      public URL getCodeBase() { return codeBase; }
      public String getParameter(String name) { return parameters.get(name); }
      public AppletContext getAppletContext() { return null; }
      public void appletResize(int width,int height) { }
    });
    Frame frame = application ? new JFrame(className) : new Frame(className);
    frame.add(applet);
    frame.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent event) {
        applet.stop();
        applet.destroy();
        frame.dispose();
        System.exit(0);
      }
    });
    applet.init();
    applet.start();
    if (parameters.containsKey("width")) frame.setSize(Integer.parseInt(parameters.get("width")),Integer.parseInt(parameters.get("height")));
    else frame.pack();
    frame.setVisible(true);
  }
}
